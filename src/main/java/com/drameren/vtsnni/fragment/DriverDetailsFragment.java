/*
 * Lists the vehicles saved in AppSettings in a RecyclerView through DriverListAdapter. The list is
 * read and the adapter built when the view is created, and taps are routed to myClickListener,
 * which takes no action. While the fragment is resumed the target fragment's menu is hidden, and
 * onDestroy shows it again, so the opener must set a target fragment.
 */
package com.drameren.vtsnni.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.drameren.vtsnni.R;
import com.drameren.vtsnni.adapter.DriverListAdapter;
import com.drameren.vtsnni.listener.OnCardItemClick;
import com.drameren.vtsnni.pojo.DriverData;
import com.drameren.vtsnni.pojo.VehicleData;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.DataHelper;

import java.util.ArrayList;

public class DriverDetailsFragment extends Fragment {

    private Context mContext;

    private ArrayList<DriverData> mListDriverData;
    private DriverListAdapter mAdapter;

    private DataHelper mDataHelper;
    private RecyclerView mRecyclerView;
    private View view;

    /**
     * The arguments bundle is empty; the caller still has to set the target fragment.
     */
    public static DriverDetailsFragment newInstance() {
        DriverDetailsFragment fragment = new DriverDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_driver_details, container, false);
        mContext = getActivity();
        AppSettings appSettings = new AppSettings(mContext);


        mRecyclerView = view.findViewById(R.id.recycleView);
        // A fixed size tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mDataHelper = new DataHelper(mContext);


        // Vehicles must already be stored in AppSettings, since getVehicles() is dereferenced to
        // get the list that feeds the adapter.
        ArrayList<VehicleData> mList = appSettings.getVehicles().getVehicles();
        mAdapter = new DriverListAdapter(mContext, mList);
        mRecyclerView.setAdapter(mAdapter);

        // myClickListener is a field initialised when the fragment is constructed, so it already
        // exists here.
        mAdapter.setOnItemClickListener(myClickListener);


        return view;
    }

   private final OnCardItemClick myClickListener = new OnCardItemClick() {
        @Override
        public void onItemClick(int position, View view) {
        }
    };


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the target's menu while this screen is resumed; onDestroy undoes it.
        getTargetFragment().setMenuVisibility(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getTargetFragment().setMenuVisibility(true);
    }


}
