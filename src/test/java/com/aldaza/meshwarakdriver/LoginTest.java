/*
 * Drives the Log_in activity against the server that the StandIn class rule starts for this class.
 * logIn types the credentials and clicks. The answer arrives asynchronously, so each check waits
 * with StandIn.await, either for the activity to finish or for a new toast. Success is judged by
 * what PreferenceHelper and the "user_Preferences" file hold afterwards. Refusal is judged by the
 * toast text and by the absence of any started activity. A stored user id and group id make Log_in
 * skip the form entirely.
 */
package com.aldaza.meshwarakdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.aldaza.meshwarakdriver.Helpers.PreferenceHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @ClassRule
    public static StandIn server = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs the activity through create, start and resume, so the views exist before the
     * fields are filled. The activity is returned so callers can wait on it or inspect what it
     * started.
     */
    private Log_in logIn(String username, String password) {
        Log_in activity = Robolectric.buildActivity(Log_in.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    /** Clicks login and waits for the toast it answers with. */
    private void assertToast(String username, String password, int message) {
        // Counting toasts before the click lets the wait tell a new toast from one left by an
        // earlier call in the same test. Comparing only the latest text would pass on a stale
        // message.
        final int shown = ShadowToast.shownToastCount();
        Log_in activity = logIn(username, password);
        StandIn.await(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
        // No next activity means the refused login did not move on to another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void driverLogsInAndIsStored() {
        Log_in activity = logIn("driver1", "pass1");
        // Finishing marks a handled successful login, so the stored values below are read only
        // after it.
        StandIn.await(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriverMain.class.getName(), next.getComponent().getClassName());
        PreferenceHelper helper = new PreferenceHelper(app);
        assertEquals("1", helper.getUserId());
        assertEquals("3", helper.getUserGroupId());
        assertEquals("driver1", helper.getUserName());
        assertEquals("0500000001", helper.getPhone());
        assertNotNull(helper.getToken());
        assertEquals("http://backend.example/library/users/photo/driver1.png", helper.getImage());
        // The car details are read by key from the same "user_Preferences" file that
        // PreferenceHelper is checked through above.
        SharedPreferences prefs = app.getSharedPreferences("user_Preferences", Context.MODE_PRIVATE);
        assertEquals("Toyota Corolla", prefs.getString("car_model", null));
        assertEquals("ABC 101", prefs.getString("plate_number", null));
        assertEquals("http://backend.example/library/drivers/umphotos/car1.png", prefs.getString("car_photo", null));
        assertEquals(app.getString(R.string.welcome) + " driver1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedLoginsEachGiveTheirToast() {
        // A password of a single space is expected to be treated as missing rather than as a wrong
        // password.
        assertToast("driver1", " ", R.string.pleasecomplete);
        assertToast("driver1", "wrong", R.string.invaliddata);
        // A second account, customer1, is refused with the same invaliddata text as a wrong
        // password.
        assertToast("customer1", "pass4", R.string.invaliddata);
        // None of the three refusals may leave a user id behind.
        assertNull(new PreferenceHelper(app).getUserId());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity must answer connectionerror even for credentials
        // that succeed in the first test.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertToast("driver1", "pass1", R.string.connectionerror);
    }

    @Test
    public void storedDriverGoesStraightToDriverMain() {
        PreferenceHelper helper = new PreferenceHelper(app);
        helper.setUserId("1");
        helper.setUserGroupId("3");
        Log_in activity = Robolectric.buildActivity(Log_in.class).setup().get();

        // With user id "1" and group id "3" already stored, the activity finishes during setup and
        // starts DriverMain without any click.
        assertTrue(activity.isFinishing());
        assertEquals(DriverMain.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
