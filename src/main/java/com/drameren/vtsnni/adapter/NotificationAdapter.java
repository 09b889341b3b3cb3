/*
 * Binds a list of PushNotificationDB entries to rows showing each message and its date. A tap on a
 * row is passed, with the row's adapter position, to the listener set through
 * setOnItemClickListener. addItem and deleteItem change the list at an index and notify the
 * RecyclerView of just that position.
 */
package com.drameren.vtsnni.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drameren.vtsnni.R;
import com.drameren.vtsnni.listener.OnCardItemClick;
import com.drameren.vtsnni.pojo.PushNotificationDB;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.DataObjectHolder> {

    private final ArrayList<PushNotificationDB> mDataset;
    private OnCardItemClick myClickListener;

    public NotificationAdapter(Context context, ArrayList<PushNotificationDB> mDataset) {
        // The list is kept by reference, so changes made to it elsewhere appear only after the
        // RecyclerView is notified.
        this.mDataset = mDataset;
    }

    public void setOnItemClickListener(OnCardItemClick myClickListener) {
        this.myClickListener = myClickListener;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        final TextView mTxtMessage;
        final TextView mTxtDate;


        public DataObjectHolder(View itemView) {
            super(itemView);
            mTxtMessage = itemView.findViewById(R.id.txtMessage);
            mTxtDate = itemView.findViewById(R.id.txtDate);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current index after inserts or removals, but it
            // can be NO_POSITION while a layout is pending. The listener must be set before the
            // first tap, since it is called without a null check.
            myClickListener.onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        PushNotificationDB mPushNotificationDBData = mDataset.get(position);

        holder.mTxtMessage.setText(mPushNotificationDBData.getMessage());
        holder.mTxtDate.setText(mPushNotificationDBData.getDate());


    }

    /**
     * index must be between 0 and the list size inclusive, or ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public void addItem(PushNotificationDB dataObj, int index) {
        mDataset.add(index, dataObj);
        notifyItemInserted(index);
    }

    /**
     * Removing shifts later items back by one; notifyItemRemoved keeps the rows shown in step with
     * the list.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
