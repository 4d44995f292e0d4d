/*
 * Serializable group that holds a list of ExpertsGoodAt specialty entries.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;
import java.util.List;

public class ExpertsParentGoodAt implements Serializable {
    public List<ExpertsGoodAt> expertsGoodAtList;
}
