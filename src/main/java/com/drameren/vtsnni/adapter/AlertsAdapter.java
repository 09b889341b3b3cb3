/*
 * Adapts a list of AlertsDetails to rows that show each alert's display name beside a checkbox
 * showing whether it is active. Rows are inflated once and then recycled through a ViewHolder kept
 * in the view's tag.
 */
package com.drameren.vtsnni.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drameren.vtsnni.R;
import com.drameren.vtsnni.pojo.AlertsDetails;

import java.util.ArrayList;

public class AlertsAdapter extends BaseAdapter {

    private final ArrayList<AlertsDetails> alertsArrayList;
    private final Activity context;

    public AlertsAdapter(Activity context, ArrayList<AlertsDetails> alertsArrayList) {
        super();
        this.alertsArrayList = alertsArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count follows the list passed to the constructor, which the adapter holds by
        // reference.
        return alertsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView;
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // child views are cached in the tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.item_alert, parent, false);
            holder.txtAlertName = mView.findViewById(R.id.txtAlertName);
            holder.checkBox = mView.findViewById(R.id.checkbox);
            mView.setTag(holder);
        } else {
            mView = convertView;
            holder = (ViewHolder) mView.getTag();

        }
        AlertsDetails data = alertsArrayList.get(position);
        // The checkbox is set on every path because a recycled row keeps the state of its previous
        // item. "yes" in any letter case checks it, while null, empty or any other value clears
        // it.
        if (!TextUtils.isEmpty(data.getIsActive())) {
            if (data.getIsActive().equalsIgnoreCase("yes")) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.txtAlertName.setText(data.getDisplayName());
        return mView;
    }

    static class ViewHolder {
        TextView txtAlertName;
        CheckBox checkBox;
    }
}
