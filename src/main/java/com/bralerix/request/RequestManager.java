/*
 * Holds one process-wide Retrofit client. The init and setBaseUrl calls store a slash-ended
 * address and drop the cached client, and the next call to api or create builds a new client for
 * that address. Callers enqueue Api calls with a Callback, which sorts Retrofit's two outcomes
 * into four hooks run on the main thread.
 */
package com.bralerix.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bralerix.model.app.ResultData;
import com.ikeyboard.theme.aesthetic.clouds.R;
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeCategoryList;
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeList;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The app's requests to its content server. The server address is the string resource server_url unless
 * {@link #setBaseUrl(String)} set another one.
 */
public final class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    private String baseUrl;
    private boolean baseUrlOverridden;
    private Retrofit retrofit;
    private Api api;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing once setBaseUrl has run, so its address is never replaced by server_url,
     * whichever call comes first.
     */
    public synchronized void init(Context context) {
        if (!baseUrlOverridden) {
            setUrl(context.getString(R.string.server_url));
        }
    }

    /** Points every later request at {@code url}; it wins over server_url. */
    public synchronized void setBaseUrl(String url) {
        baseUrlOverridden = true;
        setUrl(url);
    }

    public synchronized String baseUrl() {
        return baseUrl;
    }

    /**
     * Retrofit refuses a base URL whose path does not end in a slash, so one is added: "x" becomes
     * "x/". Clearing both caches makes the next request build a client for the new address. Only
     * synchronized methods call this.
     */
    private void setUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        retrofit = null;
        api = null;
    }

    /**
     * Built lazily under the lock, so concurrent first requests share one client.
     */
    private synchronized Retrofit retrofit() {
        if (baseUrl == null) {
            throw new IllegalStateException("RequestManager.init was not called");
        }
        if (retrofit == null) {
            Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks touch views: always deliver them on the main thread
                    .callbackExecutor(main::post)
                    .build();
        }
        return retrofit;
    }

    public synchronized Api api() {
        if (api == null) {
            api = create(Api.class);
        }
        return api;
    }

    /**
     * Not cached: each call asks the current client. A service made here keeps the address it was
     * made with, even after a later setBaseUrl.
     */
    public <T> T create(Class<T> service) {
        return retrofit().create(service);
    }

    public interface Api {
        /** Themes of {@code category}; an empty category lists all of them. */
        @GET("api/themes")
        Call<ResultData<ThemeList>> fetchThemeList(@Query("category") String category);

        @GET("api/theme_categories")
        Call<ResultData<ThemeCategoryList>> fetchThemeCategories();
    }

    /** Why a request failed when it was neither a network failure nor a server answer. */
    public static class Error extends Exception {
        public Error(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Sorts a call's outcome: a 2xx answer whose {@link ResultData#getErrorCode()} is 0 (or which has no body)
     * goes to {@link #onSuccess}, any other answer to {@link #onServerError}, a network failure to
     * {@link #onFailure(IOException)} (which by default calls {@link #onNoNetwork()}), anything else to
     * {@link #onError}.
     */
    public abstract static class Callback<T> implements retrofit2.Callback<T> {

        @Override
        public final void onResponse(Call<T> call, Response<T> response) {
            if (!response.isSuccessful()) {
                onServerError(response, response.message());
                return;
            }
            T body = response.body();
            // Only ResultData bodies are checked for an error code, and any other body type goes
            // straight to onSuccess.
            if (body instanceof ResultData && ((ResultData<?>) body).getErrorCode() != 0) {
                onServerError(response, ((ResultData<?>) body).getErrorMsg());
                return;
            }
            onSuccess(response, body);
        }

        @Override
        public final void onFailure(Call<T> call, Throwable t) {
            // A cancelled call reaches no hook at all.
            if (call.isCanceled()) {
                return;
            }
            if (t instanceof IOException) {
                onFailure((IOException) t);
            } else {
                // Any non-IO failure is wrapped. When it has no message, its toString, which is
                // then its class name, is used instead.
                onError(new Error(t), t.getMessage() == null ? t.toString() : t.getMessage());
            }
        }

        public void onSuccess(Response<T> response, T data) {
        }

        public void onServerError(Response<T> response, String message) {
        }

        public void onError(Error error, String message) {
        }

        /**
         * Overriding this replaces the onNoNetwork call, while overriding only onNoNetwork keeps
         * it.
         */
        public void onFailure(IOException e) {
            onNoNetwork();
        }

        public void onNoNetwork() {
        }
    }
}
