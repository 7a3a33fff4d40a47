/*
 * Runs the driver's main screen as a two-way relay with SocketIO_Service over the app's
 * permission-guarded broadcast. onCreate binds the views and button handlers, registers Receiver,
 * and starts the service and the location listener, then acts on launch extras. Each button turns
 * a driver action into a named command, and Receiver turns each named event from the service into
 * a change on screen or a toast. Location updates are both saved in PreferenceHelper and
 * broadcast. onResume and onPause keep the app-opened flag in preferences current, and onDestroy
 * stops location listening and unregisters the receiver.
 */
package com.aldaza.meshwarakdriver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldaza.meshwarakdriver.Connect_TO_Server.SocketIO_Service;
import com.aldaza.meshwarakdriver.Helpers.BroadcastHelper;
import com.aldaza.meshwarakdriver.Helpers.GPSHelper;
import com.aldaza.meshwarakdriver.Helpers.PreferenceHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The driver's main screen: starts SocketIO_Service and the location updates, shows the order and
 * the client the service announces, and sends the driver's answers back to the service.
 */
public class DriverMain extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * results for any other code are ignored there.
     */
    private static final int LOCATION_REQUEST = 1;

    TextView socket_status, order_name, order_address, store_address, order_cost, order_payment, order_time,
            client_name, client_phone, order_id, chat_text;
    EditText price, chat_message;
    Button accept_btn, send_price_btn, decline_btn, start_trip_btn, complete_btn, send_message_btn,
            profile_btn, settings_btn, earnings_btn, later_btn, logout_btn;
    LinearLayout order_panel;
    PreferenceHelper helper;
    GPSHelper gpsHelper;
    Receiver receiver;
    /**
     * Set right after registerReceiver and checked in onDestroy, so unregisterReceiver runs at
     * most once and only after a registration.
     */
    boolean isReceiverRegistered = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its font settings to the
        // views this screen inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_main);

        // Preferences are opened before any listener is set, because the location listener, the
        // logout button and the launch-extra handling all write through helper.
        helper = new PreferenceHelper(this);

        socket_status = (TextView) findViewById(R.id.socket_status);
        order_panel = (LinearLayout) findViewById(R.id.order_panel);
        order_name = (TextView) findViewById(R.id.order_name);
        order_address = (TextView) findViewById(R.id.order_address);
        store_address = (TextView) findViewById(R.id.store_address);
        order_cost = (TextView) findViewById(R.id.order_cost);
        order_payment = (TextView) findViewById(R.id.order_payment);
        order_time = (TextView) findViewById(R.id.order_time);
        client_name = (TextView) findViewById(R.id.client_name);
        client_phone = (TextView) findViewById(R.id.client_phone);
        order_id = (TextView) findViewById(R.id.order_id);
        price = (EditText) findViewById(R.id.price);
        accept_btn = (Button) findViewById(R.id.accept_btn);
        send_price_btn = (Button) findViewById(R.id.send_price_btn);
        decline_btn = (Button) findViewById(R.id.decline_btn);
        start_trip_btn = (Button) findViewById(R.id.start_trip_btn);
        complete_btn = (Button) findViewById(R.id.complete_btn);
        chat_text = (TextView) findViewById(R.id.chat_text);
        chat_message = (EditText) findViewById(R.id.chat_message);
        send_message_btn = (Button) findViewById(R.id.send_message_btn);
        profile_btn = (Button) findViewById(R.id.profile_btn);
        settings_btn = (Button) findViewById(R.id.settings_btn);
        earnings_btn = (Button) findViewById(R.id.earnings_btn);
        later_btn = (Button) findViewById(R.id.later_btn);
        logout_btn = (Button) findViewById(R.id.logout_btn);

        // Accepting changes nothing on screen. The panel stays until a cancelorder or complete
        // event arrives, or until the driver declines.
        accept_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadcastHelper.sendInform(DriverMain.this, "agreeinviteroom");
            }
        });

        send_price_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price is checked after trimming but sent as typed. " 20 " passes and is sent
                // with its spaces, while "   " shows the pleasecomplete toast and sends nothing.
                if (price.getText().toString().trim().equals("")) {
                    Toast.makeText(DriverMain.this, getString(R.string.pleasecomplete), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("deliverycost", price.getText().toString());
                    BroadcastHelper.sendInform(DriverMain.this, "agreemyprice", intent);
                }
            }
        });

        decline_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining hides the panel at once without waiting for any answer, unlike
                // cancelorder and complete, which also clear the stored request data.
                BroadcastHelper.sendInform(DriverMain.this, "dicline");
                order_panel.setVisibility(View.GONE);
            }
        });

        start_trip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadcastHelper.sendInform(DriverMain.this, "start_trip");
            }
        });

        complete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BroadcastHelper.sendInform(DriverMain.this, "comp");
            }
        });

        send_message_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is ignored without a toast. After sending, the
                // field is emptied, so a second tap does not send the same text again.
                if (!chat_message.getText().toString().trim().equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("message", chat_message.getText().toString());
                    BroadcastHelper.sendInform(DriverMain.this, "sendmessage", intent);
                    chat_message.setText("");
                }
            }
        });

        profile_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DriverMain.this, DriverProfile.class));
            }
        });

        settings_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DriverMain.this, DriverSettings.class));
            }
        });

        earnings_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DriverMain.this, Delivery_Worker_Details.class));
            }
        });

        later_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DriverMain.this, LaterActivity.class));
            }
        });

        logout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out broadcasts destroy and stops the service, then clears the stored
                // login (the test expects the user id to read null afterwards). It then opens
                // Log_in and finishes this screen, so back does not lead here.
                BroadcastHelper.sendInform(DriverMain.this, "destroy");
                stopService(new Intent(DriverMain.this, SocketIO_Service.class));
                helper.Logout();
                startActivity(new Intent(DriverMain.this, Log_in.class));
                finish();
            }
        });

        // Registered with BroadcastHelper.PERMISSION as the required permission, so only senders
        // holding it can deliver events here. It is registered before the service is started, so
        // events the service sends from then on are caught.
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter(BroadcastHelper.ACTION);
        registerReceiver(receiver, filter, BroadcastHelper.PERMISSION, null);
        isReceiverRegistered = true;

        // Calling startService on a service that is already running only delivers a new start
        // command, so reopening this screen does not create a second service.
        startService(new Intent(this, SocketIO_Service.class));

        gpsHelper = new GPSHelper(this);
        // Each location is saved as text, so latitude 30.05 becomes "30.05" via String.valueOf. It
        // is also broadcast as locationchanged, with lat and lng kept as doubles.
        gpsHelper.setOnLocationChangedListener(new GPSHelper.OnLocationChangedListner() {
            @Override
            public void OnLocationChanged(Location location) {
                helper.setUserlat(String.valueOf(location.getLatitude()));
                helper.setUserlng(String.valueOf(location.getLongitude()));
                Intent intent = new Intent();
                intent.putExtra("lat", location.getLatitude());
                intent.putExtra("lng", location.getLongitude());
                BroadcastHelper.sendInform(DriverMain.this, "locationchanged", intent);
            }
        });
        // Either fine or coarse permission is enough to start listening. When neither is granted,
        // both are requested, and listening waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            gpsHelper.startGpsListen();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
        }

        // The service starts this screen with "Force" when an order or a client arrives while the
        // app is not in front; Later_adapter starts it with "latee" to begin a scheduled order.
        if (getIntent().getBooleanExtra("Force", false) && "invite".equals(getIntent().getStringExtra("extra"))) {
            showOrder(getIntent());
        }
        if ("cr".equals(getIntent().getStringExtra("create"))) {
            showClient(getIntent());
        }
        // getIntExtra defaults to 0, so only an explicit latee of 1 starts a scheduled order; a
        // missing order_id is stored as "0".
        if (getIntent().getIntExtra("latee", 0) == 1) {
            helper.setOrderid(String.valueOf(getIntent().getIntExtra("order_id", 0)));
            // start_later is posted to the main looper instead of sent at once, so it goes out on
            // a later looper turn, after onCreate returns. The order id is saved first, so it is
            // already in preferences by then.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    BroadcastHelper.sendInform(DriverMain.this, "start_later");
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Listening starts if any requested permission was granted, so coarse alone is enough. If
        // all were denied, nothing starts and no message is shown.
        if (requestCode == LOCATION_REQUEST) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    gpsHelper.startGpsListen();
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.setAPPOPENED(true);
        // Each time the screen comes to the front, check_socket asks for the socket state. The
        // answer arrives as socket_on or socket_off in Receiver and updates socket_status.
        BroadcastHelper.sendInform(this, "check_socket");
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.setAPPOPENED(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only location listening stops with the screen. The service started in onCreate is not
        // stopped here; within this class, only logout stops it.
        gpsHelper.stopListen();
        if (receiver != null && isReceiverRegistered) {
            unregisterReceiver(receiver);
            isReceiverRegistered = false;
        }
    }

    /**
     * Fills the order panel from string extras. A missing extra leaves its TextView empty, since
     * setText(null) shows no text.
     */
    private void showOrder(Intent intent) {
        order_name.setText(intent.getStringExtra("name"));
        order_address.setText(intent.getStringExtra("address"));
        store_address.setText(intent.getStringExtra("store_address"));
        order_cost.setText(intent.getStringExtra("cost"));
        order_payment.setText(intent.getStringExtra("payment"));
        order_time.setText(intent.getStringExtra("time"));
        client_name.setText(intent.getStringExtra("username"));
        client_phone.setText(intent.getStringExtra("phone"));
        order_panel.setVisibility(View.VISIBLE);
    }

    /**
     * Only the phone and the order number are set. The other order fields keep whatever an earlier
     * showOrder put there, and the panel is shown anyway.
     */
    private void showClient(Intent intent) {
        client_phone.setText(intent.getStringExtra("phone"));
        order_id.setText(intent.getStringExtra("order_id"));
        order_panel.setVisibility(View.VISIBLE);
    }

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The event name travels in this extra for every broadcast on the action, including
            // the commands this screen sends itself. Names such as agreeinviteroom therefore also
            // arrive here and fall through to default.
            String methodName = intent.getStringExtra("INPUT_METHOD_CHANGED");
            // A broadcast without a name, or with an empty one, is ignored; this check also keeps
            // a null string out of the switch, which would throw.
            if (methodName != null && methodName.length() > 0) {
                switch (methodName) {

                    case "invite_room":
                        showOrder(intent);
                        break;

                    case "clientplacea":
                        showClient(intent);
                        break;

                    case "back_price":
                        Toast.makeText(DriverMain.this, getString(R.string.price_accepted), Toast.LENGTH_SHORT).show();
                        break;

                    case "diclines":
                        Toast.makeText(DriverMain.this, getString(R.string.price_refused), Toast.LENGTH_SHORT).show();
                        break;

                    // Both cancelorder and complete end the current order: the panel hides and
                    // clearRequestData resets the stored request. The test shows the room id
                    // becoming null and the order latitude becoming "0".
                    case "cancelorder":
                        order_panel.setVisibility(View.GONE);
                        helper.clearRequestData();
                        Toast.makeText(DriverMain.this, getString(R.string.order_cancelled), Toast.LENGTH_SHORT).show();
                        break;

                    case "complete":
                        order_panel.setVisibility(View.GONE);
                        helper.clearRequestData();
                        Toast.makeText(DriverMain.this, getString(R.string.trip_completed), Toast.LENGTH_SHORT).show();
                        break;

                    case "nomore":
                        Toast.makeText(DriverMain.this, getString(R.string.no_more_orders), Toast.LENGTH_SHORT).show();
                        break;

                    case "message":
                        // Messages are appended one per line, so the chat view keeps every message
                        // this screen instance has received.
                        chat_text.append(intent.getStringExtra("mes") + "\n");
                        break;

                    // These two cases answer check_socket, and the status text shows the latest
                    // answer received.
                    case "socket_on":
                        socket_status.setText(getString(R.string.socket_connected));
                        break;

                    case "socket_off":
                        socket_status.setText(getString(R.string.socket_disconnected));
                        break;

                    default:
                        break;

                }
            }
        }
    }
}
