/*
 * Built once from an OnSellCourseItem, read through getters only, and carried between screens by
 * writing every field to a Parcel and reading them back in the same order through the Parcel
 * constructor and CREATOR. Only the twenty-three fields declared here are written, and nothing
 * inherited from DataSupport. There are no setters, so a bean never changes after it is built or
 * unparcelled.
 */
package com.ixnovel.tiantianlianche.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnovel.tiantianlianche.model.CourseEntity;
import com.ixnovel.tiantianlianche.model.OnSellCourseItem;
import com.ixnovel.tiantianlianche.model.TrainerEntity;

import org.litepal.crud.DataSupport;

/**
 * Flat, persistable copy of one course on sale, as CourseDetailActivity shows it: the course's
 * fields and its trainer's, spread into columns of one row. It is also passed between screens as a
 * Parcelable (KEY_COURSE_INFO).
 */
public class OnSellCourseBean extends DataSupport implements Parcelable {

    /**
     * Course fields, copied from the item's CourseEntity. Codes such as Subject, CarType,
     * PaymentMethod and CourseType stay the server's ints.
     */
    private String CourseId;
    private String CourseName;
    private int Subject;
    private int AttendNumber;
    private String TrainContent;
    private int TrainTime;
    private String BeginTime;
    private double Price;
    private int CarType;
    private String ServiceContent;
    private int PaymentMethod;
    private int CourseType;
    private String Address;
    private String Notes;
    /**
     * SoldCount comes from the item itself, not from its course.
     */
    private int SoldCount;

    /**
     * Trainer fields: Gender and SchoolName come from the trainer view model, and the rest from
     * its TrainerEntity.
     */
    private String UserId;
    private String FirstName;
    private String PhoneNumber;
    private String HeadImgUrl;
    private String Gender;
    private String SchoolName;
    /**
     * The server sends no district with a course on sale, so the constructor leaves it null.
     */
    private String SchoolDistrict;
    private int WorkingYears;

    /**
     * No-argument constructor that LitePal uses when it reads rows back; every field keeps its
     * default.
     */
    public OnSellCourseBean() {
    }

    /**
     * Copies what the item holds; a missing course, trainer view model or trainer leaves its
     * fields empty.
     */
    public OnSellCourseBean(OnSellCourseItem item) {
        // String.valueOf turns the item's id into text, so a course id of 42 is stored as "42".
        CourseId = String.valueOf(item.getCourseId());
        SoldCount = item.getSoldCount();
        // Taken from the item itself, as OrderBean does, not from the trainer view model.
        WorkingYears = item.getWorkingYears();
        // Without a course, the course strings stay null and the numbers, Price included, stay 0.
        CourseEntity course = item.getCourse();
        if (course != null) {
            CourseName = course.getCourseName();
            Subject = course.getSubject();
            AttendNumber = course.getAttendNumber();
            TrainContent = course.getTrainContent();
            TrainTime = course.getTrainTime();
            BeginTime = course.getBeginTime();
            Price = course.getPrice();
            CarType = course.getCarType();
            ServiceContent = course.getServiceContent();
            PaymentMethod = course.getPaymentMethod();
            CourseType = course.getCourseType();
            Address = course.getAddress();
            Notes = course.getNotes();
        }
        OnSellCourseItem.TrainerViewModelEntity trainerViewModel = item.getTrainerViewModel();
        if (trainerViewModel != null) {
            Gender = trainerViewModel.getGender();
            SchoolName = trainerViewModel.getSchoolName();
            // These four fields need both the view model and its trainer, so with either missing
            // they stay null. Gender and SchoolName are still set whenever the view model exists.
            TrainerEntity trainer = trainerViewModel.getTrainer();
            if (trainer != null) {
                UserId = trainer.getUserId();
                FirstName = trainer.getFirstName();
                PhoneNumber = trainer.getPhoneNumber();
                HeadImgUrl = trainer.getHeadImgUrl();
            }
        }
    }

    public String getCourseId() {
        return CourseId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public int getSubject() {
        return Subject;
    }

    public int getAttendNumber() {
        return AttendNumber;
    }

    public String getTrainContent() {
        return TrainContent;
    }

    public int getTrainTime() {
        return TrainTime;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public double getPrice() {
        return Price;
    }

    public int getCarType() {
        return CarType;
    }

    public String getServiceContent() {
        return ServiceContent;
    }

    public int getPaymentMethod() {
        return PaymentMethod;
    }

    public int getCourseType() {
        return CourseType;
    }

    public String getAddress() {
        return Address;
    }

    public String getNotes() {
        return Notes;
    }

    public int getSoldCount() {
        return SoldCount;
    }

    public String getUserId() {
        return UserId;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public String getGender() {
        return Gender;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public String getSchoolDistrict() {
        return SchoolDistrict;
    }

    public int getWorkingYears() {
        return WorkingYears;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives it back as null, so missing strings such
        // as SchoolDistrict survive the round trip.
        dest.writeString(this.CourseId);
        dest.writeString(this.CourseName);
        dest.writeInt(this.Subject);
        dest.writeInt(this.AttendNumber);
        dest.writeString(this.TrainContent);
        dest.writeInt(this.TrainTime);
        dest.writeString(this.BeginTime);
        // Price travels through writeDouble and readDouble, so its full double value is kept.
        dest.writeDouble(this.Price);
        dest.writeInt(this.CarType);
        dest.writeString(this.ServiceContent);
        dest.writeInt(this.PaymentMethod);
        dest.writeInt(this.CourseType);
        dest.writeString(this.Address);
        dest.writeString(this.Notes);
        dest.writeInt(this.SoldCount);
        dest.writeString(this.UserId);
        dest.writeString(this.FirstName);
        dest.writeString(this.PhoneNumber);
        dest.writeString(this.HeadImgUrl);
        dest.writeString(this.Gender);
        dest.writeString(this.SchoolName);
        dest.writeString(this.SchoolDistrict);
        dest.writeInt(this.WorkingYears);
    }

    /**
     * Must read in exactly the order and types of writeToParcel. A field added to one and not the
     * other shifts every later value.
     */
    protected OnSellCourseBean(Parcel in) {
        this.CourseId = in.readString();
        this.CourseName = in.readString();
        this.Subject = in.readInt();
        this.AttendNumber = in.readInt();
        this.TrainContent = in.readString();
        this.TrainTime = in.readInt();
        this.BeginTime = in.readString();
        this.Price = in.readDouble();
        this.CarType = in.readInt();
        this.ServiceContent = in.readString();
        this.PaymentMethod = in.readInt();
        this.CourseType = in.readInt();
        this.Address = in.readString();
        this.Notes = in.readString();
        this.SoldCount = in.readInt();
        this.UserId = in.readString();
        this.FirstName = in.readString();
        this.PhoneNumber = in.readString();
        this.HeadImgUrl = in.readString();
        this.Gender = in.readString();
        this.SchoolName = in.readString();
        this.SchoolDistrict = in.readString();
        this.WorkingYears = in.readInt();
    }

    /**
     * Android finds this public static CREATOR by name to rebuild a bean from a parcel, for
     * example when the bean is read from an Intent extra.
     */
    public static final Parcelable.Creator<OnSellCourseBean> CREATOR = new Parcelable.Creator<OnSellCourseBean>() {
        @Override
        public OnSellCourseBean createFromParcel(Parcel source) {
            return new OnSellCourseBean(source);
        }

        @Override
        public OnSellCourseBean[] newArray(int size) {
            // Only allocates an array of nulls of the given size for the framework to fill.
            return new OnSellCourseBean[size];
        }
    };
}
