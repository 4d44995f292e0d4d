package com.im.doc.sharedentist.maituibi.bean;

/**
 * One day's check-in; an empty one pads the calendar grid.
 */
public class UserCheckinVO {
    /** "yyyy-MM-dd". */
    private String rewardDt;
    /**
     * Stays 0 on the empty entries that pad the grid, just as rewardDt stays null.
     */
    private int reward;

    public String getRewardDt() {
        return rewardDt;
    }

    public void setRewardDt(String rewardDt) {
        this.rewardDt = rewardDt;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }
}
