/*
 * Holds one rating and moves it through an Android Parcel. A rating carries an id, a feedback
 * code, five double scores, text, an anonymity flag, the student and trainer involved, a subject
 * code, times and a list of images. writeToParcel writes every field in a fixed order, and the
 * protected Parcel constructor reads them back in exactly that order, with CREATOR as the entry
 * point Android uses to rebuild instances. The nested student, trainer and image objects are
 * written and read by their own Parcelable code.
 */
package com.ixnovel.tiantianlianche.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 评价实体
 */
public class RatingsEntity implements Parcelable {

    private int RatingId;
    private int Feedback;
    /**
     * The five scores are doubles with no range checked here, and unset scores read as 0.0.
     */
    private double ServicesQuality;
    private double TeachTech;
    private double CourseDesign;
    private double TeachEnv;
    private double TrainerQuality;
    private String Content;
    private boolean IsAnonymous;
    private StudentEntity Student;
    private TrainerEntity Trainer;
    private int Subject;
    private String TrainContent;
    private String CreateTime;
    /**
     * May be null or empty. writeTypedList and createTypedArrayList bring a null list back as null
     * and an empty list back as an empty ArrayList.
     */
    private List<ImagesEntity> Images;

    public int getRatingId() {
        return RatingId;
    }

    public void setRatingId(int RatingId) {
        this.RatingId = RatingId;
    }

    public int getFeedback() {
        return Feedback;
    }

    public void setFeedback(int Feedback) {
        this.Feedback = Feedback;
    }

    public double getServicesQuality() {
        return ServicesQuality;
    }

    public void setServicesQuality(double ServicesQuality) {
        this.ServicesQuality = ServicesQuality;
    }

    public double getTeachTech() {
        return TeachTech;
    }

    public void setTeachTech(double TeachTech) {
        this.TeachTech = TeachTech;
    }

    public double getCourseDesign() {
        return CourseDesign;
    }

    public void setCourseDesign(double CourseDesign) {
        this.CourseDesign = CourseDesign;
    }

    public double getTeachEnv() {
        return TeachEnv;
    }

    public void setTeachEnv(double TeachEnv) {
        this.TeachEnv = TeachEnv;
    }

    public double getTrainerQuality() {
        return TrainerQuality;
    }

    public void setTrainerQuality(double TrainerQuality) {
        this.TrainerQuality = TrainerQuality;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public boolean getIsAnonymous() {
        return IsAnonymous;
    }

    public void setIsAnonymous(boolean IsAnonymous) {
        this.IsAnonymous = IsAnonymous;
    }

    public StudentEntity getStudent() {
        return Student;
    }

    public void setStudent(StudentEntity Student) {
        this.Student = Student;
    }

    public TrainerEntity getTrainer() {
        return Trainer;
    }

    public void setTrainer(TrainerEntity Trainer) {
        this.Trainer = Trainer;
    }

    public int getSubject() {
        return Subject;
    }

    public void setSubject(int Subject) {
        this.Subject = Subject;
    }

    public String getTrainContent() {
        return TrainContent;
    }

    public void setTrainContent(String TrainContent) {
        this.TrainContent = TrainContent;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it changes this entity.
     */
    public List<ImagesEntity> getImages() {
        return Images;
    }

    public void setImages(List<ImagesEntity> Images) {
        this.Images = Images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read in the constructor at the same position. A
        // shift makes every later read take the wrong value.
        dest.writeInt(this.RatingId);
        dest.writeInt(this.Feedback);
        dest.writeDouble(this.ServicesQuality);
        dest.writeDouble(this.TeachTech);
        dest.writeDouble(this.CourseDesign);
        dest.writeDouble(this.TeachEnv);
        dest.writeDouble(this.TrainerQuality);
        dest.writeString(this.Content);
        // The flag goes out as one byte: 1 for true, 0 for false.
        dest.writeByte(this.IsAnonymous ? (byte) 1 : (byte) 0);
        // writeParcelable writes the class name and then the object, so StudentEntity and
        // TrainerEntity must themselves implement Parcelable for this to compile.
        dest.writeParcelable(this.Student, 0);
        dest.writeParcelable(this.Trainer, 0);
        dest.writeInt(this.Subject);
        dest.writeString(this.TrainContent);
        dest.writeString(this.CreateTime);
        dest.writeTypedList(this.Images);
    }

    public RatingsEntity() {
    }

    protected RatingsEntity(Parcel in) {
        this.RatingId = in.readInt();
        this.Feedback = in.readInt();
        this.ServicesQuality = in.readDouble();
        this.TeachTech = in.readDouble();
        this.CourseDesign = in.readDouble();
        this.TeachEnv = in.readDouble();
        this.TrainerQuality = in.readDouble();
        this.Content = in.readString();
        // Compares with 0 rather than 1, so any non-zero byte reads back as true. For example, the
        // byte 1 written for true gives 1 != 0, which is true.
        this.IsAnonymous = in.readByte() != 0;
        this.Student = in.readParcelable(StudentEntity.class.getClassLoader());
        this.Trainer = in.readParcelable(TrainerEntity.class.getClassLoader());
        this.Subject = in.readInt();
        this.TrainContent = in.readString();
        this.CreateTime = in.readString();
        // Builds each element with ImagesEntity.CREATOR, the counterpart of the writeTypedList
        // call above.
        this.Images = in.createTypedArrayList(ImagesEntity.CREATOR);
    }

    public static final Creator<RatingsEntity> CREATOR = new Creator<RatingsEntity>() {
        @Override
        public RatingsEntity createFromParcel(Parcel source) {
            return new RatingsEntity(source);
        }

        @Override
        public RatingsEntity[] newArray(int size) {
            return new RatingsEntity[size];
        }
    };
}
