/*
 * Serializable wallet record holding a uid, the int values mbi and account, an updateDt string, a
 * list of MtbTask entries and an explanation text. Each is a public field and also has a getter
 * and setter. The list accessors hand over the same ArrayList instance, so a change made through
 * either side shows on both.
 */
package com.im.doc.sharedentist.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MtbWallet implements Serializable {
    public int uid;
    public int mbi;
    public int account;
    public String updateDt;
    public ArrayList<MtbTask> mbTasks;

    public String mbiExplain;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getMbi() {
        return mbi;
    }

    public void setMbi(int mbi) {
        this.mbi = mbi;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public String getUpdateDt() {
        return updateDt;
    }

    public void setUpdateDt(String updateDt) {
        this.updateDt = updateDt;
    }

    public ArrayList<MtbTask> getMbTasks() {
        return mbTasks;
    }

    public void setMbTasks(ArrayList<MtbTask> mbTasks) {
        this.mbTasks = mbTasks;
    }

    public String getMbiExplain() {
        return mbiExplain;
    }

    public void setMbiExplain(String mbiExplain) {
        this.mbiExplain = mbiExplain;
    }
}
