/*
 * Declares the single Retrofit sign-in call, which posts a name map and returns the session reply.
 */
package com.sydato.android.rest.api;

import com.sydato.android.rest.response.SessionResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sign-in: the body is {"name": ...}.
 */
public interface SessionApi {

    @POST("session")
    Call<SessionResponse> signIn(@Body Map<String, String> body);
}
