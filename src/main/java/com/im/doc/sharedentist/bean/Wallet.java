package com.im.doc.sharedentist.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's points and balance plus their task list.
 */
public class Wallet implements Serializable{

    public int uid;//	int		用户id
    public int mbi;//     int		MBi，相当于积分 的数量
    public String mbiExplain;//	string		MBi描述文字
    public int account;//	int		MB的数量
    public String updateDt;//最后一次更新时间
    public ArrayList<MtbTask> mbTasks; //	array		任务列表
}
