/* Stand-in for OkGo's request builder base: url, tag and parameters, then execute. */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    // String values, or File for multipart uploads
    protected final Map<String, Object> params = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    /** onStart runs first, so the callback may still add parameters. */
    public void execute(Callback<T> callback) {
        callback.onStart(this);
        OkGo.getInstance().enqueue(build(new okhttp3.Request.Builder().tag(tag)), callback);
    }

    protected abstract okhttp3.Request build(okhttp3.Request.Builder builder);

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }
}
