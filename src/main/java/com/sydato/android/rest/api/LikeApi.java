/*
 * Declares the Retrofit calls to like or unlike an object and to list who liked it. The like and
 * unlike calls send the same LikePayload under a session header.
 */
package com.sydato.android.rest.api;

import com.sydato.android.rest.model.Like;
import com.sydato.android.rest.model.WhoLiked;
import com.sydato.android.rest.payload.LikePayload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Likes of posts, photos and the other content types.
 */
public interface LikeApi {

    @POST("likes")
    Call<Like> like(@Header("session") String session, @Body LikePayload payload);

    @HTTP(method = "DELETE", path = "likes", hasBody = true)
    Call<Like> unlike(@Header("session") String session, @Body LikePayload payload);

    @GET("likes/{productId}/{contentType}/{id}")
    Call<WhoLiked> getWhoLikedObject(@Header("session") String session, @Path("productId") String productId,
                                     @Path("contentType") String contentType, @Path("id") int id);
}
