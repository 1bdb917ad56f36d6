/*
 * Lighter course record with only an id, begin and end times, a name, a training time and two
 * flags, using plain getters and setters and no validation.
 */
package com.ixnovel.tiantianlianche.model;

public class StuCourseSimpleModel {
    /**
     * CourseId is a String here, unlike the int CourseId in StuCourseModel.
     */
    private String CourseId;
    private String BeginTime;
    private String EndTime;
    private String CourseName;
    private int TrainTime;
    /**
     * Both flags default to false, and their getters use the getIs prefix rather than is.
     */
    private boolean IsTaked;
    private boolean IsPublish;

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public int getTrainTime() {
        return TrainTime;
    }

    public void setTrainTime(int trainTime) {
        TrainTime = trainTime;
    }

    public boolean getIsTaked() {
        return IsTaked;
    }

    public void setIsTaked(boolean isTaked) {
        IsTaked = isTaked;
    }

    public boolean getIsPublish() {
        return IsPublish;
    }

    public void setIsPublish(boolean isPublish) {
        IsPublish = isPublish;
    }
}
