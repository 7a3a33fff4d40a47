/*
 * Tests three helpers without any server. DBAdapter takes one chat row through add, Update,
 * getAllNotifications and Delete. The service that ApiClient's client creates is checked by
 * building the request for My_order without sending it. LocationAddressHelper runs against a
 * shadowed Geocoder, so its address formatting can be checked with fixed lines.
 */
package com.aldaza.meshwarakdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;

import com.aldaza.meshwarakdriver.Connect_TO_Server.ApiService;
import com.aldaza.meshwarakdriver.Helpers.ApiClient;
import com.aldaza.meshwarakdriver.Helpers.LocationAddressHelper;
import com.aldaza.meshwarakdriver.db.DBAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chatRowsAreStoredUpdatedAndDeleted() {
        DBAdapter db = new DBAdapter(app).openDB();
        // The read-back columns show where add's arguments land: the fifth argument, "4", ends up
        // in userid. The returned id must be positive for the insert to count.
        long id = db.add("hello", "10:00 AM", 1, "chat", "4", "1");
        assertTrue(id > 0);
        // Update is expected to report one changed row, the one just inserted, and it rewrites
        // title, message and ismine.
        assertEquals(1, db.Update((int) id, "hello again", "10:01 AM", 0));

        Cursor cursor = db.getAllNotifications();
        assertTrue(cursor.moveToFirst());
        assertEquals("hello again", cursor.getString(cursor.getColumnIndex("title")));
        assertEquals("10:01 AM", cursor.getString(cursor.getColumnIndex("message")));
        assertEquals("0", cursor.getString(cursor.getColumnIndex("ismine")));
        assertEquals("4", cursor.getString(cursor.getColumnIndex("userid")));
        cursor.close();
        // Delete is given "chat", the fourth argument passed to add, and is expected to remove
        // exactly that one row.
        assertEquals(1, db.Delete("chat"));
        db.close();
    }

    @Test
    public void orderPartsArePostedToTheApiBase() {
        // request() builds the OkHttp request from the call without sending it, so no network is
        // needed here.
        Request request = ApiClient.getClient().create(ApiService.class)
                .My_order(Collections.singletonList(MultipartBody.Part.createFormData("order_id", "700"))).request();
        assertEquals("POST", request.method());
        // The URL equals BASE_URL exactly, so My_order posts to the base path with no further path
        // segment.
        assertEquals(ApiClient.BASE_URL, request.url().toString());
    }

    /** A geocoder that finds one address of two lines wherever it is asked. */
    @Implements(Geocoder.class)
    public static class TwoLineGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Garden Road 12");
            address.setAddressLine(1, "Cairo");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = TwoLineGeocoder.class)
    public void locationAddressJoinsTheGeocodersAddressLines() {
        // Each address line is followed by ", ", the last one included, so the expected text ends
        // in a comma and a space. The shadow ignores the coordinates.
        assertEquals("Garden Road 12, Cairo, ", LocationAddressHelper.getLocationAddress(app, 30.05, 31.24));
    }
}
