// Stand-in for OkGo 3 (not served): turns the raw OkHttp response into the callback's type, off the main thread.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {
    T convertResponse(Response response) throws Throwable;
}
