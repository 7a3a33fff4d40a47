/*
 * Abstract request that holds an access token; each subclass supplies its service URL and request
 * body string.
 */
package com.aldaza.meshwarakdriver.Items;

public abstract class BaseRequest {
    protected String mAccessToken;

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public abstract String getServiceUrl();
      public abstract String getData();
}
