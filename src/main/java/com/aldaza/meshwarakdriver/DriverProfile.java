/*
 * Shows the signed-in driver's profile. The name and photo come from PreferenceHelper, the mobile
 * number is read directly from the user_Preferences shared preferences, and Glide loads the photo
 * into the image view. The menu button only closes the screen.
 */
package com.aldaza.meshwarakdriver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.aldaza.meshwarakdriver.Helpers.PreferenceHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DriverProfile extends AppCompatActivity {
    ImageView experts_image;
    TextView name_account, email_account, phone_account;
    ImageButton openNavMenu;
    PreferenceHelper helper;
    private String mobile;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_profile);

        helper = new PreferenceHelper(this);

        openNavMenu = (ImageButton) findViewById(R.id.openNavMenu);
        openNavMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        experts_image = (ImageView) findViewById(R.id.experts_image);

        name_account = (TextView) findViewById(R.id.name_account);
        email_account = (TextView) findViewById(R.id.email_account);
        phone_account = (TextView) findViewById(R.id.phone_account);

        SharedPreferences prefsDrv = this.getSharedPreferences("user_Preferences", Context.MODE_PRIVATE);

        // This falls back to null when no mobile value was saved, and the phone line then shows no
        // text.
        mobile = prefsDrv.getString("mobile", null);


        name_account.setText(helper.getUserName());
        phone_account.setText(mobile);

        // Glide.with(this) ties the image load to this activity's lifecycle, so the load is
        // dropped if the activity is destroyed first.
        Glide.with(this).load(helper.getImage()).into(experts_image);

    }
}
