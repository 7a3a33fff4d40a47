/*
 * Runs the Register flow against the StandIn server. register fills every field with fixed values
 * except username and plate number, then clicks the button; the tests wait for the server's answer
 * with StandIn.await. A successful registration stores the account fields that a login stores,
 * finishes both Register and the Log_in screen that opened it, and hands over to Confirm_Register.
 * Confirm_Register's button leads on to DriverMain. Refusals must leave no user id stored.
 */
package com.aldaza.meshwarakdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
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
public class RegisterTest {
    @ClassRule
    public static StandIn server = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only the username and plate vary between calls, so a blank plate or a name already in use
     * selects which refusal is tested.
     */
    private Register register(String username, String plate) {
        Register activity = Robolectric.buildActivity(Register.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText("secret");
        ((EditText) activity.findViewById(R.id.mobile)).setText("0511111111");
        ((EditText) activity.findViewById(R.id.car_model)).setText("Fiat Tipo");
        ((EditText) activity.findViewById(R.id.plate_number)).setText(plate);
        activity.findViewById(R.id.register_btn).performClick();
        return activity;
    }

    @Test
    public void newDriverIsStoredClosesLoginAndIsConfirmed() {
        // Log_in is built first so the test can check that a registration also finishes it, not
        // only Register.
        Log_in logIn = Robolectric.buildActivity(Log_in.class).setup().get();
        logIn.findViewById(R.id.reg_now).performClick();
        assertEquals(Register.class.getName(),
                shadowOf(logIn).getNextStartedActivity().getComponent().getClassName());

        Register activity = register("newdriver", "XYZ 909");
        StandIn.await(activity::isFinishing);
        // Log_in finishing shows that the registration result reaches the earlier screen as well.
        StandIn.await(logIn::isFinishing);
        PreferenceHelper helper = new PreferenceHelper(app);
        // The server answers with id "5" and group "3", the same group the logged-in driver gets.
        assertEquals("5", helper.getUserId());
        assertEquals("3", helper.getUserGroupId());
        assertEquals("newdriver", helper.getUserName());
        assertEquals("XYZ 909", app.getSharedPreferences("user_Preferences", Context.MODE_PRIVATE)
                .getString("plate_number", null));

        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(Confirm_Register.class.getName(), confirm.getComponent().getClassName());
        // Confirm_Register is built from the intent Register started, so it sees the extras
        // Register put on it.
        Confirm_Register confirmed = Robolectric.buildActivity(Confirm_Register.class, confirm).setup().get();
        confirmed.findViewById(R.id.register_btn).performClick();
        assertEquals(DriverMain.class.getName(),
                shadowOf(confirmed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(confirmed.isFinishing());
    }

    @Test
    public void refusedRegistrationsEachGiveTheirToast() {
        // A plate of one space is refused with pleasecomplete without waiting, so the toast is
        // read straight away.
        Register empty = register("another", " ");
        assertEquals(app.getString(R.string.pleasecomplete), ShadowToast.getTextOfLatestToast());

        // driver1 already exists on the server, so the same details under that name come back as
        // invaliddata.
        Register taken = register("driver1", "XYZ 909");
        StandIn.await(() -> app.getString(R.string.invaliddata).equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused screen may close.
        assertFalse(empty.isFinishing() || taken.isFinishing());
        assertNull(new PreferenceHelper(app).getUserId());
    }
}
