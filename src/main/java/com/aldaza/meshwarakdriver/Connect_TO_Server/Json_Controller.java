/*
 * Sends GET requests and JSON POST requests through Volley for the app's screens. Each public
 * method builds a StringRequest whose listeners first close this instance's wait dialog and then
 * call the given VolleyCallback. send optionally shows that dialog and then queues the request.
 * The queue is one static instance shared by every Json_Controller, while the dialog field belongs
 * to the instance and holds only the most recent dialog it showed.
 */
package com.aldaza.meshwarakdriver.Connect_TO_Server;

import android.app.ProgressDialog;
import android.content.Context;

import com.aldaza.meshwarakdriver.R;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;

import java.nio.charset.Charset;

/**
 * Sends the app's Volley requests; the answer's text goes to the callback's onSuccess and any
 * Volley error (no answer, HTTP 4xx or 5xx) to onError.
 */
public class Json_Controller {
    /**
     * Created once, from the application context, on the first send. It therefore outlives any one
     * activity and is reused for all later requests.
     */
    private static RequestQueue requestQueue;
    private ProgressDialog pDialog;

    public void PostData2Server(Context context, String url, final String requestBody, VolleyCallback callback, boolean showProgress) {
        send(context, new StringRequest(Request.Method.POST, url, listener(callback), errorListener(callback)) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // The body is the caller's string encoded as UTF-8, which matches the charset
                // declared in getBodyContentType; Register, for example, passes the text of a
                // JSONObject.
                return requestBody.getBytes(Charset.forName("utf-8"));
            }
        }, showProgress);
    }

    public void GetDataFromServer(VolleyCallback callback, Context context, String url, boolean showProgress) {
        send(context, new StringRequest(Request.Method.GET, url, listener(callback), errorListener(callback)), showProgress);
    }

    private void send(Context context, StringRequest request, boolean showProgress) {
        if (showProgress) {
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getString(R.string.pleaswait));
            // Not cancelable, so the back key cannot dismiss it; only hideProgress closes it, on a
            // response or an error.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
    }

    private Response.Listener<String> listener(final VolleyCallback callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley calls listeners on the main thread, so the dialog is closed here before
                // the callback runs. A JSONException thrown by onSuccess is logged and not passed
                // on.
                hideProgress();
                try {
                    callback.onSuccess(response);
                } catch (JSONException e) {
                    AppLog.handleException("Json_Controller", e);
                }
            }
        };
    }

    private Response.ErrorListener errorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                callback.onError(error);
            }
        };
    }

    private void hideProgress() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
