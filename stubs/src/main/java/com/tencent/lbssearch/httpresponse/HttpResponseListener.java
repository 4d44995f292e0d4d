// Plain stand-in for the Tencent map search SDK: the callback of a search.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T extends BaseObject> {

    void onSuccess(int statusCode, T object);

    void onFailure(int statusCode, String message, Throwable throwable);
}
