package com.im.doc.sharedentist.bean;

import java.io.Serializable;

public class GameUploadFail implements Serializable {
    /**
     * Serializable so a failed upload can be kept and resent later. questions holds JSON text.
     */
    public String vsid;//String服务器返回ID
    public String ouid;//自己的ID
    public String oscore;//自己的成绩
    public String auid;//对手ID
    public String ascore;//对手的成绩
    public String questions;//用户对战成绩如格式: { "quesIndex": 0, "score": 20, "answerTime": 6009, "answer": "1"}
}
