/*
 * Declares one Retrofit GET under Deliveries/delvieryDelay/ for a user id, returning LaterModel.
 * encoded = true inserts user_id into the path without escaping it.
 */
package com.aldaza.meshwarakdriver.Helpers;

import com.aldaza.meshwarakdriver.Items.LaterModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface ApiInterface {
    @Headers("Accept: Application/json")
    @GET("Deliveries/delvieryDelay/{user_id}.json")
    Call<LaterModel> getLater(@Path(value = "user_id", encoded = true) String user_id);


}
