/*
 * Lists the account's vehicles with the driver stored locally for each IMEI, lets the user call
 * that driver, and edits the driver through a dialog. Driver records live in DataHelper and are
 * looked up by account id and IMEI; the account id comes from the stored user when the adapter is
 * built. Binding reads the record for each row, the call button reads it again at tap time, and
 * the dialog's save button inserts or updates it and then writes the new values straight into the
 * row's text views. Tapping a row first notifies the listener from setOnItemClickListener, then
 * opens the dialog.
 */
package com.drameren.vtsnni.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drameren.vtsnni.R;
import com.drameren.vtsnni.listener.OnCardItemClick;
import com.drameren.vtsnni.pojo.DriverData;
import com.drameren.vtsnni.pojo.UserData;
import com.drameren.vtsnni.pojo.VehicleData;
import com.drameren.vtsnni.utils.AppSettings;
import com.drameren.vtsnni.utils.DataHelper;
import com.drameren.vtsnni.utils.IOUtils;

import java.util.ArrayList;

public class DriverListAdapter extends RecyclerView.Adapter<DriverListAdapter.DataObjectHolder> {

    private OnCardItemClick myClickListener;
    /**
     * Static, so every adapter instance shares the account id set by the most recent constructor
     * call.
     */
    private static String accountId;
    private final ArrayList<VehicleData> mVehicleDataSet;
    private VehicleData mVehicleData;
    /**
     * Both helpers are opened on the same context: driverdb serves row binding, and db serves the
     * dialog's lookup and writes.
     */
    private DataHelper db;
    /**
     * These hold the last values entered in the dialog and are overwritten on each save attempt.
     */
    private String drivername;
    private String driverMobile;
    AppSettings appSettings;
    private UserData userData;
    private Context mContext;
    DataHelper driverdb;

    public DriverListAdapter(Context context, ArrayList<VehicleData> mVehicleDataSet) {
        this.mVehicleDataSet = mVehicleDataSet;
        appSettings = new AppSettings(context);
        driverdb = new DataHelper(context);
        userData = appSettings.getUser();
        accountId = userData.getAccountId();
        mContext = context;
        db = new DataHelper(context);

    }

