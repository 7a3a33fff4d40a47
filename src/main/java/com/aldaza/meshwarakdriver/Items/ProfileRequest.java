/*
 * Builds the URL of a profile request from the user id and token stored in preferences, and sends
 * no body.
 */
package com.aldaza.meshwarakdriver.Items;

import android.content.Context;

import com.aldaza.meshwarakdriver.Helpers.PreferenceHelper;

public class ProfileRequest extends BaseRequest {
    private PreferenceHelper helper;
Context context;
    public ProfileRequest(Context context) {
        super();
        this.context=context;
        // The helper is created once here and kept for every later getServiceUrl call.
        helper=new PreferenceHelper(context);
    }


    @Override
    public String getServiceUrl() {
        // Reads the id and token on each call, so values stored after construction are picked up.
        return "https://api.example/api/users/" + helper.getUserId() + "?token=" + helper.getToken();
    }

    @Override
    public String getData() {
        // Empty body: all request data is carried in the URL.
        return "";
    }
}
