/*
 * Gson fills message from the JSON key "message" and success from the key matching the field name.
 */
package com.aldaza.meshwarakdriver.Connect_TO_Server;

import com.google.gson.annotations.SerializedName;

public class ServerResponse {
    @SerializedName("message")
    String message;

    boolean success;

    public String getMessage(){
        return message;
    }
    boolean getSuccess(){
        return success;
    }

}
