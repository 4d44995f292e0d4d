/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.im.doc.baselibrary.bean;

public class BaseResponse {
}
