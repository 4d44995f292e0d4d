package com.im.doc.sharedentist.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 招聘职位列表
 */
public class JobHunting implements MultiItemEntity {
    public int id;//Id
    public String title;//str 招聘标题
    public int job;//职位类型ID
    public String position;//工作职位
    public String cityName;//所在城市
    public String corFullName;//院长全名
    /**
     * type is 1 for a recruitment post and 2 for a job seeker.
     */
    public int type;//职位类别 1 招聘   2 求职
    public String updateDt;//yyyy-MM-dd HH:mm
    public String photo;
    public String workYear;//求职者工作经验如 3年
    public String sex;//男  女
    public int age;//年纪
    public String createDt;//yyyy-MM-dd HH:mm 发布时间
    public String salary;//面议, 0-3k, 3-5k, 5-10k, 10-15k,  15k以上
    public String education;//求职者所需学历
    public String treatment;//求职者需求待遇
    public String doctorTitle;//str 求职者当前职称

    /**
     * The adapter item type is the job id, so each job value used needs a registered layout.
     */
    @Override
    public int getItemType() {
        return job;
    }
}
