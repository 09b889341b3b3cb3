/*
 * Lists vehicle names in item_list rows and narrows them with a case-insensitive substring search.
 * vehicleNamesList keeps the full list the constructor received. vehicleNames is what getCount,
 * getItem and getView read. filter swaps vehicleNames for a new list and then refreshes the view.
 */
package com.drameren.vtsnni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drameren.vtsnni.R;

import java.util.ArrayList;
import java.util.Locale;

public class SearchAdapter extends BaseAdapter {

    private final ArrayList<String> vehicleNamesList;
    private final LayoutInflater inflater;
    /**
     * This starts as the same list object as vehicleNamesList. filter only ever assigns a new list
     * here and never changes the shared one, so vehicleNamesList stays complete.
     */
    private ArrayList<String> vehicleNames = null;
    private final Context mContext;
    private static AdapterView.OnItemClickListener myClickListener;

    public SearchAdapter(Context context, ArrayList<String> vehicleNames) {
        this.mContext = context;
        this.vehicleNames = vehicleNames;
        this.vehicleNamesList = vehicleNames;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return vehicleNames.size();
    }

    @Override
    public String getItem(int position) {
        return vehicleNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids change whenever filter changes the shown
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_list, null);
            holder.names = view.findViewById(R.id.product_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.names.setText(vehicleNames.get(position));
        return view;
    }


    // Shows only the names containing the given text; empty text shows all
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // A new list is built rather than clearing the current one, because until the first filter
        // call the current one is the full list.
        vehicleNames = new ArrayList<>();
        if (charText.length() == 0) {
            vehicleNames.addAll(vehicleNamesList);
        } else {
            for (String model : vehicleNamesList) {
                // Both sides are lowercased, so "CAB" matches "City cab 1".
                if (model.toLowerCase().contains(charText.toLowerCase())) {
                    vehicleNames.add(model);
                }
            }
        }
        notifyDataSetChanged();
    }

    public class ViewHolder {
        TextView names;
    }

}
