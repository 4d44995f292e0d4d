/*
 * Holds a check-in result: an integer tomorrowReward and a list of UserCheckinVO entries, exposed
 * through plain getters and setters that do no checks.
 */
package com.im.doc.sharedentist.maituibi.bean;

import java.util.List;

public class CheckinResponse {

    private int tomorrowReward;
    private List<UserCheckinVO> list;

    public int getTomorrowReward() {
        return tomorrowReward;
    }

    public void setTomorrowReward(int tomorrowReward) {
        this.tomorrowReward = tomorrowReward;
    }

    public List<UserCheckinVO> getList() {
        return list;
    }

    public void setList(List<UserCheckinVO> list) {
        this.list = list;
    }
}
