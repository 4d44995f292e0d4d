/*
 * XML element subclass that only adds constructors. The two-argument form passes a null namespace
 * to the superclass.
 */
package com.im.doc.baselibrary.bean;

import telnolor.jaxmpp.core.client.xml.DefaultElement;

public class ExtendElement extends DefaultElement {

    public ExtendElement(String name) {
        super(name);
    }

    public ExtendElement(String name, String value, String xmlns) {
        super(name, value, xmlns);
    }

    public ExtendElement(String name, String value) {
        super(name, value, null);
    }
}
