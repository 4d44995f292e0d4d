/*
 * Wraps a list of ExpertsOrder entries in one response object.
 */
package com.im.doc.sharedentist.bean;

import java.util.List;

public class ExpertsOrderResponse {
    public List<ExpertsOrder> list;
}
