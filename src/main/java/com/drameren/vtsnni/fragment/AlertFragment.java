/*
 * Lists the device ids of the vehicles stored in AppSettings, filters the list as the user types,
 * and opens the alert list for the tapped vehicle. The names list is built in the same order as
 * the vehicle list, so a name's index is used to find its vehicle. The search box passes
 * lowercased text to SearchAdapter.filter. As in the details screen, onResume and onDestroy toggle
 * a setting on the target fragment, so one must be set.
 */
package com.drameren.vtsnni.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.adapter.SearchAdapter;
import com.drameren.vtsnni.pojo.VehicleData;
import com.drameren.vtsnni.utils.AppSettings;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This fragment lists all vehicles by their device id; selecting one opens its alerts.
 *
 */
public class AlertFragment extends Fragment implements AdapterView.OnItemClickListener {

    //Actual vehicle list data block.
    private ArrayList<VehicleData> vehicleDataArrayList = new ArrayList<>();

    //Vehicle Names list
    private ArrayList<String> vehicleNamesArrayList = new ArrayList<String>();


    // Defining a listview for vehicle names
    private ListView lv;

    // Search EditText
    private EditText edtsearch;

    // Search view
    SearchView mSearchView;

    /**
     * Used only by filterNames, which swaps it in as the list's adapter.
     */
    private ArrayAdapter adapter;
    private SearchAdapter searchAdapter;


    public AlertFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alt, container, false);
        AppSettings settings = new AppSettings(getActivity());
        edtsearch = view.findViewById(R.id.inputSearch);
        edtsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The text is lowercased with the default locale before being passed to the
                // adapter's filter, and the list is refreshed after every keystroke.
                String searchText = edtsearch.getText().toString().toLowerCase(Locale.getDefault());
                searchAdapter.filter(searchText);
                // List view adapter populate
                searchAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Listview Data
        lv = view.findViewById(R.id.list_view);

        // The vehicle list is reloaded from the stored settings each time the view is created.
        vehicleDataArrayList = settings.getVehicles().getVehicles();

        // getVehicleNames refills and returns the same list instance, so this assignment keeps
        // both the adapter and this field on one list.
        vehicleNamesArrayList = getVehicleNames();

        // Adding items to listview

        searchAdapter = new SearchAdapter(getActivity(), vehicleNamesArrayList);
        lv.setAdapter(searchAdapter);
        lv.setTextFilterEnabled(true);
        lv.setOnItemClickListener(this);

        return view;
    }

    // Method to filter the list view according to the search key
    private void filterNames(CharSequence text) {

        ArrayList<String> orgnames = vehicleNamesArrayList;

        // clearing the list view
        vehicleNamesArrayList.clear();
        if (text.length() == 0) {
            vehicleNamesArrayList.addAll(orgnames);
        }

        // looping through orgnames
        for (String name : orgnames) {

            // if the existing elements contains the search input
            if (name.contains(text)) {

                // adding the element to the names list
                vehicleNamesArrayList.add(name);
            }
        }

        // Replaces the search adapter with a plain ArrayAdapter that uses the item_list layout.
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_list, R.id.product_name, vehicleNamesArrayList);
        lv.setAdapter(adapter);

        // reflects the changes in the listview
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notify) {
            PushNotificationFragment send = new PushNotificationFragment();
            send.setTargetFragment(this, 101);
            ((DashboardActivity) getActivity()).addFragment(send, "NOTIFICATION");
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Builds one device id per vehicle, in vehicle order and with duplicates kept, so index i in
     * the names list matches index i in the vehicle list.
     */
    private ArrayList<String> getVehicleNames() {

        vehicleNamesArrayList.clear();
        for (VehicleData vehicleData : vehicleDataArrayList) {
            vehicleNamesArrayList.add(vehicleData.getDeviceId());
        }

        return vehicleNamesArrayList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped id is read from the adapter, which may be filtered, and mapped back through
        // its first index in the names list. Duplicate ids therefore resolve to the first vehicle,
        // and an id that is absent gives -1, which makes get throw.
        String name = (String) parent.getItemAtPosition(position);
        int i = vehicleNamesArrayList.indexOf(name);
        VehicleData vehicleData = vehicleDataArrayList.get(i);
        Log.d("test", "pos" + position + " name" + name + vehicleData.getImei());
        AllAlertsListFragment allAlertsListFragment = new AllAlertsListFragment();
        // The chosen vehicle is passed under the "VehicleData" key, and this fragment is set as
        // the new screen's target.
        allAlertsListFragment.setTargetFragment(this, 101);
        Bundle bundle = new Bundle();
        bundle.putSerializable("VehicleData", vehicleData);
        allAlertsListFragment.setArguments(bundle);
        ((DashboardActivity) getActivity()).addFragment(allAlertsListFragment, "ALERT");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the target fragment's menu while this list is shown and restores it in onDestroy;
        // both calls require a target fragment.
        getTargetFragment().setMenuVisibility(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getTargetFragment().setMenuVisibility(true);
    }

    /**
     * Adds the fragment on top of the container instead of replacing what is there, tagged with
     * its class name and put on the back stack so that Back removes it.
     */
    private void addFragment(Fragment fragment) {

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, fragment, fragment.getClass().getName());
        ft.addToBackStack(null);
        ft.commit();
    }
}
