/*
 * Shows the stored user's profile: brand name, mobile number, and the total, allocated, used and
 * available counts for SMS, call, email, push, voice announcement and tracking URL quotas. The
 * user is read from AppSettings when the view is created. If no user is stored, every label keeps
 * its layout text. The notify menu item opens a PushNotificationFragment with this fragment as its
 * target. onResume hides this fragment's own target menu, and onDestroy shows it again.
 */
package com.drameren.vtsnni.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.utils.AppSettings;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment extends Fragment {


    private View view;
    private TextView txtCompanyName, txtMobileNo, txtTotalMsg, txtAvailableMsg, txtAllocatedMsg, txtUsedMsg, txtTotalCall, txtAvailableCall,
            txtAllocatedCall, txtUsedCall, txtSmsEnabled, txtTotalEmail, txtAvailableEmail, txtAllocatedEmail, txtUsedEmail,txtTotalPushNotification,
            txtAvailablePushNotification,txtAllocatedPushNotification,txtUsedPushNotification,txtTotalVoiceAnnoc,txtAvailableVoiceAnnoc,
            txtAllocatedVoiceAnnoc,txtUsedVoiceAnnoc,txtTotalTrackinfUrl,txtAvailableTrackinfUrl,txtAllocatedTrackinfUrl,txtUsedTrackinfUrl;
    private UserData mUserData;
    private Context mcontext;
    private CircleImageView imgprofile;
    private AppSettings mAppSettings;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ProfileFragment() {



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity is already available in onCreate because the fragment is attached by then.
        mcontext = getActivity();
        // This placeholder is replaced in onCreateView by the stored user, which may be null.
        mUserData = new UserData();
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_profile, container, false);
        imgprofile = view.findViewById(R.id.imgUserProfile);
        txtCompanyName = view.findViewById(R.id.txtCompanyName);
        txtMobileNo = view.findViewById(R.id.txtMobileNo);
        txtTotalMsg = view.findViewById(R.id.txtTotalMsg);
        txtAvailableMsg = view.findViewById(R.id.txtAvailableMsg);
        txtAllocatedMsg = view.findViewById(R.id.txtAllocatedMsg);
        txtUsedMsg = view.findViewById(R.id.txtUsedMsg);
        txtTotalCall = view.findViewById(R.id.txtTotalCall);
        txtAvailableCall = view.findViewById(R.id.txtAvailableCall);
        txtAllocatedCall = view.findViewById(R.id.txtAllocatedCall);
        txtUsedCall = view.findViewById(R.id.txtUsedCall);
        txtSmsEnabled = view.findViewById(R.id.txtSMSEnabled);
        txtTotalEmail = view.findViewById(R.id.txtTotalEmail);
        txtAvailableEmail = view.findViewById(R.id.txtAvailableEmail);
        txtAllocatedEmail = view.findViewById(R.id.txtAllocatedEmail);
        txtUsedEmail = view.findViewById(R.id.txtUsedEmail);
        txtTotalPushNotification =  view.findViewById(R.id.txtTotalPush);
        txtAvailablePushNotification =  view.findViewById(R.id.txtAvailablePush);
        txtAllocatedPushNotification =  view.findViewById(R.id.txtAllocatedPush);
        txtUsedPushNotification =  view.findViewById(R.id.txtUsedPush);
        txtTotalVoiceAnnoc = view.findViewById(R.id.txtTotalVoiceAnnousmnet);
        txtAvailableVoiceAnnoc = view.findViewById(R.id.txtAvailableVoiceAnnousment);
        txtAllocatedVoiceAnnoc = view.findViewById(R.id.txtAllocatedVoiceAnnousment);
        txtUsedVoiceAnnoc = view.findViewById(R.id.txtUsedAnnousment);
        txtTotalTrackinfUrl = view.findViewById(R.id.txtTotalTracking);
        txtAvailableTrackinfUrl = view.findViewById(R.id.txtAvailableTracking);
        txtAllocatedTrackinfUrl = view.findViewById(R.id.txtAllocatedTracking);
        txtUsedTrackinfUrl = view.findViewById(R.id.txtUsedTracking);

        // Built here rather than in onCreate, so the stored user is read again each time the view
        // is created.
        mAppSettings = new AppSettings(mcontext);
        mUserData = mAppSettings.getUser();
        // Skipping setText on a null user avoids calling getters on null, and the layout defaults
        // stay visible.
        if(mUserData!=null){
        setText();}

        return view;
    }

    private void setText() {
        // Each getter's value is shown as is, with no formatting or computed differences between
        // total, allocated, used and available.
        txtCompanyName.setText(mUserData.getBrandName());
        txtMobileNo.setText(mUserData.getMobile());
        txtTotalMsg.setText(mUserData.getSmsTotal());
        txtTotalCall.setText(mUserData.getCallTotal());
        txtTotalTrackinfUrl.setText(mUserData.getTrackinUrlTotal());
        txtTotalEmail.setText(mUserData.getEmailTotal());
        txtTotalVoiceAnnoc.setText(mUserData.getAnnouncementTotal());
        txtTotalPushNotification.setText(mUserData.getPushTotal());

        //allocated
        txtAllocatedMsg.setText(mUserData.getSmsAllocated());
        txtAllocatedCall.setText(mUserData.getCallAllocated());
        txtAllocatedEmail.setText(mUserData.getEmailAllocated());
        txtAllocatedTrackinfUrl.setText(mUserData.getTrackinUrlAllocated());
        txtAllocatedPushNotification.setText(mUserData.getPushAllocated());
        txtAllocatedVoiceAnnoc.setText(mUserData.getAnnouncementAllocated());



        //Used
        txtUsedMsg.setText(mUserData.getSmsUsed());
        txtUsedTrackinfUrl.setText(mUserData.getTrackinUrlUsed());
        txtUsedVoiceAnnoc.setText(mUserData.getAnnouncementUsed());
        txtUsedPushNotification.setText(mUserData.getPushUsed());
        txtUsedEmail.setText(mUserData.getEmailUsed());

        txtUsedCall.setText(mUserData.getCallUsed());
        txtTotalPushNotification.setText(mUserData.getPushTotal());
        txtTotalMsg.setText(mUserData.getSmsTotal());
        txtTotalCall.setText(mUserData.getCallTotal());
        txtTotalEmail.setText(mUserData.getEmailTotal());
        txtTotalTrackinfUrl.setText(mUserData.getTrackinUrlTotal());
        txtTotalVoiceAnnoc.setText(mUserData.getAnnouncementTotal());
        txtAvailableTrackinfUrl.setText(mUserData.getTrackinUrlAvailable());
        txtAvailableVoiceAnnoc.setText(mUserData.getAnnouncementAvailable());
        txtAvailablePushNotification.setText(mUserData.getPushAvailable());
        txtAvailableCall.setText(mUserData.getCallAvailable());
        txtAvailableEmail.setText(mUserData.getEmailAvailable());
        txtAvailableMsg.setText(mUserData.getSmsAvailable());
        // getSmsEnabled must not be null. Any value other than "yes" in any case hides the label;
        // for example, "YES" keeps it and "no" or "" hides it.
        if(!mUserData.getSmsEnabled().equalsIgnoreCase("yes"))
        {
            txtSmsEnabled.setVisibility(View.GONE);
        }






    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notify) {
            PushNotificationFragment fragment = new PushNotificationFragment();
            // Request code 101 and the tag NOTIFICATION are the same as those used by the vehicle
            // details screen's menu.
            fragment.setTargetFragment(this, 101);
            ((DashboardActivity) getActivity()).addFragment(fragment, "NOTIFICATION");
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Requires a target fragment set by whoever created this one. Its menu stays hidden until
        // onDestroy below.
        getTargetFragment().setMenuVisibility(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the target's menu reappears once this fragment is gone.
        getTargetFragment().setMenuVisibility(true);
    }


}
