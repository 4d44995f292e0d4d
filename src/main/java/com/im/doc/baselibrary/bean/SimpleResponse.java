package com.im.doc.baselibrary.bean;

import java.io.Serializable;

/**
 * A server answer without data: JsonConvert reads it for LzyResponse<Void>.
 */
public class SimpleResponse implements Serializable {

    private static final long serialVersionUID = -1477609349345966116L;

    public int ret;
    public String msg;

    /**
     * Copies ret and msg into an LzyResponse whose data stays unset.
     */
    public LzyResponse toLzyResponse() {
        LzyResponse lzyResponse = new LzyResponse();
        lzyResponse.ret = ret;
        lzyResponse.msg = msg;
        return lzyResponse;
    }
}
