package com.im.doc.sharedentist.bean;

import java.util.List;

/**
 * Wrapper for the evaluation list returned by the server. list may be null or empty.
 */
public class ExpertEvaluateRespons {
    public List<ExpertEvaluate> list;
}
