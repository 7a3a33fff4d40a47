/*
 * Lets the driver turn notification sound and online availability on or off. onCreate reads both
 * stored flags from PreferenceHelper to set the switches. It then attaches listeners that write
 * each change back. The availability listener also sends the text online or offline through
 * BroadcastHelper.
 */
package com.aldaza.meshwarakdriver;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;

import com.aldaza.meshwarakdriver.Helpers.BroadcastHelper;
import com.aldaza.meshwarakdriver.Helpers.PreferenceHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DriverSettings extends AppCompatActivity {
    Switch sound, availability;
    PreferenceHelper helper;
    ImageButton back;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_settings);

        helper = new PreferenceHelper(this);


        sound = (Switch) findViewById(R.id.switchSound);
        availability = (Switch) findViewById(R.id.switch_availability);
        back = (ImageButton) findViewById(R.id.openNavMenu);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both switches are set before their listeners are attached, so restoring the saved state
        // neither writes to preferences nor sends a broadcast.
        if (helper.getSoundAvailability()) {
            sound.setChecked(true);
        } else {
            sound.setChecked(false);
        }


        if (helper.getONLINE()) {
            availability.setChecked(true);
        } else {
            availability.setChecked(false);
        }


        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (isChecked) {
                    helper.putSoundAvailability(true);
                } else {
                    helper.putSoundAvailability(false);
                }

            }
        });

        // Each availability change is stored first and then announced, so switching back and forth
        // sends one broadcast per change.
        availability.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (isChecked) {

                    helper.setONLINE(true);
                    BroadcastHelper.sendInform(DriverSettings.this, "online");
                } else {

                    helper.setONLINE(false);
                    BroadcastHelper.sendInform(DriverSettings.this, "offline");
                }

            }
        });
    }


}
