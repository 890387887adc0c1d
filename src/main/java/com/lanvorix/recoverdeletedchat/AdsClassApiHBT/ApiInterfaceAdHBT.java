/*
 * Declares the ad-config call: a form-encoded POST of the app's package name, as field package, to
 * api.php, with the reply parsed into ResponseAppHBT.
 */
package com.lanvorix.recoverdeletedchat.AdsClassApiHBT;

import com.lanvorix.recoverdeletedchat.modal.ResponseAppHBT;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterfaceAdHBT {
        @POST("api.php")
        @FormUrlEncoded
        Call<ResponseAppHBT> getAll(
                @Field("package") String package_name);


}
