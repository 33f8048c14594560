/*
 * Declares the game server's endpoints for Retrofit. Their paths have no leading slash, so they
 * resolve under ApiClient's base URL, which must end in a slash. Login is the one call without an
 * Authorization header, since its answer is where the token comes from. Most calls send form
 * fields, which Retrofit writes through each value's toString; joinOpenTable alone sends a JSON
 * body through the Gson converter ApiClient installs. Every call yields a ResponseBody, so the
 * caller reads the text and must close the body once done.
 */
package com.altetro.android.rest;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The game server's REST calls. The first argument of every call after login is the bearer token
 * stored by AppSession; each answer is handed on as raw text.
 */
public interface ApiInterface {

    /**
     * Six form fields and no header; Retrofit leaves a null argument out of the form rather than
     * sending it empty.
     */
    @FormUrlEncoded
    @POST("api/login")
    Call<ResponseBody> doLogin(@Field("email") String email,
                               @Field("password") String password,
                               @Field("device_model") String deviceModel,
                               @Field("device_type") String deviceType,
                               @Field("fcm_token") String fcmToken,
                               @Field("os_version") String osVersion);

    @GET("api/resume-game")
    Call<ResponseBody> resumeGame(@Header("Authorization") String token);

    @GET("api/profile")
    Call<ResponseBody> getProfile(@Header("Authorization") String token);

    /**
     * page and limit become query parameters, so page 2 with limit 10 requests
     * api/account-summary?page=2&limit=10; nothing here checks their range.
     */
    @GET("api/account-summary")
    Call<ResponseBody> getAccountSummary(@Header("Authorization") String token,
                                         @Query("page") int page,
                                         @Query("limit") int limit);

    @GET("api/transfer-summary")
    Call<ResponseBody> getTransferSummary(@Header("Authorization") String token,
                                          @Query("page") int page,
                                          @Query("limit") int limit);

    /**
     * The Gson converter writes the JsonObject as the request body, so its keys are whatever the
     * caller put in.
     */
    @POST("api/open-table/join")
    Call<ResponseBody> joinOpenTable(@Header("Authorization") String token,
                                     @Body JsonObject body);

    /**
     * Retrofit rejects a FormUrlEncoded method that has no Field parameter, so every form call
     * here must keep at least one.
     */
    @FormUrlEncoded
    @POST("api/change-password")
    Call<ResponseBody> changePassword(@Header("Authorization") String token,
                                      @Field("old_password") String oldPassword,
                                      @Field("new_password") String newPassword);

    @FormUrlEncoded
    @POST("api/profile/image")
    Call<ResponseBody> updateProfile(@Header("Authorization") String token,
                                     @Field("profile_image") String imageKey);

    /**
     * boot_value is sent as text, so the caller decides how a number is written.
     */
    @GET("api/tables")
    Call<ResponseBody> getTableByBootValue(@Header("Authorization") String token,
                                           @Query("boot_value") String bootValue);

    @FormUrlEncoded
    @POST("api/table/join")
    Call<ResponseBody> joinTable(@Header("Authorization") String token,
                                 @Field("table_id") String tableId);

    @GET("api/table/join-requests")
    Call<ResponseBody> getJoinRequest(@Header("Authorization") String token,
                                      @Query("table_id") String tableId);

    /**
     * request_id names one pending request at the given table; reject below has the same shape.
     */
    @FormUrlEncoded
    @POST("api/table/join-requests/accept")
    Call<ResponseBody> acceptRequest(@Header("Authorization") String token,
                                     @Field("table_id") String tableId,
                                     @Field("request_id") String requestId);

    @FormUrlEncoded
    @POST("api/table/join-requests/reject")
    Call<ResponseBody> rejectRequest(@Header("Authorization") String token,
                                     @Field("table_id") String tableId,
                                     @Field("request_id") String requestId);

    @FormUrlEncoded
    @POST("api/table/leave")
    Call<ResponseBody> leaveTable(@Header("Authorization") String token,
                                  @Field("table_id") String tableId);

    /**
     * game_type is sent as given; no value is checked here.
     */
    @FormUrlEncoded
    @POST("api/game/start")
    Call<ResponseBody> startGame(@Header("Authorization") String token,
                                 @Field("table_id") String tableId,
                                 @Field("game_type") String gameType);

    @FormUrlEncoded
    @POST("api/game/see-cards")
    Call<ResponseBody> seeCards(@Header("Authorization") String token,
                                @Field("table_id") String tableId);

    @FormUrlEncoded
    @POST("api/game/pack")
    Call<ResponseBody> pack(@Header("Authorization") String token,
                            @Field("table_id") String tableId);

    /**
     * amount is a long and is_doubled a boolean, both form-encoded as text: 400 and true give
     * amount=400&is_doubled=true. blindChaal below sends the same fields to its own path.
     */
    @FormUrlEncoded
    @POST("api/game/chaal")
    Call<ResponseBody> normalChaal(@Header("Authorization") String token,
                                   @Field("table_id") String tableId,
                                   @Field("amount") long amount,
                                   @Field("is_doubled") boolean isDoubled);

    @FormUrlEncoded
    @POST("api/game/blind-chaal")
    Call<ResponseBody> blindChaal(@Header("Authorization") String token,
                                  @Field("table_id") String tableId,
                                  @Field("amount") long amount,
                                  @Field("is_doubled") boolean isDoubled);

    /**
     * user_id is an int here and in sideShow but a String in the side-show answers below; either
     * way the form carries decimal text such as user_id=7.
     */
    @FormUrlEncoded
    @POST("api/game/show")
    Call<ResponseBody> showCards(@Header("Authorization") String token,
                                 @Field("table_id") String tableId,
                                 @Field("user_id") int userId);

    @FormUrlEncoded
    @POST("api/game/side-show")
    Call<ResponseBody> sideShow(@Header("Authorization") String token,
                                @Field("table_id") String tableId,
                                @Field("user_id") int userId);

    @FormUrlEncoded
    @POST("api/game/side-show/accept")
    Call<ResponseBody> sideShowAccept(@Header("Authorization") String token,
                                      @Field("table_id") String tableId,
                                      @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("api/game/side-show/reject")
    Call<ResponseBody> sideShowReject(@Header("Authorization") String token,
                                      @Field("table_id") String tableId,
                                      @Field("user_id") String userId);
}
