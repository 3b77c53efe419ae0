/*
 * Stand-in for the ansen HTTP library's HTTPCaller (com.ansen.http.net), which no registry here
 * serves: a GET through OkHttp whose JSON reply Gson maps onto the given class, handed to the
 * callback on the main thread. A request that fails is logged and not answered.
 */
package com.ansen.http.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HTTPCaller {
    private static final HTTPCaller INSTANCE = new HTTPCaller();
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static HTTPCaller getInstance() {
        return INSTANCE;
    }

    public <T> void get(final Class<T> clazz, String url, Map<String, String> headers, final RequestDataCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("HTTPCaller", "GET failed", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final T obj = new Gson().fromJson(response.body().string(), clazz);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.dataCallback(obj);
                    }
                });
            }
        });
    }
}
