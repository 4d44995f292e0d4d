/*
 * Text span that carries a nickname and a user id inside styled text without changing how the text
 * looks.
 */
package com.im.doc.sharedentist.bean;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class RemindWho extends MetricAffectingSpan {

    public String remindNickName;
    public String remindUid;

    public RemindWho(String remindNickName, String remindUid) {
        this.remindNickName = remindNickName;
        this.remindUid = remindUid;
    }

    /**
     * Both overrides leave the paint as it is, so the span changes neither drawing nor measuring
     * and only marks a range of text.
     */
    @Override
    public void updateDrawState(TextPaint tp) {
    }

    @Override
    public void updateMeasureState(TextPaint p) {
    }

    /**
     * Two spans match when their uids are equal, whatever their nicknames, so an equals-based
     * lookup finds a mention by user.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RemindWho) {
            RemindWho inst = (RemindWho) obj;
            return inst.remindUid.equals(remindUid);
        } else {
            return false;
        }
    }
}
