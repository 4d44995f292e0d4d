package com.im.doc.sharedentist.bean;

/**
 * @描述： 视频实体类
 */

public class Video {
	/**
	 * Video link, duration and cover size, all kept as strings.
	 */
	public String videoUrl; //视频地址
    public String videoTimeLength; //视频时长
    public String coverImageUrl; //视频封面图
    public String imageWidth; //视频封面图宽
    public String imageHeight; //视频封面图高

}
