/*
 * Declares two Retrofit calls: a multipart POST to the base URL itself, and a JSON GET of order
 * details for a user id, converted into OrderModel.
 */
package com.aldaza.meshwarakdriver.Connect_TO_Server;

import com.aldaza.meshwarakdriver.Items.OrderModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiService {

    /**
     * "." resolves to the base URL. Each element of the list becomes one section of the multipart
     * body.
     */
    @Multipart
    @POST(".")
    Call<ResponseBody> My_order(@Part List<MultipartBody.Part> multiParts);

    /**
     * With encoded = true, user_id goes into the path without escaping, so the caller must pass a
     * URL-safe value.
     */
    @Headers("Accept: Application/json")
    @GET("orderDetails/view/{user_id}.json")
    Call<OrderModel> getOrderDetails(@Path(value = "user_id", encoded = true) String user_id);
}
