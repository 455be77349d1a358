// Stand-in for the OkHttpRequest wrapper library (no registry serves it): builds the request and
// hands it on to OkHttp.
package com.lookballs.request;

import android.content.Context;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class OkHttpRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private String url;

    public static OkHttpRequest post(Context context) {
        return new OkHttpRequest();
    }

    public OkHttpRequest url(String url) {
        this.url = url;
        return this;
    }

    /** Posts an empty form; a null callback drops the answer. */
    public void async(final Callback callback) {
        Request request = new Request.Builder().url(url).post(new FormBody.Builder().build()).build();
        client.newCall(request).enqueue(callback != null ? callback : new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("OkHttpRequest", "post " + url + " failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
