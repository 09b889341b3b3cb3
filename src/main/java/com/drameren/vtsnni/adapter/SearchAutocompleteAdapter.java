package com.drameren.vtsnni.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for an autocomplete field that shows strings in a layout whose root is a TextView. Its
 * filter matches case-insensitive substrings against tempItems, the untouched copy. Filter runs
 * performFiltering on a worker thread and publishResults on the UI thread, which then replaces the
 * adapter's contents with the matches. getView reads items, which is the same list the superclass
 * clears and adds to.
 */
public class SearchAutocompleteAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final int resource;
    private final ArrayList<String> items;
    private final ArrayList<String> tempItems;
    private ArrayList<String> suggestions;
    private ArrayList<String> filterList;

    public SearchAutocompleteAdapter(Context context, int resource, ArrayList<String> items) {
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        this.items = items;
        // unfiltered copy, since clear() in publishResults empties items
        tempItems = new ArrayList<String>(items);
        // Each filter run fills a new list, so a run never changes the one still being published.
        suggestions = new ArrayList<String>();
    }


    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = convertView;
        // The cast means the resource layout's root view must be a TextView.
        TextView textView = (TextView) view;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(resource, parent, false);
            textView = (TextView) view;
        }
        String vehicleName = items.get(position);
        if (vehicleName != null) {
            textView.setText(vehicleName);
        }
        return view;
    }

    @Override
    @NonNull
    public Filter getFilter() {
        return nameFilter;
    }


    private final Filter nameFilter = new Filter() {
        public CharSequence convertResultToString(String resultValue) {
            return resultValue;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // With no constraint, every original item is offered.
            if (constraint != null) {
                suggestions = new ArrayList<String>();
                for (String vehicleName : tempItems) {
                    if (vehicleName.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(vehicleName);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                FilterResults filterResults = new FilterResults();
                filterResults.values = tempItems;
                filterResults.count = tempItems.size();
                return filterResults;
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            filterList = (ArrayList<String>) results.values;
            // When no item matches, the count is 0 and the adapter keeps the suggestions it
            // already shows.
            if (results != null && results.count > 0) {

                // clear() and add() change items, the backing list passed to super, which is why
                // the constructor copies it into tempItems first.
                clear();
                for (int i = 0; i < filterList.size(); i++) {

                    add(filterList.get(i));
                    notifyDataSetChanged();

                }
            }
        }

    };
}
