/*
 * Robolectric tests of the main screen. Each test launches DriverMain through
 * buildActivity().setup() and drives it with button clicks or broadcasts on
 * BroadcastHelper.ACTION. It then idles the main looper, so queued broadcasts and posted tasks
 * run, before checking views, toasts, preferences and the broadcasts sent. The last test also
 * connects a Socket.IO client and starts SocketIO_Service, so the round trip from server to screen
 * and back runs end to end.
 */
package com.aldaza.meshwarakdriver;

import static com.aldaza.meshwarakdriver.ScreensTest.sentMethods;
import static com.aldaza.meshwarakdriver.ScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.aldaza.meshwarakdriver.Connect_TO_Server.SocketIO_Service;
import com.aldaza.meshwarakdriver.Helpers.BroadcastHelper;
import com.aldaza.meshwarakdriver.Helpers.PreferenceHelper;
import com.aldaza.meshwarakdriver.db.DBAdapter;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DriverMainTest {
    /**
     * A JUnit class rule is set up once before the first test and torn down after the last, so
     * every test in this class shares it.
     */
    @ClassRule
    public static StandIn server = new StandIn();

    /**
     * Preferences are opened on the same application the activity uses, so values DriverMain
     * writes can be read back here.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceHelper helper = new PreferenceHelper(app);

    /**
     * Runs everything queued on the main looper. Broadcasts and Handler posts are only delivered
     * when the looper is idled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last command or event broadcast under this name, or null. */
    private Intent sent(String method) {
        // All recorded broadcasts are scanned and the last match is kept, so a name sent more than
        // once returns its newest intent. Returns null when the name was never sent.
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (method.equals(intent.getStringExtra("INPUT_METHOD_CHANGED"))) {
                found = intent;
            }
        }
        return found;
    }

    private DriverMain launch(Intent intent) {
        // setup() carries the activity through create, start and resume, so onResume has already
        // sent check_socket when this returns.
        return Robolectric.buildActivity(DriverMain.class, intent).setup().get();
    }

    /**
     * One order as an invite_room broadcast carries it; assertOrderShown expects each of these
     * extras in its matching field.
     */
    private Intent order() {
        return new Intent().putExtra("name", "Pizza").putExtra("address", "Garden Road 12")
                .putExtra("store_address", "Market Street 4").putExtra("cost", "15.00")
                .putExtra("payment", "1").putExtra("time", "12:30").putExtra("username", "Sara")
                .putExtra("phone", "0500000004");
    }

    private void assertOrderShown(DriverMain main) {
        assertEquals(View.VISIBLE, main.findViewById(R.id.order_panel).getVisibility());
        assertEquals("Pizza", text(main, R.id.order_name));
        assertEquals("Garden Road 12", text(main, R.id.order_address));
        assertEquals("Market Street 4", text(main, R.id.store_address));
        assertEquals("15.00", text(main, R.id.order_cost));
        assertEquals("1", text(main, R.id.order_payment));
        assertEquals("12:30", text(main, R.id.order_time));
        assertEquals("Sara", text(main, R.id.client_name));
        assertEquals("0500000004", text(main, R.id.client_phone));
    }

    @Test
    public void createAsksToStartTheSocketService() {
        // A null intent is enough, since onCreate starts the service without extras; the test
        // reads the first start request recorded by the shadow application.
        launch(null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SocketIO_Service.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void locationFixIsStoredAndBroadcast() {
        // Only fine location is granted and the GPS provider is enabled, so onCreate starts
        // listening without asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        launch(null);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.05);
        fix.setLongitude(31.25);
        // The simulated location reaches the listener through the shadow location manager once the
        // looper idles. The test then expects "30.05" and "31.25" in preferences and the same
        // doubles in the broadcast.
        shadowOf(lm).simulateLocation(fix);
        idle();

        assertEquals("30.05", helper.getUserlat());
        assertEquals("31.25", helper.getUserlng());
        Intent changed = sent("locationchanged");
        assertEquals(30.05, changed.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(31.25, changed.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void invitedOrderIsShownAndEachAnswerIsSent() {
        DriverMain main = launch(null);
        // Sent from the application rather than the activity, as the service would send it; the
        // receiver gets it only after idle.
        BroadcastHelper.sendInform(app, "invite_room", order());
        idle();
        assertOrderShown(main);

        main.findViewById(R.id.accept_btn).performClick();
        assertTrue(sentMethods().contains("agreeinviteroom"));

        // The first tap, with an empty price, shows a toast and sends no agreemyprice broadcast.
        // The second tap, with 20, sends that text as the deliverycost extra.
        main.findViewById(R.id.send_price_btn).performClick();
        assertEquals(app.getString(R.string.pleasecomplete), ShadowToast.getTextOfLatestToast());
        assertFalse(sentMethods().contains("agreemyprice"));
        ((EditText) main.findViewById(R.id.price)).setText("20");
        main.findViewById(R.id.send_price_btn).performClick();
        assertEquals("20", sent("agreemyprice").getStringExtra("deliverycost"));

        main.findViewById(R.id.start_trip_btn).performClick();
        main.findViewById(R.id.complete_btn).performClick();
        assertTrue(sentMethods().contains("start_trip"));
        assertTrue(sentMethods().contains("comp"));

        // Decline comes last because it hides the panel, which is then asserted GONE.
        main.findViewById(R.id.decline_btn).performClick();
        assertTrue(sentMethods().contains("dicline"));
        assertEquals(View.GONE, main.findViewById(R.id.order_panel).getVisibility());
    }

    @Test
    public void forcedOrderIsShownAndCancelClearsIt() {
        // Request data is stored beforehand so the cancel can be seen clearing it: the room id
        // goes back to null and the order latitude to "0".
        helper.setRoomid("123");
        helper.setOrderlat("30.1");
        // Force together with extra invite makes onCreate show the order from the launch intent
        // itself, with no broadcast.
        Intent forced = order().setClass(app, DriverMain.class)
                .putExtra("Force", true).putExtra("extra", "invite");
        DriverMain main = launch(forced);
        assertOrderShown(main);

        BroadcastHelper.sendInform(app, "cancelorder");
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.order_panel).getVisibility());
        assertNull(helper.getRoomid());
        assertEquals("0", helper.getOrderlat());
        assertEquals(app.getString(R.string.order_cancelled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        DriverMain main = launch(null);
        // Parallel arrays: button i must open screen i, read from the activity's started-activity
        // queue in click order.
        int[] buttons = {R.id.profile_btn, R.id.settings_btn, R.id.earnings_btn, R.id.later_btn};
        Class<?>[] screens = {DriverProfile.class, DriverSettings.class,
                Delivery_Worker_Details.class, LaterActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutForgetsTheDriverAndOpensLogin() {
        // A stored user id lets the test see that logout clears it.
        helper.setUserId("1");
        DriverMain main = launch(null);
        main.findViewById(R.id.logout_btn).performClick();

        assertNull(helper.getUserId());
        assertTrue(sentMethods().contains("destroy"));
        assertEquals(Log_in.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterOrderStartsAndKeepsItsId() {
        // latee 1 with order id 501: onCreate stores "501" and posts start_later, which needs idle
        // before it goes out.
        Intent later = new Intent(app, DriverMain.class).putExtra("latee", 1).putExtra("order_id", 501);
        launch(later);
        idle();
        assertTrue(sentMethods().contains("start_later"));
        assertEquals("501", helper.getOrderid());
    }

    @Test
    public void clientInvitesAcceptanceGoesBackAndChatArrives() throws Exception {
        // The test expects the driver's create_user payload to carry user_id "1" from these stored
        // login values.
        helper.setUserId("1");
        helper.putUserName("driver1");
        helper.setUserGroupId("3");
        // A concurrent map, because Socket.IO handlers run off the test thread and fill it while
        // the test waits on it.
        Map<String, Object> got = new ConcurrentHashMap<>();
        // This client plays the customer. It records the create_user payload, the argument count
        // of status_invited_room, and the id sent with offline.
        Socket client = IO.socket("http://server.example:2600");
        client.on("create_user", a -> got.put("create_user", a[0]));
        client.on("status_invited_room", a -> got.put("status", a.length));
        client.on("offline", a -> got.put("offline", String.valueOf(a[0])));
        client.connect();
        StandIn.await(client::connected);

        DriverMain main = launch(null);
        // The service is built from the start request the activity made and given one start
        // command, as the system would deliver it.
        ServiceController<SocketIO_Service> service = Robolectric
                .buildService(SocketIO_Service.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        try {
            StandIn.await(() -> got.containsKey("create_user"));
            JSONObject driver = (JSONObject) got.get("create_user");
            assertEquals("1", driver.getString("user_id"));
            assertEquals("2", driver.getString("group"));
            // The offline event must carry the same id as the driver's create_user payload.
            StandIn.await(() -> got.containsKey("offline"));
            assertEquals(driver.getString("id"), got.get("offline"));

            // Another app's broadcast reaches none of the service's commands.
            PackageInfo other = new PackageInfo();
            other.packageName = "com.example.other";
            shadowOf(app.getPackageManager()).installPackage(other);
            // The other package's context does not hold PERMISSION, so its destroy is not
            // delivered. check_socket afterwards still gets socket_on, which shows the socket
            // stayed up.
            app.createPackageContext(other.packageName, 0).sendBroadcast(
                    new Intent(BroadcastHelper.ACTION).putExtra("INPUT_METHOD_CHANGED", "destroy"));
            idle();
            BroadcastHelper.sendInform(app, "check_socket");
            idle();
            assertTrue(sentMethods().contains("socket_on"));

            // The order as the client emits it. The service maps these keys to the extras that
            // assertOrderShown checks: description becomes the order name, delivry_adress the
            // store address, price the cost, and cash_type_id the payment.
            JSONObject order = new JSONObject().put("driver", "ii").put("description", "Pizza")
                    .put("address", "Garden Road 12").put("cash_type_id", "1")
                    .put("delivry_time", "12:30").put("username", "Sara").put("photo", "p.png")
                    .put("price", "15.00").put("order_id", "700").put("order_type_id", "1")
                    .put("user_adr_details", " ").put("delivry_adress", "Market Street 4")
                    .put("phone", "0500000004").put("delivry_lat", "30.1").put("delivry_long", "31.1")
                    .put("user_lat", "30.2").put("user_long", "31.2").put("user_id", "4");
            // Emitted with room 777, so the panel must become visible and the room id be stored as
            // "777".
            client.emit("invite_client", client.id(), "777", 1, order);
            StandIn.await(() -> main.findViewById(R.id.order_panel).getVisibility() == View.VISIBLE);
            assertOrderShown(main);
            assertEquals("777", helper.getRoomid());

            // Accepting must reach the client as a status_invited_room event.
            main.findViewById(R.id.accept_btn).performClick();
            StandIn.await(() -> got.containsKey("status"));

            // A room message must both appear in the chat view and be saved in the notifications
            // table, with its text in the title column.
            client.emit("room_message", "777", new JSONObject().put("id", client.id())
                    .put("message", "hello").put("time", "10:00 AM").put("imagesa", "1"));
            StandIn.await(() -> text(main, R.id.chat_text).contains("hello"));
            DBAdapter db = new DBAdapter(app).openDB();
            Cursor rows = db.getAllNotifications();
            boolean stored = false;
            while (rows.moveToNext()) {
                stored |= "hello".equals(rows.getString(rows.getColumnIndex("title")));
            }
            rows.close();
            db.close();
            assertTrue(stored);

            // After destroy and a location event, check_socket must be answered with socket_off as
            // the last recorded name.
            BroadcastHelper.sendInform(app, "destroy");
            BroadcastHelper.sendInform(app, "locationchanged", new Intent().putExtra("lat", 30.0));
            idle();
            BroadcastHelper.sendInform(app, "check_socket");
            idle();
            assertEquals("socket_off", sentMethods().get(sentMethods().size() - 1));
        } finally {
            client.disconnect();
            BroadcastHelper.sendInform(app, "destroy");
            idle();
            service.destroy();
        }
    }
}
