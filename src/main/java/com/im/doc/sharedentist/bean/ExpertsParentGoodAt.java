package com.im.doc.sharedentist.bean;

import java.util.List;

public class ExpertsParentGoodAt {
    /**
     * Groups child ExpertsGoodAt entries under one parent item.
     */
    public List<ExpertsGoodAt> expertsGoodAtList;
}
