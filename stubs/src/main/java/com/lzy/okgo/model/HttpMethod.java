// Stand-in for OkGo 3 (not served): the two methods this app sends.
package com.lzy.okgo.model;

public enum HttpMethod {
    GET, POST
}
