package com.sydato.android.rest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sydato.android.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Calls the guide's backend (base URL from R.string.server_base_url) through the Retrofit interfaces
 * in rest.api and hands the outcome to a RestCallback on the main thread.
 */
public class RestClient {

    private static Context sContext;
    private static Retrofit sRetrofit;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface RestCallback {
        void onSuccess(Response<Object> response);

        /** An HTTP error status. */
        void onFailure(Response<Object> response);

        /** No answer: the server could not be reached or the reply could not be read. */
        void onFailure(Throwable throwable);
    }

    /** The class argument is not used: every api shares the one backend. */
    public RestClient(Class clazz) {
    }

    /** Called by the app start. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static <T> T service(Context context, Class<T> api) {
        init(context);
        return retrofit().create(api);
    }

    private static synchronized Retrofit retrofit() {
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(sContext.getString(R.string.server_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofit;
    }

    /**
     * Calls the method of that name and argument count on the api interface and enqueues its Call.
     */
    @SuppressWarnings("unchecked")
    public void requestAsync(Class api, String method, final RestCallback callback, Object... args) {
        Call<Object> call = null;

        try {
            for (Method candidate : api.getMethods()) {
                if (candidate.getName().equals(method) && candidate.getParameterTypes().length == args.length) {
                    call = (Call<Object>) candidate.invoke(retrofit().create(api), args);
                }
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalArgumentException(method, e);
        }

        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, final Response<Object> response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(response);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<Object> call, final Throwable t) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(t);
                    }
                });
            }
        });
    }

    /** Tells the user that a call failed. */
    public void onApiCallFailure(Context context, String message) {
        Toast.makeText(context, TextUtils.isEmpty(message) ? context.getString(R.string.ERROR) : message, Toast.LENGTH_SHORT).show();
    }
}
