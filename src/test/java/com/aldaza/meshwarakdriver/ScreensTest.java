/*
 * Checks three screens without the StandIn server: Details_Past fed with intent extras,
 * DriverSettings with its two switches, and DriverProfile showing the stored name and phone. It
 * also holds two helpers. text reads a TextView by id from an activity or a row, and OrdersTest
 * uses it too. sentMethods collects, in send order, the INPUT_METHOD_CHANGED extra of each
 * "com.ready.readydriver" broadcast the application has sent.
 */
package com.aldaza.meshwarakdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.aldaza.meshwarakdriver.Helpers.PreferenceHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Searches from the decor view, so any view in the activity's window can be found.
     */
    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric records every broadcast the application sends. Only those with this action
     * count, and one without the extra adds null to the list.
     */
    static List<String> sentMethods() {
        List<String> methods = new java.util.ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.ready.readydriver".equals(intent.getAction())) {
                methods.add(intent.getStringExtra("INPUT_METHOD_CHANGED"));
            }
        }
        return methods;
    }

    @Test
    public void detailsPastShowsTheExtrasPastAdapterSends() {
        // dist_price is empty and is expected to show as 0.00, and time_price 2.5 is expected with
        // two decimals as 2.50.
        Intent intent = new Intent(app, Details_Past.class)
                .putExtra("id", "105").putExtra("from", "Market").putExtra("to", "Garden")
                .putExtra("dist_price", "").putExtra("time_price", "2.5")
                .putExtra("fare_price", "5.00").putExtra("total", "40.25");
        Details_Past activity = Robolectric.buildActivity(Details_Past.class, intent).setup().get();

        assertEquals("105", text(activity, R.id.code_company));
        assertEquals("Market", text(activity, R.id.loc1));
        assertEquals("Garden", text(activity, R.id.loc2));
        assertEquals("0.00", text(activity, R.id.distance));
        assertEquals("2.50", text(activity, R.id.time));
        assertEquals("5.00", text(activity, R.id.base_fare));
        assertEquals("40.25", text(activity, R.id.asksomthing));
        // For these extras the payment text is expected to be the cash label.
        assertEquals(app.getString(R.string.cash), text(activity, R.id.type_payied));
    }

    @Test
    public void settingsRestoreBothSwitchesAndAvailabilityIsStoredAndSent() {
        PreferenceHelper helper = new PreferenceHelper(app);
        helper.putSoundAvailability(false);
        helper.setONLINE(true);
        DriverSettings activity = Robolectric.buildActivity(DriverSettings.class).setup().get();
        Switch sound = (Switch) activity.findViewById(R.id.switchSound);
        Switch availability = (Switch) activity.findViewById(R.id.switch_availability);
        assertFalse(sound.isChecked());
        assertTrue(availability.isChecked());
        // Restoring the switches from stored values must not broadcast anything; only the changes
        // below do.
        assertTrue(sentMethods().isEmpty());

        // Turning availability off and then on stores each state and sends "offline" then
        // "online", in that order. The sound switch only changes its stored flag and adds no
        // broadcast.
        availability.setChecked(false);
        assertFalse(helper.getONLINE());
        availability.setChecked(true);
        assertTrue(helper.getONLINE());
        sound.setChecked(true);
        assertTrue(helper.getSoundAvailability());
        assertEquals(java.util.Arrays.asList("offline", "online"), sentMethods());
    }

    @Test
    public void profileShowsTheStoredNameAndPhone() {
        new PreferenceHelper(app).putUserName("driver1");
        // The phone is written directly under the "mobile" key of "user_Preferences", the key
        // DriverProfile is expected to read.
        app.getSharedPreferences("user_Preferences", Context.MODE_PRIVATE).edit()
                .putString("mobile", "0500000001").apply();
        DriverProfile activity = Robolectric.buildActivity(DriverProfile.class).setup().get();

        assertEquals("driver1", text(activity, R.id.name_account));
        assertEquals("0500000001", text(activity, R.id.phone_account));
    }
}
