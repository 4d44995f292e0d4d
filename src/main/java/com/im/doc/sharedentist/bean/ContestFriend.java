package com.im.doc.sharedentist.bean;

/**
 * A contest player in the friend and online lists; the same fields make up a PK invite.
 */
public class ContestFriend {
    /**
     * Only invited has a setter; the other fields are never changed by the code shown here.
     */
    private int uid;
    private String nickName;
    private String photo;
    private int level;
    private double pkWinRate;
    private int pkNum;
    /** 1 online, 0 offline. */
    private int online;
    private int roomId;
    /** Set locally once an invite has been sent. */
    private boolean invited;

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public int getLevel() {
        return level;
    }

    public double getPkWinRate() {
        return pkWinRate;
    }

    public int getPkNum() {
        return pkNum;
    }

    public int getOnline() {
        return online;
    }

    public int getRoomId() {
        return roomId;
    }

    public boolean isInvited() {
        return invited;
    }

    /**
     * Only flips the local flag; nothing here sends or withdraws an invite.
     */
    public void setInvited(boolean invited) {
        this.invited = invited;
    }
}
