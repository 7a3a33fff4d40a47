/*
 * Sign-in screen for drivers. On create it skips straight to DriverMain when a user id is already
 * stored and the stored group id is "3"; otherwise it shows the form. The login button posts the
 * username and password as JSON, saves the driver's profile from the reply through storeDriver,
 * and opens DriverMain. A receiver registered in onResume and removed in onDestroy closes the
 * screen when it is told "reg". setDefaultFont and replaceFont swap a static Typeface field by
 * reflection.
 */
package com.aldaza.meshwarakdriver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.aldaza.meshwarakdriver.Connect_TO_Server.ConnectivityReceiver;
import com.aldaza.meshwarakdriver.Connect_TO_Server.Json_Controller;
import com.aldaza.meshwarakdriver.Connect_TO_Server.VolleyCallback;
import com.aldaza.meshwarakdriver.Helpers.BroadcastHelper;
import com.aldaza.meshwarakdriver.Helpers.PreferenceHelper;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Log_in extends Activity {
    EditText username, password,phone_num;
    private Typeface lightFace, mediumFace;
    Button login_btn, reg_now;
    TextView title, new_now;
    PreferenceHelper helper;
    Receiver receiver;
    /**
     * Set when the receiver is registered; onDestroy checks it together with receiver before
     * unregistering.
     */
    boolean isReceiverRegistered=false;

    /**
     * Calligraphy wraps the base context so the font attributes in inflated layouts are applied.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A user id alone is not enough; the stored group id must also be "3", and any other group
        // falls through to the login form.
        if (!TextUtils.isEmpty(new PreferenceHelper(this).getUserId())) {
            helper = new PreferenceHelper(this);
            if (helper.getUserGroupId().equals("3")) {
                Intent i = new Intent(Log_in.this, DriverMain.class);
                startActivity(i);
                finish();
            }


        }



        // Crash reporting is started before the layout is loaded.
        Fabric.with(this, new Crashlytics());
        helper = new PreferenceHelper(this);
        // Sound is switched on and the driver is marked online each time this screen is created,
        // whether or not a login follows.
        helper.putSoundAvailability (true);
        helper.setONLINE(true);

        setContentView(R.layout.login);

        mediumFace = Typeface.createFromAsset(getAssets(), "fonts/GE_SS_Two_Medium.otf");
        lightFace = Typeface.createFromAsset(getAssets(), "fonts/GE_SS_Two_Light.otf");

        title = (TextView) findViewById(R.id.title);
        new_now = (TextView) findViewById(R.id.new_now);
        login_btn = (Button) findViewById(R.id.login_btn);
        reg_now = (Button) findViewById(R.id.reg_now);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        // The light face is set on all six text views and buttons here.
        title.setTypeface(lightFace);
        login_btn.setTypeface(lightFace);
        username.setTypeface(lightFace);
        password.setTypeface(lightFace);
        new_now.setTypeface(lightFace);
        reg_now.setTypeface(lightFace);


        // Register opens on top of this screen without finishing it; the Receiver below closes
        // this screen when a "reg" inform arrives.
        reg_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Log_in.this, Register.class);
                startActivity(intent);

            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The blank check trims the fields, but the untrimmed text is what gets posted, so
                // " bob " is sent with its spaces.
                if (username.getText().toString().trim().equals("") || password.getText().toString().trim().equals("")) {
                    Toast.makeText(Log_in.this, getString(R.string.pleasecomplete), Toast.LENGTH_SHORT).show();
                } else {

                    if (ConnectivityReceiver.isConnected()) {

                        JSONObject post_dict = new JSONObject();

                        try {
                            post_dict.put("username", username.getText().toString());
                            post_dict.put("password", password.getText().toString());
                            String requestBody = post_dict.toString();
                            Json_Controller json_controller = new Json_Controller();

                            // The reply text arrives in onSuccess; Volley failures arrive in
                            // onError.
                            json_controller.PostData2Server(Log_in.this, "https://backend.example/api/users/token", requestBody, new VolleyCallback() {
                                @SuppressLint("WrongConstant")
                                @Override
                                public void onSuccess(String result) {
                                    // An empty reply counts as a connection problem, not as bad
                                    // credentials.
                                    if (!result.equals("")) {
                                        try {
                                            JSONObject result_obj = new JSONObject(result);
                                            JSONObject jsonObject = result_obj.getJSONObject("data");
                                            // The group id is saved before it is checked, so it
                                            // stays stored even for an account that is then
                                            // refused.
                                            helper.setUserGroupId(jsonObject.getString("groupid"));

                                            if (helper.getUserGroupId().equals("3")) {
                                                // storeDriver must finish before navigation; if a
                                                // key is missing it throws and the catch below runs
                                                // instead.
                                                storeDriver(Log_in.this, helper, jsonObject, username.getText().toString());

                                                Intent intent = new Intent(Log_in.this, DriverMain.class);
                                                // NEW_TASK with CLEAR_TASK removes this screen and
                                                // anything below it from the back stack, so Back
                                                // from DriverMain does not return here.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);

                                                Toast.makeText(Log_in.this, getString(R.string.welcome) + " " + username.getText().toString(), Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                Toast.makeText(Log_in.this, getString(R.string.invaliddata), Toast.LENGTH_SHORT).show();
                                            }


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // Any JSON problem, whether in parsing or inside
                                            // storeDriver, ends with helper.Logout() and the
                                            // invaliddata message.
                                            helper.Logout();
                                            Toast.makeText(Log_in.this, getString(R.string.invaliddata), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(Log_in.this, getString(R.string.connectionerror), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    // Every Volley error, network or HTTP status, is shown as
                                    // invalid data.
                                    Toast.makeText(Log_in.this, getString(R.string.invaliddata), Toast.LENGTH_SHORT).show();
                                }
                            },false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Log_in.this, getString(R.string.connectionerror), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Log_in.this, getString(R.string.connectionerror), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Static so other screens can save a driver from the same JSON shape. Each key is read with
     * getString, which throws JSONException when the key is missing, and the steps run in order.
     * For example, if "car_model" is absent, then id, token, mobile, name, online and car type are
     * already in helper, but none of the editor values are saved, because apply is never reached.
     */
    public static void storeDriver(Context context, PreferenceHelper helper, JSONObject jsonObject, String name) throws JSONException {
        helper.setUserId(jsonObject.getString("id"));

        helper.setToken(jsonObject.getString("token"));
        helper.putPhone(jsonObject.getString("mobile"));
        helper.putUserName(name);
        helper.setONLINE(true);
        helper.setCartype(jsonObject.getString("car_type"));
        // Car details also go to the "user_Preferences" file. The server key "car_panel" is stored
        // as "plate_number", and the car photo name is stored as a full URL.
        SharedPreferences prefs = context.getSharedPreferences("user_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("car_type", jsonObject.getString("car_type"));
        editor.putString("mobile",jsonObject.getString("mobile"));
        editor.putString("car_model",  jsonObject.getString("car_model"));
        editor.putString("plate_number",  jsonObject.getString("car_panel"));
        editor.putString("car_photo","http://backend.example/library/drivers/umphotos/"+  jsonObject.getString("car_photo"));
        // apply makes the values visible at once and writes them to disk in the background.
        editor.apply();

        if (jsonObject.getString("photo")!=null){
            // The stored image is the photo name prefixed with the user photo base path.
            helper.setImage("http://backend.example/library/users/photo/"+jsonObject.getString("photo"));
        }
    }

    /**
     * Loads the asset font and passes it to replaceFont. fontAssetName is a path under assets;
     * staticTypefaceFieldName names a static Typeface field such as "DEFAULT".
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        replaceFont(staticTypefaceFieldName, regular);
    }

    /**
     * Overwrites the named static Typeface field by reflection. setAccessible allows writing a
     * field that is not public, and null is the receiver because the field is static. An unknown
     * name or a refused write is printed and ignored, leaving fonts unchanged. Only views that
     * read the field afterwards get the new face.
     */
    static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) {
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();

        } catch (IllegalAccessException e) {
            e.printStackTrace();

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // receiver stays non-null after the first resume, so coming back to this screen does not
        // register a second copy; it is removed only in onDestroy.
        if (receiver == null) {
            receiver = new Receiver();
            IntentFilter filter = new IntentFilter(BroadcastHelper.ACTION);
            // Only BroadcastHelper.ACTION broadcasts from senders holding
            // BroadcastHelper.PERMISSION reach it; the null handler makes onReceive run on the
            // main thread.
            registerReceiver(receiver, filter, BroadcastHelper.PERMISSION, null);
            isReceiverRegistered=true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (receiver != null&&isReceiverRegistered) {
            unregisterReceiver(receiver);

        }
    }
    /**
     * Reads a command name from the "INPUT_METHOD_CHANGED" extra; a null or empty name is ignored.
     */
    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String methodName = intent.getStringExtra("INPUT_METHOD_CHANGED");
            if (methodName != null && methodName.length() > 0) {
                switch (methodName) {

                    // "reg" closes this login screen; every other name is ignored.
                    case "reg":
                        Log_in.this.finish();
                        break;

                    default:
                        break;


                }
            }
        }
    }
}
