/*
 * Shows a confirmation screen after registration. It forces a left-to-right layout and applies the
 * light font to the title, the message and the button. Tapping the button opens DriverMain and
 * closes this screen, so pressing back does not return to it.
 */
package com.aldaza.meshwarakdriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aldaza.meshwarakdriver.Helpers.PreferenceHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Confirm_Register extends Activity {
    private Typeface mediumFace, lightFace;
    TextView title, con_txt;
    Button register_btn;
    PreferenceHelper helper;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its font injection apply to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_register);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        helper = new PreferenceHelper(this);

        mediumFace = Typeface.createFromAsset(getAssets(), "fonts/GE_SS_Two_Medium.otf");
        lightFace = Typeface.createFromAsset(getAssets(), "fonts/GE_SS_Two_Light.otf");

        title = (TextView) findViewById(R.id.title);
        con_txt = (TextView) findViewById(R.id.con_txt);

        register_btn = (Button) findViewById(R.id.register_btn);

        title.setTypeface(lightFace);
        con_txt.setTypeface(lightFace);
        register_btn.setTypeface(lightFace);

        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(Confirm_Register.this,DriverMain.class);

                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back in
                // DriverMain will not reopen it.
                finish();



            }
        });
    }


}
