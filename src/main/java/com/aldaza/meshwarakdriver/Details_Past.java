/*
 * Shows the details of a past order, taken from the launching Intent's string extras: order id,
 * pickup and drop-off places, fare parts, total and a fixed cash payment label. Some views are
 * filled twice: first from id, store_address, price and address, then overwritten by id, from, to
 * and total when those extras are present. Distance price, time price and total are shown with two
 * decimals, and an empty string counts as zero. The back button just finishes the activity.
 */
package com.aldaza.meshwarakdriver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Details_Past extends Activity {
    public ImageButton backbtn;
    TextView code_txt,code_company,time,asksomthing,loc2,deleviry_name,title7,type_payied,total_orders,amount_delv,totalorders;
    TextView amount_delv_txt,title6,title5,loc1,base_fare,title4,distance;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_past);

        backbtn = (ImageButton) findViewById(R.id.backbtn);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        code_txt = (TextView)findViewById(R.id.code_txt);
        code_company = (TextView)findViewById(R.id.code_company);
        title4 = (TextView)findViewById(R.id.title4);
        title5 = (TextView)findViewById(R.id.title5);
        loc1 = (TextView)findViewById(R.id.loc1);
        loc2 = (TextView)findViewById(R.id.loc2);
        title6 = (TextView)findViewById(R.id.title6);
        deleviry_name = (TextView)findViewById(R.id.deleviry_name);
        title7 = (TextView)findViewById(R.id.title7);
        type_payied = (TextView)findViewById(R.id.type_payied);
        total_orders = (TextView)findViewById(R.id.total_orders);
        amount_delv = (TextView)findViewById(R.id.amount_delv);
        amount_delv_txt = (TextView)findViewById(R.id.amount_delv_txt);
        asksomthing = (TextView)findViewById(R.id.asksomthing);
        totalorders = (TextView)findViewById(R.id.totalorders);

        // These first assignments act as defaults; the null-checked extras further down replace
        // them when they are provided.
        code_company.setText(getIntent().getStringExtra("id"));
        loc1.setText(getIntent().getStringExtra("store_address"));
        asksomthing.setText(getIntent().getStringExtra("price"));
        loc2.setText(getIntent().getStringExtra("address"));



         distance = (TextView)findViewById(R.id.distance);
         time = (TextView)findViewById(R.id.time);
        base_fare = (TextView)findViewById(R.id.base_fare);
        // The payment type always shows as cash; no extra controls it.
        type_payied.setText(getString(R.string.cash));

        if (getIntent().getStringExtra("id") != null) {
            code_company.setText(getIntent().getStringExtra("id"));
        }

        if (getIntent().getStringExtra("from") != null) {
            loc1.setText(getIntent().getStringExtra("from"));

        }

        if (getIntent().getStringExtra("to") != null)
            loc2.setText(getIntent().getStringExtra("to"));

        // Each price extra is formatted only when present. An empty value becomes 0 and shows as
        // 0.00, and 12.5 shows as 12.50.
        if (getIntent().getStringExtra("dist_price") != null) {
            String number =  getIntent().getStringExtra("dist_price");
            if(number.equals("")){
                number = "0";
            }
            Double formatted = Double.valueOf(number);

            distance.setText(String.format("%.2f", formatted));
        }
        if (getIntent().getStringExtra("time_price") != null) {

            String number =  getIntent().getStringExtra("time_price");
            if(number.equals("")){
                number = "0";
            }
            Double formatted = Double.valueOf(number);

            time.setText(String.format("%.2f", formatted));
        }
        // The base fare is shown exactly as passed, without the two-decimal formatting used for
        // the other prices.
        if (getIntent().getStringExtra("fare_price") != null)
            base_fare.setText(getIntent().getStringExtra("fare_price"));

        // When present, total replaces the price shown earlier in the same asksomthing view.
        if (getIntent().getStringExtra("total") != null) {

            String number =  getIntent().getStringExtra("total");
            if(number.equals("")){
                number = "0";
            }
            Double formatted = Double.valueOf(number);

            asksomthing.setText(String.format("%.2f", formatted));
        }
    }
}
