/* Stand-in for OkGo's converter: turns the raw OkHttp response into T (runs on the background thread). */
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
