/*
 * Collects a new driver's five fields, checks that they are filled and the network is up, and
 * posts them as JSON through Json_Controller. On an answer with a data object, the group id is
 * stored, the rest goes through Log_in.storeDriver, and then come the reg broadcast,
 * Confirm_Register and finish. A parse failure clears the stored login again. Every failure ends
 * in a toast and leaves the form as typed.
 */
package com.aldaza.meshwarakdriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.aldaza.meshwarakdriver.Connect_TO_Server.ConnectivityReceiver;
import com.aldaza.meshwarakdriver.Connect_TO_Server.Json_Controller;
import com.aldaza.meshwarakdriver.Connect_TO_Server.VolleyCallback;
import com.aldaza.meshwarakdriver.Helpers.BroadcastHelper;
import com.aldaza.meshwarakdriver.Helpers.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Registers a new driver, stores the answer as a login does, closes Log_in through the "reg"
 * broadcast and leads to Confirm_Register.
 */
public class Register extends Activity {
    EditText username, password, mobile, car_model, plate_number;
    private Typeface lightFace;
    Button register_btn;
    PreferenceHelper helper;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        helper = new PreferenceHelper(this);

        // The typeface is loaded from assets once and then set on each of the five fields and on
        // the button.
        lightFace = Typeface.createFromAsset(getAssets(), "fonts/GE_SS_Two_Light.otf");

        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        mobile = (EditText) findViewById(R.id.mobile);
        car_model = (EditText) findViewById(R.id.car_model);
        plate_number = (EditText) findViewById(R.id.plate_number);
        register_btn = (Button) findViewById(R.id.register_btn);
        username.setTypeface(lightFace);
        password.setTypeface(lightFace);
        mobile.setTypeface(lightFace);
        car_model.setTypeface(lightFace);
        plate_number.setTypeface(lightFace);
        register_btn.setTypeface(lightFace);

        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All five fields must be non-blank after trimming, but the values are sent
                // untrimmed; a field holding only spaces blocks the request.
                if (username.getText().toString().trim().equals("") || password.getText().toString().trim().equals("")
                        || mobile.getText().toString().trim().equals("") || car_model.getText().toString().trim().equals("")
                        || plate_number.getText().toString().trim().equals("")) {
                    Toast.makeText(Register.this, getString(R.string.pleasecomplete), Toast.LENGTH_SHORT).show();
                } else if (ConnectivityReceiver.isConnected()) {

                    // Reached only when the device is online at click time. A request sent now can
                    // still fail later and end in onError.
                    JSONObject post_dict = new JSONObject();

                    try {
                        post_dict.put("username", username.getText().toString());
                        post_dict.put("password", password.getText().toString());
                        post_dict.put("mobile", mobile.getText().toString());
                        post_dict.put("car_model", car_model.getText().toString());
                        // The plate number goes out under the key car_panel, not plate_number.
                        post_dict.put("car_panel", plate_number.getText().toString());
                        String requestBody = post_dict.toString();
                        Json_Controller json_controller = new Json_Controller();

                        // showProgress is false, so no wait dialog appears, and a second tap while
                        // waiting sends a second request.
                        json_controller.PostData2Server(Register.this, "https://backend.example/api/users/register", requestBody, new VolleyCallback() {
                            @Override
                            public void onSuccess(String result) {
                                // An empty answer is treated as a connection problem. Any other
                                // text must be JSON whose data object holds groupid, or the
                                // JSONException leads to the catch below.
                                if (!result.equals("")) {
                                    try {
                                        JSONObject result_obj = new JSONObject(result);
                                        JSONObject jsonObject = result_obj.getJSONObject("data");
                                        // If storeDriver throws after this line, the group id is
                                        // already saved; the catch then calls Logout on the
                                        // helper, and nothing after the failing read runs.
                                        helper.setUserGroupId(jsonObject.getString("groupid"));
                                        Log_in.storeDriver(Register.this, helper, jsonObject, username.getText().toString());

                                        // The username passed above is the field's text when the
                                        // answer arrives, not when the button was tapped. reg goes
                                        // out before Confirm_Register opens and this screen
                                        // finishes.
                                        BroadcastHelper.sendInform(Register.this, "reg");
                                        Intent intent = new Intent(Register.this, Confirm_Register.class);
                                        startActivity(intent);
                                        finish();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        helper.Logout();
                                        Toast.makeText(Register.this, getString(R.string.invaliddata), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(Register.this, getString(R.string.connectionerror), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // Any Volley error, such as a timeout or an HTTP error status,
                                // shows invaliddata rather than connectionerror.
                                Toast.makeText(Register.this, getString(R.string.invaliddata), Toast.LENGTH_SHORT).show();
                            }
                        }, false);
                    } catch (JSONException e) {
                        // JSONObject.put declares JSONException, so this catch is required; it
                        // shows connectionerror and sends nothing.
                        e.printStackTrace();
                        Toast.makeText(Register.this, getString(R.string.connectionerror), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Register.this, getString(R.string.connectionerror), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
