/*
 * Volley request callback. onSuccess gets the response text and may throw JSONException while
 * parsing it, and onError gets the failure.
 */
package com.aldaza.meshwarakdriver.Connect_TO_Server;

import com.android.volley.VolleyError;

import org.json.JSONException;

public interface VolleyCallback {
    void onSuccess(String result) throws JSONException;
    void onError(VolleyError result);
}
