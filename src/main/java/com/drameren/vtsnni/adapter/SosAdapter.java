/*
 * Shows SOS entries as rows of device id and duration, built from two parallel lists where index i
 * of each belongs to the same row. The count comes from devId, so duration needs at least as many
 * entries as devId. Rows are inflated once and reused through a ViewHolder.
 */
package com.drameren.vtsnni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drameren.vtsnni.R;

import java.util.ArrayList;

public class SosAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> devId;
    private ArrayList<String> duration;
    private final LayoutInflater inflater;

    public SosAdapter(Context context, ArrayList<String> devId, ArrayList<String> duration) {
        this.context = context;
        this.devId = devId;
        this.duration = duration;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return devId.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the device id at the position, while getItemId gives 0 for every row.
        return devId.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.sos_list_adapter, parent, false);
            holder = new ViewHolder();
            holder.deviceId = view.findViewById(R.id.sosDevId);
            holder.sosDuration = view.findViewById(R.id.sosDuration);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.deviceId.setText(devId.get(position));
        // The same index reads from both lists, so they must stay in matching order.
        holder.sosDuration.setText(duration.get(position));
        return view;
    }

    static class ViewHolder {
        TextView deviceId;
        TextView sosDuration;
    }
}
