package com.im.doc.sharedentist.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Logged-in or listed user; identity is the uid string.
 */
public class User implements Serializable {
    public String shareActionUrl;//分享地址
    public int repairman;//是否是维修师
    /**
     * 0 means the user has enough for this action, 1 means not.
     */
    public int mbPrice;// 社豆是否够本次操作，状态=0，能，= 1，不能

    public int doctorLevel;//扫二维码返回 是否是正式牙医（1正式牙医，0非正式牙医）
    //----以下是用户资料--------------------
    public int stoppub;//	int		是否禁言 1禁言
    public String uid;//	用户id
    public String token;
    public String ckey;
    public String skey;
    public int status;//	int		强制下线:1下线
    public String reason;//	string		下线原因
    public String phone;//	string		手机号
    public String password;//	string		登陆密码
    public String keywords;//	string		关键字模糊查询
    public int isCert;//	int		是否保留了 是否是牙医的状态 1是 0不是
    public int isChk;//资料是否完善 1是
    public int isStop;//1停用 0未停用
    public int isPaind;//	int		是否是vip: 1是vip  0不是vip
    public String xmppJid;//	string		绚糖jid
    public String xmppPassword;//	string		绚糖密码
    public int isBlack;//	int	0	是否拉黑  1拉黑 0未拉黑
    public int manager;  //是否是平台管理者 管理员  1是 0不是
    public int userType; //是否是VIP用户 vip  0普通用户 1VIP用户 2VIP主合作伙伴 3VIP服务商
    public String managerHomePage;  //管理员主页
    public String dentalName;//牙医团队

    public MeExpert expert;//	expert	JSONArray	牙医团队信息

    public int serviceId;//维修师主键Id

    /**
     * 0 means the user has no shop.
     */
    public long shopId;//	int		店铺id,等于0就是没有商品
    public int interestNum;//	int		会员关注的会 已关注的会员id,以逗号隔开
    public int hit;//	int		被访问次数
    public String updateDt;//	string		修改时间
    public String createDt;//	string		创建时间
    public String outid;//	string		外部id
    public String sex;//1:男 2:女  性别
    public String nickName;//	天天向上 //会员昵称,没填就用数据库默认的
    public String photo;//	头像，无头像传系统内置 非必须数
    public List<Authority> authorities;//权限列表
    public String intro;//个人介绍
    public String distanceStr;
    public String friendRemark;//好友备注

    public Wallet wallet;

    /**
     * Equal when the uid strings match; this object's uid must not be null.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        } else {
            if (object instanceof User) {
                User user = (User) object;
                return this.uid.equals(user.uid);
            }
        }
        return false;
    }

    /**
     * Constant hash agrees with uid-only equality, but every user lands in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    public String free;//免单
    public String cityName;//大本营所在城市

}
