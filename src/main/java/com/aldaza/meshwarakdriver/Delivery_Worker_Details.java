/*
 * Shows the driver's earnings and order history as two panels on one screen. onCreate binds the
 * views and wires the two tab labels to swap which panel is visible. It then attaches an empty
 * list to the RecyclerView through Past_adapter and calls trans. trans fetches a JSON report for
 * the stored user id through Json_Controller. Its callback shows the total with its 80% and 20%
 * splits, turns each order of the first delivery entry into a Last_orders_item, fills the shared
 * list in place, reverses it, and either notifies the adapter or shows the empty-state text.
 */
package com.aldaza.meshwarakdriver;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.aldaza.meshwarakdriver.Adapters.Past_adapter;
import com.aldaza.meshwarakdriver.Connect_TO_Server.Json_Controller;
import com.aldaza.meshwarakdriver.Connect_TO_Server.VolleyCallback;
import com.aldaza.meshwarakdriver.Helpers.PreferenceHelper;
import com.aldaza.meshwarakdriver.Items.Last_orders_item;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Delivery_Worker_Details extends AppCompatActivity {
    private Typeface lightFace, mediumFace;

    private TextView no_orders,title1,title2,MyBalance_worker_total_all,MyBalance_worker_total_cut,title3,balace_i_have_to_pay,titleee;
    TextView title;
    private RecyclerView canceled_orders;
    private ArrayList<Last_orders_item> arrayList;
    private Past_adapter adapter;
    PreferenceHelper helper;
    LinearLayout show_balance;
    LinearLayout show_history;
    TextView  click_balance;
    TextView click_history;
    /**
     * Last total parsed from the server; it is set only when the response's total is not the text
     * null.
     */
    double total;

    TextView order_namees;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery__worker__details);

        // setLayoutDirection exists only from API 17, so older devices keep their default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        mediumFace = Typeface.createFromAsset(getAssets(), "fonts/GE_SS_Two_Medium.otf");
        lightFace = Typeface.createFromAsset(getAssets(), "fonts/GE_SS_Two_Light.otf");

        canceled_orders = findViewById(R.id.canceled_orders);
        canceled_orders.setLayoutManager(new LinearLayoutManager(this));
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's items
        // change.
        canceled_orders.setHasFixedSize(true);


        helper = new PreferenceHelper(this);


        title = findViewById(R.id.title);
        no_orders = (TextView) findViewById(R.id.no_orders);

        MyBalance_worker_total_all = (TextView) findViewById(R.id.MyBalance_worker_total_all);
        MyBalance_worker_total_cut = (TextView) findViewById(R.id.MyBalance_worker_total_cut);
        balace_i_have_to_pay = (TextView) findViewById(R.id.balace_i_have_to_pay);
        title1 = (TextView) findViewById(R.id.titled);
        title2 = (TextView) findViewById(R.id.titles);
        title3 = (TextView) findViewById(R.id.titlee);
        titleee = (TextView) findViewById(R.id.titleee);


       click_balance = (TextView)findViewById(R.id.click_balance);
       click_history = (TextView)findViewById(R.id.click_history);
      show_history = (LinearLayout) findViewById(R.id.show_history);
     show_balance = (LinearLayout)findViewById(R.id.show_balance);


        // The two tab labels work as a toggle: a tap underlines the tapped label, clears the other
        // label's underline and shows only the matching panel.
        click_balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_balance.setBackgroundResource(R.drawable.my_account_underline);
                click_history.setBackgroundResource(R.drawable.my_account_no_underline);
                show_history.setVisibility(View.GONE);
                show_balance.setVisibility(View.VISIBLE);



            }
        });

        click_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click_history.setBackgroundResource(R.drawable.my_account_underline);
                click_balance.setBackgroundResource(R.drawable.my_account_no_underline);
                show_history.setVisibility(View.VISIBLE);
                show_balance.setVisibility(View.GONE);

            }
        });





        title.setTypeface(lightFace);
        MyBalance_worker_total_all.setTypeface(lightFace);
        MyBalance_worker_total_cut.setTypeface(lightFace);
        balace_i_have_to_pay.setTypeface(lightFace);
        title1.setTypeface(lightFace);
        title2.setTypeface(lightFace);
        title3.setTypeface(lightFace);
        titleee.setTypeface(lightFace);


        // trans adds to this same list object after it has been handed to the adapter, then calls
        // notifyDataSetChanged rather than building a new adapter.
        arrayList = new ArrayList<>();
        adapter = new Past_adapter(this, arrayList);

        canceled_orders.setAdapter(adapter);

        // The request starts once per activity creation, after the adapter is in place, so the
        // callback has something to update.
        trans();
    }

    /**
     * Results come back through the VolleyCallback: onSuccess parses and displays them, and
     * onError shows two toasts.
     */
    public void trans() {
        Json_Controller mainobj = new Json_Controller();
        mainobj.GetDataFromServer(new VolleyCallback() {
            @Override
            public void onSuccess(String success) {
                // An empty response is treated as a connection failure; it only shows a toast, and
                // the views keep their layout defaults.
                if (!success.equals("")) {
                    try {
                        String status_label = "";
                        JSONObject main_obj = new JSONObject(success);

                        // All report data sits under the array key; if that key is missing, the
                        // outer catch logs the error and skips the visibility updates below.
                        JSONObject prices = main_obj.getJSONObject("array");
                        try {
                            // A missing key or a wrongly typed value from here to the end of the
                            // order loop is caught below. Items added before the failure stay, and
                            // the empty-state check still runs.
                            JSONArray delivery = prices.getJSONArray("delviery");
                            // With no "delviery" entry the list is empty and the balances still show.
                            JSONArray orders = delivery.length() > 0
                                    ? delivery.getJSONObject(0).getJSONArray("order_details") : new JSONArray();

                            // When total is the text null, no balances or orders are filled, so
                            // the list stays empty and the no-orders text appears.
                            if(!prices.getString("total").equals("null")) {
                                total = Double.parseDouble(prices.getString("total"));
                                // Formatted to two decimals in the default locale; for example,
                                // 150 shows as 150.00.
                                MyBalance_worker_total_all.setText(String.format("%.2f", total));


                                // 80% of the total is the driver's share, the remaining 20% is owed
                                double percent = (total * 80) / 100;
                                MyBalance_worker_total_cut.setText(String.format("%.2f", percent));


                                // Worked example: a total of 150 gives 120.00 as the driver's cut
                                // and 30.00 as the amount to pay.
                                double percents = (total * 20) / 100;
                                balace_i_have_to_pay.setText(String.format("%.2f", percents));




                                // Only orders from the first delivery entry are listed; an empty
                                // delivery array gives an empty orders array, so the loop does not
                                // run.
                                for (int i = 0; i < orders.length(); i++) {

                                    JSONObject order = orders.getJSONObject(i);
                                    Last_orders_item item = new Last_orders_item();

                                    // Only statuses 2, 3 and 4 assign a label; any other status
                                    // gets an empty one.
                                    status_label = "";
                                    int order_status = order.getInt("order_status");

                                    if (order_status == 3) {

                                        status_label = getString(R.string.canceled);

                                    } else if (order_status == 2) {

                                        status_label = getString(R.string.underdeliverey);

                                    } else if (order_status == 4) {

                                        status_label = getString(R.string.donee);

                                    }



                                    item.setId(order.getString("id"));
                                    item.setPending(status_label);
                                    item.setOrder_details(order.getString("description"));
                                    item.setPrice(order.getString("amount"));
                                    item.setFrom(order.getString("from_place"));
                                    item.setTo(order.getString("to_place"));
                                    // approve is stored as the item's order type; a value that is
                                    // not an integer throws JSONException, which is caught below.
                                    item.setOrder_type(order.getInt("approve"));
                                    // The same order_status is stored again as text, next to the
                                    // label chosen above from its integer value.
                                    item.setOrder_status(order.getString("order_status"));
                                    item.setBase_fare(order.getString("paysfair"));
                                    item.setDistance_price(order.getString("distance_price"));
                                    item.setTime_price(order.getString("time_price"));


                                    arrayList.add(item);

                                }

                            }

                            
                        } catch (JSONException | NullPointerException e1) {

                            e1.printStackTrace();

                        }

                        // Reversing puts the last order in the response at the top of the list.
                        Collections.reverse(arrayList);
                        // This runs even after a caught parsing error, so a partial or empty list
                        // still gets the right visibility.
                        if (arrayList.size() == 0) {
                            no_orders.setVisibility(View.VISIBLE);
                            canceled_orders.setVisibility(View.GONE);
                        } else {
                            no_orders.setVisibility(View.GONE);
                            canceled_orders.setVisibility(View.VISIBLE);
                            // The adapter is notified only when items exist; with an empty list
                            // the RecyclerView stays hidden.
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(Delivery_Worker_Details.this, "Error while connecting to server event !!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Shows the raw Volley error text first, then the generic message as a second
                // toast.
                Toast.makeText(Delivery_Worker_Details.this, ""+error, Toast.LENGTH_SHORT).show();

                Toast.makeText(Delivery_Worker_Details.this, "Error while connecting to server event !!", Toast.LENGTH_SHORT).show();

            }
        }, Delivery_Worker_Details.this, "http://server.example/api/Deliveries/totalprices/" + helper.getUserId(),true);
    }
}
