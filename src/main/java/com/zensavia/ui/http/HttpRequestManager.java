/*
 * Sends each request on OkHttp's threads through one shared client. Every outcome goes through
 * deliver, which runs the callback on the main thread so that it can touch views.
 */
package com.zensavia.ui.http;

import com.zensavia.sdk.utils.SdkHandlerUtils;
import com.zensavia.sdk.utils.SdkLogUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts SDK requests as forms and reads the server's {"code","msg","data"} answer: code 0 is
 * success with data, any other code a failure with msg. Results arrive on the main thread.
 */
public class HttpRequestManager {
    public static final String LOG_TAG = "HttpRequestManager";
    /**
     * Also used when an answer cannot be read, so this code covers more than lost connections.
     */
    public static final int CODE_NETWORK_ERROR = -1;
    /**
     * Made lazily on the first getInstance call. AppLaunch reads its client to tell whether calls
     * are still running.
     */
    private static HttpRequestManager instance;
    private final OkHttpClient client = new OkHttpClient();

    public interface Callback {
        void onSuccess(JSONObject data);

        void onFailed(int code, String msg);
    }

    public static HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void post(CustomHttpParams params, final Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.getHttpParams().getParams().entrySet()) {
            // A null value is sent as an empty field, because the form builder rejects null.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        SdkLogUtils.i(LOG_TAG, "post " + params.getUrl());
        Request request = new Request.Builder().url(params.getUrl()).post(body.build()).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, CODE_NETWORK_ERROR, "网络异常：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closes the response once the body has been read, and also when parsing throws.
                try (Response answer = response) {
                    JSONObject json = new JSONObject(answer.body().string());
                    int code = json.getInt("code");
                    JSONObject data = json.optJSONObject("data");
                    // Code 0 always gives non-null data, an empty object when data is absent, so
                    // deliver treats it as success; other codes pass null. Example:
                    // {"code":3,"msg":"x"} reaches onFailed(3, "x"), and a missing msg gives empty
                    // text.
                    deliver(callback, code == 0 ? (data == null ? new JSONObject() : data) : null, code, json.optString("msg"));
                } catch (Exception e) {
                    // Text that is not JSON, or a missing or non-integer code, ends up here.
                    deliver(callback, null, CODE_NETWORK_ERROR, "数据异常：" + e.getMessage());
                }
            }
        });
    }

    private void deliver(final Callback callback, final JSONObject data, final int code, final String msg) {
        SdkHandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success is decided by whether data is present, not by the code.
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    SdkLogUtils.i(LOG_TAG, "failed " + code + " " + msg);
                    callback.onFailed(code, msg);
                }
            }
        });
    }
}
