/*
 * Declares a public class with no fields or methods.
 */
package com.im.doc.sharedentist.app;

public class Gallery {

}
