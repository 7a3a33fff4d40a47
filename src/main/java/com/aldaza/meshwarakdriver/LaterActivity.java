/*
 * Lists the orders that getLater returns for the stored user id. onCreate sets up the RecyclerView
 * with an empty list bound to Later_adapter and calls getData. getData shows the shared progress
 * dialog and enqueues the Retrofit call. The order details of the response's first delivery entry
 * are copied into the list; otherwise the no-data text is shown. The static show and remove
 * helpers manage the one dialog, and onDestroy removes it.
 */
package com.aldaza.meshwarakdriver;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aldaza.meshwarakdriver.Adapters.Later_adapter;
import com.aldaza.meshwarakdriver.Helpers.ApiClient;
import com.aldaza.meshwarakdriver.Helpers.ApiInterface;
import com.aldaza.meshwarakdriver.Helpers.PreferenceHelper;
import com.aldaza.meshwarakdriver.Items.LaterModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LaterActivity extends AppCompatActivity {
    RecyclerView later_recycler;
    ArrayList<LaterModel.DelvieryBean.OrderDetailsBean> arrayList;
    PreferenceHelper helper;
    Later_adapter adapter;
    TextView nodata;
    /**
     * Static, so one dialog is shared by every instance and the helpers below can be called
     * without an activity reference; onDestroy releases it with its activity.
     */
    private static ProgressDialog mProgressDialog;

    private LaterModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_later);
        later_recycler = findViewById(R.id.later_recycler);
        later_recycler.setLayoutManager(new LinearLayoutManager(this));
        later_recycler.setHasFixedSize(true);

        helper = new PreferenceHelper(this);
        arrayList = new ArrayList<>();
        adapter = new Later_adapter(arrayList, this);
        nodata = (TextView) findViewById(R.id.nodata);
        later_recycler.setAdapter(adapter);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the dialog here keeps the static field from holding a dialog tied to this
        // destroyed activity while a request is still running.
        removeSimpleProgressDialog();
    }


    public void getData() {
        // The dialog is not cancelable, so it stays until the response or failure callback removes
        // it.
        showSimpleProgressDialog(this, "", getString(R.string.pleaswait), false);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<LaterModel> call = apiService.getLater(helper.getUserId());
        // On Android, Retrofit delivers enqueue callbacks on the main thread, which is why they
        // can update views directly.
        call.enqueue(new Callback<LaterModel>() {
            @Override
            public void onResponse(Call<LaterModel> call, Response<LaterModel> response) {
                // The dialog is removed first in every case, including a null body, which leaves
                // the list and views as they were.
                removeSimpleProgressDialog();
                if (response.body() != null) {
                    // Clearing first means a repeated getData replaces the previous list instead
                    // of adding to it.
                    arrayList.clear();
                    model = response.body();

                    // Only the first "delviery" entry's order details are shown; with none, the
                    // no-data view is.
                    if (!model.getDelviery().isEmpty() && model.getDelviery().get(0).getOrderDetails().size() > 0) {
                        arrayList.addAll(model.getDelviery().get(0).getOrderDetails());
                        adapter.notifyDataSetChanged();
                        nodata.setVisibility(View.GONE);
                        later_recycler.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        later_recycler.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<LaterModel> call, Throwable t) {
                removeSimpleProgressDialog();
                Toast.makeText(LaterActivity.this, getString(R.string.connectionerror) , Toast.LENGTH_SHORT).show();
            }
        });
    }


    public static void showSimpleProgressDialog(Context context, String title,
                                                String msg, boolean isCancelable) {
        try {
            // A dialog is built only while the field is null. Later calls just reshow it, keeping
            // its original context, title and message, until removeSimpleProgressDialog clears the
            // field.
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialog.show(context, title, msg);
                mProgressDialog.setCancelable(isCancelable);
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();

        } catch (RuntimeException re) {
            re.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static void removeSimpleProgressDialog() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Nulling the field makes the next show call build a fresh dialog for the current
                // context.
                mProgressDialog = null;
            }
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();

        } catch (RuntimeException re) {
            re.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
