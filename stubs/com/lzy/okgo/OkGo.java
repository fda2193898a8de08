/* Stand-in for the OkGo HTTP library (not served by any registry): only the members this app calls. */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private OkHttpClient client;
    // Calls whose result has not been delivered yet (main thread only)
    private final List<Call> calls = new ArrayList<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public void init(Application app) {
        client = new OkHttpClient();
    }

    /** Cancels the calls tagged with tag; their callbacks are not delivered. */
    public void cancelTag(Object tag) {
        for (Call call : calls) {
            if (call.request().tag() == tag) call.cancel();
        }
    }

    /** Runs request in the background; callback parses there, the results reach it on the main thread. */
    public <T> void enqueue(Request request, final Callback<T> callback) {
        final Call call = client.newCall(request);
        calls.add(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(call, callback, new Response<T>(null, e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> response;
                try {
                    // Any non-2xx code is an error here; the library fails only 404 and 5xx and
                    // passes others to convertResponse.
                    if (!raw.isSuccessful()) throw new IOException("HTTP " + raw.code());
                    response = new Response<>(callback.convertResponse(raw), null);
                } catch (Throwable t) {
                    response = new Response<>(null, t);
                } finally {
                    raw.close();
                }
                deliver(call, callback, response);
            }
        });
    }

    private <T> void deliver(final Call call, final Callback<T> callback, final Response<T> response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                calls.remove(call);
                if (call.isCanceled()) return;
                if (response.getException() == null) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            }
        });
    }
}
