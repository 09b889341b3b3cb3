/*
 * Fills the rows of a single report list from one of five backing lists, picked by the report type
 * given to the constructor. getCount returns the size of the list that matches that type. getView
 * inflates or reuses an item_report row through a ViewHolder, copies the entry at the position
 * from every list into the shared fields, and then writes date, value and fuel text by type. A tap
 * on a row's marker icon passes the row position to the listener, so
 * setOnMarkerButtonClickListener must be called before any marker can be tapped.
 */
package com.drameren.vtsnni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drameren.vtsnni.R;
import com.drameren.vtsnni.pojo.CalculatedFuelData;
import com.drameren.vtsnni.pojo.DeviceDailyFuelData;
import com.drameren.vtsnni.pojo.DeviceFuelData;
import com.drameren.vtsnni.pojo.DeviceHistoryData;
import com.drameren.vtsnni.pojo.DriveSummary;
import com.drameren.vtsnni.utils.Constants;
import com.drameren.vtsnni.utils.IOUtils;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {

    private final ArrayList<DeviceHistoryData> vehicleArrayList;
    private final LayoutInflater inflater;
    private final ArrayList<DeviceFuelData> deviceFuelData;
    private final ArrayList<DriveSummary> driveSummaries;
    private final ArrayList<DeviceDailyFuelData> deviceDailyFuelData;
    private final ArrayList<CalculatedFuelData> calculatedFuelData;
    /**
     * The fields from here to vehicle hold the entry last read from each list and keep it between
     * getView calls. When a list has no entry at a position, the row reads the value stored for an
     * earlier row.
     */
    private DeviceFuelData fuelData;
    private DeviceDailyFuelData dailyFuelData;
    private CalculatedFuelData calculatedFuel;
    private DriveSummary summary;
    private Context context;
    private DeviceHistoryData vehicle;

    private final Constants.TYPE mReportType;
    private OnMarkerButtonClick markerButtonClick;

    public ReportAdapter(Context context, ArrayList<DeviceHistoryData> vehicleArrayList, ArrayList<DeviceFuelData> deviceFuelData, ArrayList<DriveSummary> driveSummaries, ArrayList<DeviceDailyFuelData> deviceDailyFuelData, ArrayList<CalculatedFuelData> calculatedFuelData, Constants.TYPE mReportType) {
        this.vehicleArrayList = vehicleArrayList;
        this.deviceFuelData = deviceFuelData;
        this.context = context;
        this.mReportType = mReportType;
        this.driveSummaries = driveSummaries;
        this.deviceDailyFuelData = deviceDailyFuelData;
        this.calculatedFuelData = calculatedFuelData;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Only the list that matches the report type sets the count. An empty list and any type
        // not handled here both give 0.
        if (mReportType == Constants.TYPE.DAILY_SUMMARY) {
            if (driveSummaries.size() != 0) {
                return driveSummaries.size();
            }
        } else if (mReportType == Constants.TYPE.FUELLINE) {
            if (deviceDailyFuelData.size() != 0) {
                return deviceDailyFuelData.size();
            }
        } else if (mReportType == Constants.TYPE.FUEL) {
            if (deviceFuelData.size() != 0) {
                return deviceFuelData.size();
            }
        } else if (mReportType == Constants.TYPE.WAITING |
                mReportType == Constants.TYPE.IDLE |
                mReportType == Constants.TYPE.IGNI |
                mReportType == Constants.TYPE.ODO) {

            if (vehicleArrayList.size() != 0) {
                return vehicleArrayList.size();
            }
        } else if (mReportType == Constants.TYPE.CALCULATED_FUEL) {
            if (calculatedFuelData.size() != 0) {
                return calculatedFuelData.size();
            }
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not exposed, so a caller only gets row content through getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_report, parent, false);
            holder = new ViewHolder();
            holder.txtDate = convertView.findViewById(R.id.txtDate);
            holder.txtValue = convertView.findViewById(R.id.txtValue);
            holder.txtFuelPercent = convertView.findViewById(R.id.txtFuelPercent);
            holder.summaryMarker = convertView.findViewById(R.id.summaryMarker);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each list is checked against the position on its own, because the lists can have
        // different lengths and only the one for the report type has to cover every row.
        if (vehicleArrayList.size() > position) {
            vehicle = vehicleArrayList.get(position);
        }

        if (deviceFuelData.size() > 0) {
            if (deviceFuelData.size() > position) {
                fuelData = deviceFuelData.get(position);
            }
        }

        if (driveSummaries.size() > position) {
            if (driveSummaries.size() > 0) {
                summary = driveSummaries.get(position);
            }
        }

        if (deviceDailyFuelData.size() > position) {
            if (deviceDailyFuelData.size() > 0) {
                dailyFuelData = deviceDailyFuelData.get(position);
            }
        }

        if (calculatedFuelData.size() > position) {
            if (calculatedFuelData.size() > 0) {
                calculatedFuel = calculatedFuelData.get(position);
            }
        }


        if (vehicle != null) {
            holder.txtDate.setText(vehicle.getTimeStamp1());
        }

        // A recycled row may still show these views, so both are hidden first. Only the FUEL,
        // DAILY_SUMMARY and FUELLINE branches make them visible again.
        holder.txtFuelPercent.setVisibility(View.GONE);
        holder.summaryMarker.setVisibility(View.GONE);

        if (mReportType == Constants.TYPE.ODO) {
            holder.txtValue.setText(vehicle.getTodaysODO() + "");
        } else if (mReportType == Constants.TYPE.IDLE) {
            // The seconds value is cast to long, which drops any fraction, before
            // IOUtils.calculateTime formats it.
            holder.txtValue.setText(IOUtils.calculateTime((long) vehicle.getTodaysIdleTimeSeconds()));
        } else if (mReportType == Constants.TYPE.WAITING) {
            long seconds = (long) vehicle.getTodaysWaitingIgnitionTime();
            holder.txtValue.setText(IOUtils.calculateTime(seconds));
        } else if (mReportType == Constants.TYPE.IGNI) {
            holder.txtValue.setText(IOUtils.calculateTime((long) vehicle.getTodaysIgnitionOnTimeSeconds()));
        } else if (mReportType == Constants.TYPE.FUEL) {
            if (deviceFuelData.size() > 0) {
                holder.txtFuelPercent.setVisibility(View.VISIBLE);
                holder.txtDate.setText(fuelData.getTimeStamp());
                holder.txtFuelPercent.setText(fuelData.getFuelLtrs() + "\n " + fuelData.getFuel() + "%");
                holder.txtValue.setText(fuelData.getTodaysOdo() + " Km");
            }
        } else if (mReportType == Constants.TYPE.DAILY_SUMMARY) {
            if (driveSummaries.size() > 0) {
                holder.txtFuelPercent.setVisibility(View.VISIBLE);
                holder.summaryMarker.setVisibility(View.VISIBLE);
                String durtion = summary.getDuration();
                // Commas in the duration become line breaks. For example, "2 h,5 min" is shown on
                // two lines.
                durtion = durtion.replaceAll(",", "\n");
                // Spaces in the start and end times become line breaks, so each part of a time
                // stamp sits on its own line.
                holder.txtDate.setText(summary.getStartTime().replaceAll(" ", "\n"));
                holder.txtFuelPercent.setText(summary.getEndTime().replaceAll(" ", "\n"));
                holder.txtValue.setText(summary.getOdo() + " Km" + "\nin " + durtion);
            }
        } else if (mReportType == Constants.TYPE.FUELLINE) {
            if (deviceDailyFuelData.size() > 0) {
                float tankCapc = dailyFuelData.getTankCapacity();
                double fuel = dailyFuelData.getFuel();
                holder.txtFuelPercent.setVisibility(View.VISIBLE);
                holder.txtDate.setText(dailyFuelData.getTimeStamp1().replaceAll(" ", "\n"));
                // Litres are tank capacity times fuel percent divided by 100. For example, a
                // capacity of 60 and fuel of 25.0 gives 1500.0, then 15.0, and the text "15.0 LTRS
                // " with "25.0 %" on the next line.
                holder.txtFuelPercent.setText(((float) (tankCapc * fuel) / 100.0F) + " LTRS " + "\n" + fuel + " %");
                holder.txtValue.setText("" + dailyFuelData.getOdometer());

            }

        } else if (mReportType == Constants.TYPE.CALCULATED_FUEL) {
            if (calculatedFuelData.size() > 0) {
                holder.txtDate.setText(calculatedFuel.getValidPacketTimeStamp());
                holder.txtValue.setText(calculatedFuel.getTotalFuel() + "");
            }
        }


        // The listener is attached again on every call, so a recycled row reports its current
        // position and not the position it was first built for.
        holder.summaryMarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markerButtonClick.onMarkerButtonClick(position);
            }
        });

        return convertView;
    }

    public void setOnMarkerButtonClickListener(OnMarkerButtonClick markerButtonClick) {
        this.markerButtonClick = markerButtonClick;
    }

    public interface OnMarkerButtonClick {
        void onMarkerButtonClick(int pos);
    }

    static class ViewHolder {
        TextView txtDate, txtValue, txtFuelPercent;
        ImageView summaryMarker;
    }
}
