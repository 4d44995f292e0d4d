// Plain stand-in for the Tencent map search SDK: the base of every answer.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
