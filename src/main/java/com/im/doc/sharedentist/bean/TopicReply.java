package com.im.doc.sharedentist.bean;

/**
 * Replies sort by id, ascending.
 */
public class TopicReply implements Comparable<TopicReply> {
    public int id;
    public int uid;//	int		评论人id
    public String userPhoto;//	string		评论人用户头像
    public String nickName;//	string		评论人用户昵称
    public String createDt;//	string		创建时间
    public String content;//	string		评论内容
    public String atUids;//	string//		艾特的用户id 以逗号隔开
    public int loveBelike;//	int		点赞状态 1点赞 2取消点赞
    public String loveName;//	string		点赞者昵称 以逗号隔开
    public int loveShow;//	int		是否能点赞 1能 0不能
    public int status;//	int	0	版主可见 1任何人可见
    public int loveReg;//	int	0	禁言标记



    @Override
    public int compareTo(TopicReply another) {
        // With ids 4 and 9, 4 minus 9 is -5, so reply 4 comes first.
        return this.id - another.id;
    }
}
