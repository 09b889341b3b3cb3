/*
 * Lists the kept push messages. They are read once from DataHelper when the view is built, so
 * messages that arrive while it is open appear only after the view is rebuilt. While shown, it
 * hides its target fragment's menu and shows that menu again when destroyed.
 */
package com.drameren.vtsnni.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drameren.vtsnni.R;
import com.drameren.vtsnni.adapter.NotificationAdapter;
import com.drameren.vtsnni.listener.OnCardItemClick;
import com.drameren.vtsnni.utils.DataHelper;

/**
 * The received push messages, newest first.
 */
public class PushNotificationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push_notification, container, false);
        RecyclerView mRecyclerView = view.findViewById(R.id.recycleView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DataHelper dataHelper = new DataHelper(getActivity());
        NotificationAdapter mAdapter = new NotificationAdapter(getActivity(), dataHelper.getNotifications());
        // The list is already copied into memory, so the database can be closed before the adapter
        // uses it.
        dataHelper.close();
        mAdapter.setOnItemClickListener(new OnCardItemClick() {
            @Override
            public void onItemClick(int pos, View view) {
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs a target fragment to be set before it is shown, as DashboardActivity sets the
        // summary.
        getTargetFragment().setMenuVisibility(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getTargetFragment().setMenuVisibility(true);
    }
}
