/*
 * Holds one course's fields as plain private properties with getters and setters, with no
 * serialization annotations, so code has to copy values into it one by one. Most values are
 * Strings, including the price, which is stored apart from the currency. Only hasTeacherInfo has a
 * non-default starting value.
 */
package com.zallazo.classchosen.dataBean;

public class CourseBean {

    private String mCourseCategory;
    private String mCoursePlayer;
    private String mCourseIntroduction;
    private String mClassSubject;
    private String mClassTime;
    private String mTeacherImageUrl;
    private String mTeacherName;
    private String mTeacherIdentity;
    /**
     * Kept as a String, unlike the double price in ClassListBean, so any number formatting happens
     * before it is set.
     */
    private String mCoursePrice;
    private String mCurrency;
    private int recommendation;
    /**
     * Starts true, so a bean counts as having teacher info until setHasTeacherInfo(false) is
     * called.
     */
    private boolean hasTeacherInfo=true;
    /**
     * A long, while the ids in ClassListBean and OnlyLessonDetailBean are int, so int ids widen
     * into it without loss.
     */
    private long mCourseId;
    private int mLessonNum;
    private int mNum;

    public String getCourseCategory() {
        return mCourseCategory;
    }

    public void setCourseCategory(String courseCategory) {
        mCourseCategory = courseCategory;
    }

    public String getCoursePlayer() {
        return mCoursePlayer;
    }

    public void setCoursePlayer(String coursePlayer) {
        mCoursePlayer = coursePlayer;
    }

    public String getCourseIntroduction() {
        return mCourseIntroduction;
    }

    public void setCourseIntroduction(String courseIntroduction) {
        mCourseIntroduction = courseIntroduction;
    }

    public String getClassSubject() {
        return mClassSubject;
    }

    public void setClassSubject(String classSubject) {
        mClassSubject = classSubject;
    }

    public String getClassTime() {

        return mClassTime;
    }

    public void setClassTime(String classTime) {
        mClassTime = classTime;
    }

    public String getTeacherImageUrl() {
        return mTeacherImageUrl;
    }

    public void setTeacherImageUrl(String teacherImageUrl) {
        mTeacherImageUrl = teacherImageUrl;
    }

    public String getTeacherName() {
        return mTeacherName;
    }

    public void setTeacherName(String teacherName) {
        mTeacherName = teacherName;
    }

    public String getTeacherIdentity() {
        return mTeacherIdentity;
    }

    public void setTeacherIdentity(String teacherIdentity) {
        mTeacherIdentity = teacherIdentity;
    }

    public String getCoursePrice() {
        return mCoursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        mCoursePrice = coursePrice;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public long getCourseId() {
        return mCourseId;
    }

    public void setCourseId(long courseId) {
        mCourseId = courseId;
    }

    /**
     * Leaves out mCourseId, recommendation and hasTeacherInfo, and wraps the int fields mLessonNum
     * and mNum in quotes as if they were strings.
     */
    @Override
    public String toString() {
        return "CourseBean{" +
                "mCourseCategory='" + mCourseCategory + '\'' +
                ", mCoursePlayer='" + mCoursePlayer + '\'' +
                ", mCourseIntroduction='" + mCourseIntroduction + '\'' +
                ", mClassSubject='" + mClassSubject + '\'' +
                ", mClassTime='" + mClassTime + '\'' +
                ", mTeacherImageUrl='" + mTeacherImageUrl + '\'' +
                ", mTeacherName='" + mTeacherName + '\'' +
                ", mTeacherIdentity='" + mTeacherIdentity + '\'' +
                ", mCoursePrice='" + mCoursePrice + '\'' +
                ", mCurrency='" + mCurrency + '\'' +
                ", mLessonNum='" + mLessonNum + '\'' +
                ", mNum='" + mNum + '\'' +
                '}';
    }

    /**
     * Getters and setters for the two count fields keep the m prefix in their names, unlike the
     * other accessors.
     */
    public int getmLessonNum() {
        return mLessonNum;
    }

    public void setmLessonNum(int mLessonNum) {
        this.mLessonNum = mLessonNum;
    }

    public int getmNum() {
        return mNum;
    }

    public void setmNum(int mNum) {
        this.mNum = mNum;
    }

    public boolean isHasTeacherInfo() {
        return hasTeacherInfo;
    }

    public void setHasTeacherInfo(boolean hasTeacherInfo) {
        this.hasTeacherInfo = hasTeacherInfo;
    }

    /**
     * Copied as a plain int and given no meaning by this class; it defaults to 0 when never set.
     */
    public int getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(int recommendation) {
        this.recommendation = recommendation;
    }

}
