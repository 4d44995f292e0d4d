/*
 * Response wrapper holding the list of CommisiondSource entries in one field.
 */
package com.im.doc.sharedentist.bean;

import java.util.List;

public class CommisiondSourceResponse {
    public List<CommisiondSource> list;
}
