/*
 * Checks the IOUtils helpers and the two search adapters. It covers query encoding of
 * ContentValues, duration and date formatting, the status, waiting and lock filters over
 * VehicleData built by Gson, and case-insensitive filtering. The autocomplete adapter filters
 * through an Android Filter, so its helper passes await a flag set by the filter's listener before
 * the adapter is read. SearchAdapter.filter is read straight after the call. Each adapter gets its
 * own copy of NAMES, and the date test puts the JVM's default zone and locale back when it ends.
 */
package com.drameren.vtsnni.jobs;

import android.content.ContentValues;

import com.drameren.vtsnni.AppTest;
import com.drameren.vtsnni.R;
import com.drameren.vtsnni.adapter.SearchAdapter;
import com.drameren.vtsnni.adapter.SearchAutocompleteAdapter;
import com.drameren.vtsnni.pojo.VehicleData;
import com.drameren.vtsnni.utils.IOUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class VehicleRulesTest extends AppTest {

    /**
     * Upper or lower case "ab" occurs in the first two names only, which both adapter tests rely
     * on.
     */
    private static final List<String> NAMES = Arrays.asList("MH12AB1234", "KA01 cab", "Truck 7");

    @Test
    public void queryEncodesEveryValueKind() {
        ContentValues values = new ContentValues();
        values.put("address", "Karve Road, Pune & Co");
        values.put("sms", true);
        values.put("days", 5);
        values.putNull("mobiles");
        // Compared as sets because ContentValues gives no fixed key order. The expected pairs show
        // form encoding (space to +, comma to %2C, & to %26), a boolean as true and a null value
        // as an empty right side.
        assertEquals(new HashSet<>(Arrays.asList("address=Karve+Road%2C+Pune+%26+Co", "sms=true", "days=5", "mobiles=")),
                new HashSet<>(Arrays.asList(IOUtils.getQuery(values).split("&"))));
    }

    @Test
    public void durationsAndDatesTakeTheirUnits() {
        // The argument is in seconds: 59 s drops to 0 minutes, 3661 s is 1 h 1 min 1 s with the
        // minutes padded to two digits, and 90000 s gives 25 hours, so hours do not wrap at a day.
        assertEquals("0 Hrs 00 Mins", IOUtils.calculateTime(59));
        assertEquals("1 Hrs 01 Mins", IOUtils.calculateTime(3661));
        assertEquals("25 Hrs 00 Mins", IOUtils.calculateTime(90000));
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            // UTC and US locale make the formatted text the same on every machine; the finally
            // block restores the saved defaults so later tests are not affected.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            Locale.setDefault(Locale.US);
            // getDate takes milliseconds and getDateTime seconds: 86400 + 46800 + 300 = 133500 s
            // is the second day at 13:05 UTC, shown as 01:05 PM in the 12-hour pattern.
            assertEquals("02 Jan 1970 01:05 PM", IOUtils.getDate((86400 + 13 * 3600 + 300) * 1000L));
            assertEquals("02 Jan 1970 13:05", IOUtils.getDateTime(86400 + 13 * 3600 + 300, "dd MMM yyyy HH:mm"));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void filtersPickStatusWaitingAndLocked() {
        ArrayList<VehicleData> list = new Gson().fromJson("[{'deviceId':'a','status':'RUNNING','isLocked':'1','waitingStatusMessage':''},"
                + "{'deviceId':'b','status':'running','isLocked':'0','waitingStatusMessage':'Waiting 5 min'},"
                + "{'deviceId':'c','status':'Idle'}]", new TypeToken<ArrayList<VehicleData>>() {}.getType());
        // Status matching ignores case: "Running" takes both a and b, and "idle" takes c.
        assertEquals(Arrays.asList("a", "b"), ids(IOUtils.doFilterVehicleDataAsPerStatus(list, "Running")));
        assertEquals(Arrays.asList("c"), ids(IOUtils.doFilterVehicleDataAsPerStatus(list, "idle")));
        // Only b has a non-empty waiting message; a's is empty and c has none, so both are left
        // out.
        assertEquals(Arrays.asList("b"), ids(IOUtils.doFilterVehicleDataAsPerWaitingStatus(list)));
        // Only a has isLocked "1".
        assertEquals(Arrays.asList("a"), ids(IOUtils.doFilterVehicleDataAsPerLockStatus(list)));
    }

    @Test
    public void searchAdapterKeepsMatchesIgnoringCase() {
        SearchAdapter adapter = new SearchAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(NAMES));
        adapter.filter("AB");
        assertEquals(Arrays.asList("MH12AB1234", "KA01 cab"), shown(adapter.getCount(), adapter::getItem));
        adapter.filter("zz");
        assertEquals(0, adapter.getCount());
        adapter.filter("");
        assertEquals(NAMES, shown(adapter.getCount(), adapter::getItem));
    }

    @Test
    public void autocompleteKeepsShownListWhenNothingMatches() {
        SearchAutocompleteAdapter adapter = new SearchAutocompleteAdapter(RuntimeEnvironment.getApplication(),
                R.layout.autocomplete_custom_textview, new ArrayList<>(NAMES));
        List<String> ab = Arrays.asList("MH12AB1234", "KA01 cab");
        filter(adapter, "aB");
        assertEquals(ab, shown(adapter.getCount(), adapter::getItem));
        filter(adapter, "zz");
        // Unlike SearchAdapter, which shows nothing for "zz", this adapter keeps the previous
        // matches when nothing matches.
        assertEquals(ab, shown(adapter.getCount(), adapter::getItem));
        filter(adapter, "");
        assertEquals(NAMES, shown(adapter.getCount(), adapter::getItem));
    }

    private static void filter(SearchAutocompleteAdapter adapter, String text) {
        boolean[] done = {false};
        // A one-element array lets the listener lambda set the flag that await is given.
        adapter.getFilter().filter(text, count -> done[0] = true);
        await(() -> done[0]);
    }

    private static List<String> shown(int count, java.util.function.IntFunction<String> item) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            out.add(item.apply(i));
        }
        return out;
    }

    private static List<String> ids(List<VehicleData> list) {
        List<String> out = new ArrayList<>();
        for (VehicleData v : list) {
            out.add(v.getDeviceId());
        }
        return out;
    }
}
