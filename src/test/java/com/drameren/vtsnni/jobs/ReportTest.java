/*
 * Exercises the report screen against the tracking server. It covers odometer bars and a list for
 * a chosen date range, fuel charts that depend on each vehicle's fuel settings, and drive
 * summaries that open a map with replay. It also covers the calculated-fuel list and a drive dated
 * on the first of the month. Before the class runs, the server is restarted on edited data so that
 * one vehicle's track ends on the 1st. Small helpers tap charts, read the newest dialog and click
 * while idling the looper. The last test builds ReportAdapter directly from Gson-parsed rows, with
 * no server involved.
 */
package com.drameren.vtsnni.jobs;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.activity.DashboardActivity;
import com.drameren.vtsnni.adapter.ReportAdapter;
import com.drameren.vtsnni.pojo.CalculatedFuelData;
import com.drameren.vtsnni.pojo.DeviceDailyFuelData;
import com.drameren.vtsnni.pojo.DeviceFuelData;
import com.drameren.vtsnni.pojo.DeviceHistoryData;
import com.drameren.vtsnni.pojo.DriveSummary;
import com.drameren.vtsnni.server.TrackingServer;
import com.drameren.vtsnni.utils.Constants;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static com.drameren.vtsnni.jobs.LiveTrackingTest.open;
import static com.drameren.vtsnni.jobs.LiveTrackingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportTest extends AppTest {

    /** Restarts the stand-in with MH12JK7890's track moved so that its last day is the 1st of this month. */
    @BeforeClass
    public static void trackOnTheFirst() throws IOException {
        // The relative path resolves against the process working directory, so the tests must run
        // from the project root for the data file to be found.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // Only the fifth vehicle (index 4) of the first account has its track rows edited.
        for (JsonElement row : data.getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("vehicles").get(4).getAsJsonObject().getAsJsonArray("track")) {
            // Adds 1 minus today's day of month to each row's first value, shifting every row by
            // the same amount; for example, on the 15th a value of 0 becomes 0 + 1 - 15 = -14.
            row.getAsJsonArray().set(0, new JsonPrimitive(row.getAsJsonArray().get(0).getAsInt() + 1 - LocalDate.now().getDayOfMonth()));
        }
        Path file = Files.createTempFile("data", ".json");
        // The edited copy goes to a temp file that is removed when the JVM exits.
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The running server is stopped first, and start must run while vts.data points at the
        // edited file; clearing the property right after keeps it set only for that one start.
        server.stop();
        System.setProperty("vts.data", file.toString());
        server = TrackingServer.start(0);
        System.clearProperty("vts.data");
        // vts.server is updated to the new server's URL so the app talks to the restarted server
        // rather than the stopped one.
        System.setProperty("vts.server", server.url());
    }

    /**
     * Fires a down and an up event at the same instant, at fraction fx of the width and half the
     * height, then idles so the chart's selection handling runs; with three bars, fx 0.9 lands on
     * the last bar.
     */
    static void tap(View chart, float fx) {
        long t = SystemClock.uptimeMillis();
        float x = chart.getWidth() * fx, y = chart.getHeight() / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads the message view of the newest dialog, so it must be called right after the action
     * that raised the dialog.
     */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Only the first data set of the chart is read.
     */
    static List<? extends Entry> values(Chart<?> chart) {
        return chart.getData().getDataSetByIndex(0).getValues();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void reportShowsOdometerOfDateRangeAsGraphAndList() {
        DashboardActivity dashboard = login();
        View v = open(dashboard, R.id.nav_report).getView();
        BarChart chart = v.findViewById(R.id.chart);
        // The initial report loads asynchronously, and the default range yields five bars.
        await(() -> chart.getData() != null);
        assertEquals(5, values(chart).size());
        shadowOf(dashboard).clickMenuItem(R.id.action_calender1);
        shadowOf(getMainLooper()).idle();
        View picker = ((DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("datePicker")).getView();
        // The pickers take zero-based months, hence getMonthValue() - 1; from s to e is three days
        // inclusive, which is why three bars follow.
        LocalDate s = LocalDate.now().minusDays(2), e = LocalDate.now();
        ((DatePicker) picker.findViewById(R.id.startDatePicker)).updateDate(s.getYear(), s.getMonthValue() - 1, s.getDayOfMonth());
        ((DatePicker) picker.findViewById(R.id.endDatePicker)).updateDate(e.getYear(), e.getMonthValue() - 1, e.getDayOfMonth());
        click(picker, R.id.btnSetDateRange);
        assertEquals("From " + s + " To " + e, text(v, R.id.txtStartDate));
        await(() -> values(chart).size() == 3);
        assertEquals(55.1f, values(chart).get(0).getY(), 1e-4);
        // Tapping near the right edge selects the last bar, which is today's, so the dialog
        // carries e and that day's odometer.
        tap(chart, 0.9f);
        assertEquals("Date : " + e + "\nOdometer : 38.42", dialogMessage());

        click(v, R.id.imgListGraph);
        ListView list = v.findViewById(R.id.listReport);
        assertEquals(View.VISIBLE, v.findViewById(R.id.lyList).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is the middle day of the range, s plus one.
        assertEquals(s.plusDays(1).toString(), text(list.getChildAt(1), R.id.txtDate));
        assertEquals("41.7", text(list.getChildAt(1), R.id.txtValue));
        dashboard.onBackPressed();
    }

    @Test
    public void fuelReportsFollowFeatureBitsAndFuelLineInterval() {
        DashboardActivity dashboard = login();
        View v = open(dashboard, R.id.nav_report).getView();
        BarChart chart = v.findViewById(R.id.chart);
        LineChart line = v.findViewById(R.id.fuelChart);
        await(() -> chart.getData() != null);
        click(v, R.id.btnFuelDetailed);
        // The detailed fuel line is awaited until it holds seven points for today.
        await(() -> line.getData() != null && values(line).size() == 7);
        assertEquals("Fuel Data for " + LocalDate.now(), text(v, R.id.txtStartDate));
        // Each point's y value is in liters of the tank: 83 percent of 60 gives 83 * 60 / 100 =
        // 49.8.
        assertEquals(83.0f * 60 / 100, values(line).get(0).getY(), 1e-3);
        ((Spinner) v.findViewById(R.id.fuelSpinner)).setSelection(3);
        // After spinner position 3 is chosen, the line is reloaded with only two points.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, values(line).size());
        tap(line, 0.9f);
        // The dialog's liters follow from percentage and capacity the same way: 81.2 * 60 / 100 =
        // 48.72.
        assertTrue(dialogMessage().contains("Fuel Percentage : 81.2 % \nFuel Liters : 48.72 Ltrs \nFuel Capacity : 60.0 Ltrs"));

        LiveTrackingTest.choose(v.findViewById(R.id.txtautocomplete), "MH12CD5678");
        // This vehicle has no refill/theft feature, yet its fuel-liters bars still load; the first
        // bar is expected at 64 * 200 / 100 = 128.
        await(() -> "Fuel Refill / Theft is not Enabled".equals(ShadowToast.getTextOfLatestToast()));
        click(v, R.id.btnFuelLiters);
        await(() -> values(chart).size() == 3);
        assertEquals(64f * 200 / 100, values(chart).get(0).getY(), 1e-3);

        LiveTrackingTest.choose(v.findViewById(R.id.txtautocomplete), "MH14GH3456");
        // For a vehicle with fuel off, choosing it raises one toast and pressing the detailed
        // button raises another with different capitalisation, so each string is checked exactly.
        await(() -> "Fuel not enabled".equals(ShadowToast.getTextOfLatestToast()));
        click(v, R.id.btnFuelDetailed);
        assertEquals("Fuel not Enabled", ShadowToast.getTextOfLatestToast());
        dashboard.onBackPressed();
    }

    @Test
    public void driveSummaryOpensTheDrivesMapAndReplayAndCalculatedFuelIsListed() {
        DashboardActivity dashboard = login();
        View v = open(dashboard, R.id.nav_report).getView();
        await(() -> ((BarChart) v.findViewById(R.id.chart)).getData() != null);
        click(v, R.id.imgListGraph);
        click(v, R.id.btnSummary);
        ListView list = v.findViewById(R.id.listReport);
        // Summary mode lists four drives, and row 0's value packs the distance and the duration on
        // separate lines.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("4.58 Km\nin 0 hrs\n 36 mins", text(list.getChildAt(0), R.id.txtValue));
        list.getChildAt(0).findViewById(R.id.summaryMarker).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        GoogleMap map = LiveTrackingTest.map(d.findViewById(R.id.mapReport));
        // The drive's map is awaited until it has four markers; the first must be the start point,
        // whose info window shows the place name in its third child.
        await(() -> map.getMarkers().size() == 4);
        Marker start = map.getMarkers().get(0);
        assertTrue(start.getTitle().startsWith("Start Point\n"));
        assertEquals("Paud Road", ((TextView) ((ViewGroup) map.getInfoWindowAdapter().getInfoContents(start)).getChildAt(2)).getText().toString());
        // One press on replayForward switches the speed label to 2X.
        click(d, R.id.replayForward);
        assertEquals("2X", text(d, R.id.replayForward));
        click(d, R.id.reportReplay);
        assertEquals("Stop", text(d, R.id.reportReplay));
        // Advancing the looper by 15 seconds lets the replay run to its end, so the button returns
        // to Replay.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("Replay", text(d, R.id.reportReplay));
        click(d, R.id.closeDialog);

        click(v, R.id.btnFuelCalculator);
        // Calculated fuel loads asynchronously; the title switching to the vehicle and range marks
        // that loading is complete.
        await(() -> text(v, R.id.txtStartDate).startsWith("Vehicle : MH12AB1234 , From "));
        assertEquals(5, list.getAdapter().getCount());
        // The first row is the oldest day in the list, five days back.
        assertEquals(LocalDate.now().minusDays(5).toString(), text(list.getChildAt(0), R.id.txtDate));
        assertEquals("7.77", text(list.getChildAt(0), R.id.txtValue));
        // A second press must not change the list: once the dialog has closed, the count is still
        // five.
        click(v, R.id.btnFuelCalculator);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, list.getAdapter().getCount());
        dashboard.onBackPressed();
    }

    @Test
    public void driveOnTheFirstIsTitledWithItsDate() {
        DashboardActivity dashboard = login();
        View v = open(dashboard, R.id.nav_report).getView();
        await(() -> ((BarChart) v.findViewById(R.id.chart)).getData() != null);
        click(v, R.id.imgListGraph);
        LiveTrackingTest.choose(v.findViewById(R.id.txtautocomplete), "MH12JK7890");
        ListView list = v.findViewById(R.id.listReport);
        // The summary button is pressed repeatedly inside await because the vehicle choice loads
        // in the background; the loop ends once two drives are listed.
        await(() -> {
            click(v, R.id.btnSummary);
            return list.getAdapter().getCount() == 2;
        });
        list.getChildAt(1).findViewById(R.id.summaryMarker).performClick();
        GoogleMap map = LiveTrackingTest.map(ShadowDialog.getLatestDialog().findViewById(R.id.mapReport));
        await(() -> !map.getMarkers().isEmpty());
        // Locale.US fixes the month abbreviation so the match does not depend on the default
        // locale; the 1st of the current month is where trackOnTheFirst moved this vehicle's
        // track.
        String first = LocalDate.now().withDayOfMonth(1).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US));
        assertTrue(map.getMarkers().get(0).getTitle().startsWith("Start Point\n" + first + " 09:12 AM\n"));
        dashboard.onBackPressed();
    }

    /**
     * Parses each JSON string into one object of the given type, keeping the arguments' order.
     */
    static <T> ArrayList<T> rows(Class<T> type, String... json) {
        ArrayList<T> list = new ArrayList<>();
        for (String j : json) {
            list.add(new Gson().fromJson(j, type));
        }
        return list;
    }

    @Test
    public void reportAdapterRowsFollowTheReportType() {
        ArrayList<DeviceHistoryData> days = rows(DeviceHistoryData.class, "{timeStamp1:'2026-01-01',todaysODO:12.5,todaysIgnitionOnTimeSeconds:5400,"
                + "todaysIdleTimeSeconds:1200,todaysWaitingIgnitionTime:600}", "{timeStamp1:'2026-01-02',todaysODO:3}");
        ArrayList<DeviceFuelData> fuel = rows(DeviceFuelData.class, "{timeStamp:'2026-01-01',todaysOdo:12.5,fuel:'67.7',fuelLtrs:'40.6 Ltrs'}");
        ArrayList<DriveSummary> drives = rows(DriveSummary.class, "{startTime:'2026-01-01 08:12:00',endTime:'2026-01-01 08:48:00',duration:'0 hrs, 36 mins',odo:'4.58'}");
        ArrayList<DeviceDailyFuelData> line = rows(DeviceDailyFuelData.class, "{tankCapacity:60,fuel:25,odometer:15219.98,'1':'2026-01-01 08:02:00 Thu'}");
        ArrayList<CalculatedFuelData> calc = rows(CalculatedFuelData.class, "{validPacketTimeStamp:'2026-01-01',totalFuel:'7.77'}");
        // Each row holds the type name, expected count, date text, value text, and third-column
        // text or null when that column must be hidden. The durations are seconds shown as hours
        // and minutes: 1200 s is 0 Hrs 20 Mins, 5400 s is 1 Hrs 30 Mins and 600 s is 0 Hrs 10
        // Mins. FUELLINE shows 25 percent of a 60 liter tank as 15.0 LTRS.
        String[][] expected = {
                {"ODO", "2", "2026-01-01", "12.5", null}, {"IDLE", "2", "2026-01-01", "0 Hrs 20 Mins", null},
                {"IGNI", "2", "2026-01-01", "1 Hrs 30 Mins", null}, {"WAITING", "2", "2026-01-01", "0 Hrs 10 Mins", null},
                {"FUEL", "1", "2026-01-01", "12.5 Km", "40.6 Ltrs\n 67.7%"},
                {"DAILY_SUMMARY", "1", "2026-01-01\n08:12:00", "4.58 Km\nin 0 hrs\n 36 mins", "2026-01-01\n08:48:00"},
                {"FUELLINE", "1", "2026-01-01\n08:02:00\nThu", "15219.98", "15.0 LTRS \n25.0 %"},
                {"CALCULATED_FUEL", "1", "2026-01-01", "7.77", null}};
        Context context = RuntimeEnvironment.getApplication();
        for (String[] e : expected) {
            // Every adapter gets all five lists and the type picks which one is counted and shown:
            // two rows for the day-based types, one for the rest.
            ReportAdapter adapter = new ReportAdapter(context, days, fuel, drives, line, calc, Constants.TYPE.valueOf(e[0]));
            assertEquals(e[0], Integer.parseInt(e[1]), adapter.getCount());
            View row = adapter.getView(0, null, new ListView(context));
            assertEquals(e[0], e[2], text(row, R.id.txtDate));
            assertEquals(e[0], e[3], text(row, R.id.txtValue));
            TextView third = row.findViewById(R.id.txtFuelPercent);
            // The type name is the failure message, so a mismatch names the report type that
            // broke.
            assertEquals(e[0], e[4] == null ? View.GONE : View.VISIBLE, third.getVisibility());
            // When the column must be hidden, both sides become empty strings, so text is compared
            // only for visible columns.
            assertEquals(e[0], e[4] == null ? "" : e[4], e[4] == null ? "" : third.getText().toString());
        }
        // An empty list for the selected type gives a count of zero even though the other lists
        // have rows.
        ArrayList<DeviceFuelData> none = new ArrayList<>();
        assertEquals(0, new ReportAdapter(context, days, none, drives, line, calc, Constants.TYPE.FUEL).getCount());
        assertEquals(0, new ReportAdapter(context, new ArrayList<>(), fuel, drives, line, calc, Constants.TYPE.ODO).getCount());
    }
}
