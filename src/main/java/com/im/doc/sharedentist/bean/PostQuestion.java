/*
 * Holds one question's record for two users, with each user's answer, time and score kept as
 * strings, plus an index and the question id.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class PostQuestion implements Serializable {

    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Equality depends only on qid, and hashCode returns 0 for every instance, which keeps the two
     * consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj instanceof PostQuestion) {
            PostQuestion tb = (PostQuestion) obj;
            return qid.equals(tb.qid);
        }

        return false;
    }

    public String index;

    public String qid;

    public String uid1_answer;

    public String uid1_time;

    public String uid2_answer;

    public String uid2_time;

    public String uid1_score;

    public String uid2_score;

}
