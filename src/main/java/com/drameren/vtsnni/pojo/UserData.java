/*
 * Holds one account's profile and its per-channel quota figures as a mutable bean that other code
 * fills through setters and reads through getters; no method links one field to another. Every
 * value except features is kept as a String, so any arithmetic on the counts, such as comparing
 * used against allocated, needs the caller to parse them first and to handle null. Each of those
 * fields is null until its setter runs. Implementing Serializable lets the whole object be written
 * by Java serialization, and every field is a String or a long, both of which serialize.
 */
package com.drameren.vtsnni.pojo;

import java.io.Serializable;

/**
 * No constructor is declared, so Java supplies a public no-argument one; a new instance starts
 * with every String field null and features at 0.
 */
public class UserData implements Serializable {

    /**
     * smsEnabled is a String, not a boolean, so nothing limits its values; checks on it must
     * compare text and allow for null.
     */
    private String smsEnabled;
    private String managerId;
    /**
     * These SMS fields, with smsTotal further down, follow the total, allocated, used and
     * available pattern shared by every channel. The class never checks that used plus available
     * equals allocated or total, so any such rule lies with whoever sets them.
     */
    private String smsAllocated;
    private String smsUsed;
    private String smsAvailable;


    /**
     * Call quota uses the same four-way split; as with the other channels, values are stored
     * exactly as given, including empty or non-numeric text.
     */
    private String callTotal;
    private String callAllocated;
    private String callUsed;
    private String callAvailable;

    private String pushTotal;
    private String pushAllocated;
    private String pushUsed;
    private String pushAvailable;

    /**
     * The field names use the spelling trackinUrl, and the accessor names follow it, so any
     * name-based mapping of these properties must use that spelling too.
     */
    private String trackinUrlTotal;
    private String trackinUrlAllocated;
    private String trackinUrlUsed;
    private String trackinUrlAvailable;

    private String announcementTotal;
    private String announcementAllocated;
    private String announcementUsed;
    private String announcementAvailable;

    private String mobile;
    private String accountId;
    private String accountName;
    /**
     * apiResult and message sit beside the account data, so one instance can carry both the
     * profile and a result status with its text.
     */
    private String apiResult;
    private String message;
    private String smsTotal;
    /**
     * password is an ordinary String field and, since no field is marked transient, it is written
     * by Java serialization along with everything else.
     */
    private String password;
    private String email;
    private String brandName;
    private String type;
    /**
     * Email quota repeats the four-part split of the other channels, but its fields are declared
     * here rather than in the grouped block above.
     */
    private String emailTotal;
    private String emailAllocated;
    private String emailUsed;
    private String emailAvailable;
    /**
     * features is the only primitive field, so it can never be null; an unset value reads as 0 and
     * cannot be told apart from an explicit 0.
     */
    private long features;

    public String getSmsEnabled() {
        return smsEnabled;
    }

    public void setSmsEnabled(String smsEnabled) {
        this.smsEnabled = smsEnabled;
    }

    public String getSmsTotal() {
        return smsTotal;
    }

    public void setSmsTotal(String smsTotal) {
        this.smsTotal = smsTotal;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSmsAllocated() {
        return smsAllocated;
    }

    public void setSmsAllocated(String smsAllocated) {
        this.smsAllocated = smsAllocated;
    }

    public String getSmsUsed() {
        return smsUsed;
    }

    public void setSmsUsed(String smsUsed) {
        this.smsUsed = smsUsed;
    }

    public String getSmsAvailable() {
        return smsAvailable;
    }

    public void setSmsAvailable(String smsAvailable) {
        this.smsAvailable = smsAvailable;
    }

    public String getEmailTotal() {
        return emailTotal;
    }

    public void setEmailTotal(String emailTotal) {
        this.emailTotal = emailTotal;
    }

    public String getEmailAllocated() {
        return emailAllocated;
    }

    public void setEmailAllocated(String emailAllocated) {
        this.emailAllocated = emailAllocated;
    }

    public String getEmailUsed() {
        return emailUsed;
    }

    public void setEmailUsed(String emailUsed) {
        this.emailUsed = emailUsed;
    }

    public String getEmailAvailable() {
        return emailAvailable;
    }

    public void setEmailAvailable(String emailAvailable) {
        this.emailAvailable = emailAvailable;
    }

    public String getCallTotal() {
        return callTotal;
    }

    public void setCallTotal(String callTotal) {
        this.callTotal = callTotal;
    }

    public String getCallAllocated() {
        return callAllocated;
    }

    public void setCallAllocated(String callAllocated) {
        this.callAllocated = callAllocated;
    }

    public String getCallUsed() {
        return callUsed;
    }

    public void setCallUsed(String callUsed) {
        this.callUsed = callUsed;
    }

    public String getCallAvailable() {
        return callAvailable;
    }

    public void setCallAvailable(String callAvailable) {
        this.callAvailable = callAvailable;
    }

    public String getPushTotal() {
        return pushTotal;
    }

    public void setPushTotal(String pushTotal) {
        this.pushTotal = pushTotal;
    }

    public String getPushAllocated() {
        return pushAllocated;
    }

    public void setPushAllocated(String pushAllocated) {
        this.pushAllocated = pushAllocated;
    }

    public String getPushUsed() {
        return pushUsed;
    }

    public void setPushUsed(String pushUsed) {
        this.pushUsed = pushUsed;
    }

    public String getPushAvailable() {
        return pushAvailable;
    }

    public void setPushAvailable(String pushAvailable) {
        this.pushAvailable = pushAvailable;
    }

    public String getTrackinUrlTotal() {
        return trackinUrlTotal;
    }

    public void setTrackinUrlTotal(String trackinUrlTotal) {
        this.trackinUrlTotal = trackinUrlTotal;
    }

    public String getTrackinUrlAllocated() {
        return trackinUrlAllocated;
    }

    public void setTrackinUrlAllocated(String trackinUrlAllocated) {
        this.trackinUrlAllocated = trackinUrlAllocated;
    }

    public String getTrackinUrlUsed() {
        return trackinUrlUsed;
    }

    public void setTrackinUrlUsed(String trackinUrlUsed) {
        this.trackinUrlUsed = trackinUrlUsed;
    }

    public String getTrackinUrlAvailable() {
        return trackinUrlAvailable;
    }

    public void setTrackinUrlAvailable(String trackinUrlAvailable) {
        this.trackinUrlAvailable = trackinUrlAvailable;
    }

    public String getAnnouncementTotal() {
        return announcementTotal;
    }

    public void setAnnouncementTotal(String announcementTotal) {
        this.announcementTotal = announcementTotal;
    }

    public String getAnnouncementAllocated() {
        return announcementAllocated;
    }

    public void setAnnouncementAllocated(String announcementAllocated) {
        this.announcementAllocated = announcementAllocated;
    }

    public String getAnnouncementUsed() {
        return announcementUsed;
    }

    public void setAnnouncementUsed(String announcementUsed) {
        this.announcementUsed = announcementUsed;
    }

    public String getAnnouncementAvailable() {
        return announcementAvailable;
    }

    public void setAnnouncementAvailable(String announcementAvailable) {
        this.announcementAvailable = announcementAvailable;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getApiResult() {
        return apiResult;
    }

    public void setApiResult(String apiResult) {
        this.apiResult = apiResult;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored long unchanged; no interpretation of the value is done here.
     */
    public long getFeatures() {
        return features;
    }

    /**
     * Accepts any long, negative values included, with no range check.
     */
    public void setFeatures(long features) {
        this.features = features;
    }
}