    /**
     * Must be called before any row is tapped, since the row's onClick calls the listener without
     * a null check.
     */
    public void setOnItemClickListener(OnCardItemClick myClickListener) {
        this.myClickListener = myClickListener;
        Log.v("DriverListAdapter", "onclick 1# " + myClickListener.toString());
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_driver_data, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(final DataObjectHolder holder, final int position) {
        // The IMEI is trimmed before lookup and display, so the call button, which reads it back
        // from txtImei, queries with the same key.
        DriverData driverData = driverdb.getDrivername(accountId, mVehicleDataSet.get(position).getImei().trim());
        holder.txtImei.setText(mVehicleDataSet.get(position).getImei().trim());
        // A missing record or an empty name shows the "Add Driver" prompt with an empty mobile;
        // the device id is shown either way.
        if (driverData != null && !driverData.getDrivername().isEmpty()) {
            holder.mTxtDriverName.setText(driverData.getDrivername());
            holder.mTxtDriverMobile.setText(driverData.getDriverMobile());
            holder.txtVehicleId.setText(mVehicleDataSet.get(position).getDeviceId());
        } else {
            holder.mTxtDriverName.setText("Add Driver");
            holder.mTxtDriverMobile.setText("");
            holder.txtVehicleId.setText(mVehicleDataSet.get(position).getDeviceId());
        }
    }

    /**
     * Inserting at index shifts later items along by one; notifyItemInserted lets the list update
     * only that row instead of rebinding them all.
     */
    public void addItem(VehicleData dataObj, int index) {
        mVehicleDataSet.add(index, dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        mVehicleDataSet.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mVehicleDataSet.size();
    }

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        final TextView mTxtDriverName;
        final TextView mTxtDriverMobile;
        final TextView txtVehicleId;
        final TextView txtImei;
        final ImageButton btnCall;

        public DataObjectHolder(View itemView) {
            super(itemView);

            mTxtDriverName = itemView.findViewById(R.id.txtDriverName);
            mTxtDriverMobile = itemView.findViewById(R.id.txtDriverMobile);
            txtVehicleId = itemView.findViewById(R.id.txtVehicleId);
            txtImei = itemView.findViewById(R.id.txtImei);
            btnCall = itemView.findViewById(R.id.btnCall);

            itemView.setOnClickListener(this);

            btnCall.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Context context = v.getContext();
                            int position = getAdapterPosition();
                            Log.v("DriverListAdapter", "onclick# " + txtImei.getText().toString());
                            String mobile = "";

                            // A fresh helper is opened and closed here, and the record is read at
                            // tap time, so the number dialled is whatever is stored when the
                            // button is pressed.
                            DataHelper dataHelper = new DataHelper(context);
                            DriverData driverData = dataHelper.getDrivername(accountId, txtImei.getText().toString());
                            dataHelper.close();

                            if (driverData != null) {
                                mobile = driverData.getDriverMobile();
                            }

                            // Dialling happens only when the permission check returns true;
                            // otherwise the tap does nothing further here.
                            if (IOUtils.checkAndRequestPermissionsForCall(context)) {
                                // An empty mobile, as when no record exists, makes the tap show a
                                // prompt to add a driver instead of placing a call.
                                if (!mobile.isEmpty()) {
                                    String url = "tel:" + mobile.trim();
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse(url));
                                    context.startActivity(intent);
                                } else
                                    Toast.makeText(context, "Add driver and mobile.", Toast.LENGTH_LONG).show();

                            }
                        }
                    }
            );
        }

        @Override
        public void onClick(View v) {
            myClickListener.onItemClick(getAdapterPosition(), v);
            // The dialog gets the row's own views so that a save can update them in place without
            // a rebind.
            showDriverDialog(txtImei.getText().toString(), txtVehicleId, mTxtDriverName, mTxtDriverMobile, btnCall);
        }
    }

    private void showDriverDialog(final String imei, final TextView txtVehicleId, final TextView txtDriverName, final TextView txtMobile, final ImageButton button) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.driver_dialog);
        final String vehicleId = txtVehicleId.getText().toString();
        final String driverName = txtDriverName.getText().toString();
        final String mobile = txtMobile.getText().toString();
        TextView title = dialog.findViewById(R.id.driverDialogTitle);
        title.setText("Driver " + vehicleId);
        final EditText edtDriverName = dialog.findViewById(R.id.driverName);
        final EditText edtDriverMobile = dialog.findViewById(R.id.driverMobile);

        // A non-empty mobile marks an existing driver. Without one, the row shows the "Add Driver"
        // prompt, which must not be copied into the name field.
        if (!mobile.isEmpty()) {
            edtDriverName.setText(driverName);
            edtDriverMobile.setText(mobile);
        }

        dialog.show();

        Button saveButton = dialog.findViewById(R.id.btnSave);
        Button cancelButton = dialog.findViewById(R.id.btnCancel);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drivername = edtDriverName.getText().toString().trim();
                driverMobile = edtDriverMobile.getText().toString().trim();

                // Returning without dismissing keeps the dialog open so the user can correct the
                // input. For example, "98765" passes the empty check but fails the 10-character
                // length check.
                if (drivername.isEmpty() || driverMobile.isEmpty()) {
                    Toast.makeText(mContext, "Name and Mobile is required", Toast.LENGTH_LONG).show();
                    return;
                }
                if (driverMobile.length() != 10) {
                    Toast.makeText(mContext, "Mobile should be 10 digit", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!TextUtils.isEmpty(drivername) && driverMobile.length() == 10) {


                    // Looking up the record first decides between inserting a new one and updating
                    // the existing one for this account and IMEI.
                    DriverData driverdata = db.getDrivername(userData.getAccountId(), imei);
                    if (driverdata == null) {
                        db.insertDetails(new DriverData(imei,
                                drivername,
                                driverMobile), userData.getAccountId());
                        Log.d("DriverListAdapter", "Inserting:" + drivername + "/" + driverMobile);
                        // The row's views are set directly and the adapter is not notified, so no
                        // other row is rebound.
                        txtMobile.setText(driverMobile);
                        txtDriverName.setText(drivername);
                    } else {
                        db.upDateDetails(userData.getAccountId(), imei, drivername, driverMobile);
                        Log.d("DriverListAdapter", "Updating:" + drivername + "/" + driverMobile);
                        txtMobile.setText(driverMobile);
                        txtDriverName.setText(drivername);
                    }

                }
                dialog.dismiss();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
