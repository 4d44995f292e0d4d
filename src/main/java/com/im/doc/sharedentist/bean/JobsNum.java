package com.im.doc.sharedentist.bean;

/**
 * 招聘求职的简历数、招聘数
 */
public class JobsNum {
    /**
     * Counts for resumes and for recruitment posts.
     */
    public int resumeNum;//简历数
    public int recruitNum;//招聘数
}
