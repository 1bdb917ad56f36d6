/*
 * Holds one trainer profile: a nested TrainerEntity plus contact, school, order-count and
 * working-years values. It can travel between Android components as a Parcel. The setters and
 * getters only store and return fields. writeToParcel flattens the fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * lists must always be edited together.
 */
package com.ixnovel.tiantianlianche.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainersEntity implements Parcelable {

    private TrainerEntity Trainer;
    private String Email;
    private String Gender;
    private String BirthDay;
    private String QrCodeUrl;
    private String SchoolName;
    private int OrderCount;
    private String Address;
    private int WorkingYears;
    private String CreateTime;

    public void setTrainer(TrainerEntity Trainer) {
        this.Trainer = Trainer;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public void setBirthDay(String BirthDay) {
        this.BirthDay = BirthDay;
    }

    public void setQrCodeUrl(String QrCodeUrl) {
        this.QrCodeUrl = QrCodeUrl;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
    }

    public void setOrderCount(int OrderCount) {
        this.OrderCount = OrderCount;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setWorkingYears(int WorkingYears) {
        this.WorkingYears = WorkingYears;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public TrainerEntity getTrainer() {
        return Trainer;
    }

    public String getEmail() {
        return Email;
    }

    public String getGender() {
        return Gender;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public String getQrCodeUrl() {
        return QrCodeUrl;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public int getOrderCount() {
        return OrderCount;
    }

    public String getAddress() {
        return Address;
    }

    public int getWorkingYears() {
        return WorkingYears;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nested trainer with its class name so it can be rebuilt by type, and a null
        // trainer reads back as null. This call compiles only because TrainerEntity implements
        // Parcelable.
        dest.writeParcelable(this.Trainer, 0);
        dest.writeString(this.Email);
        dest.writeString(this.Gender);
        dest.writeString(this.BirthDay);
        dest.writeString(this.QrCodeUrl);
        dest.writeString(this.SchoolName);
        // Ints and strings are interleaved here, so reading them in another order would shift
        // every later value. For example, the int written for OrderCount would be read where
        // Address is expected.
        dest.writeInt(this.OrderCount);
        dest.writeString(this.Address);
        dest.writeInt(this.WorkingYears);
        dest.writeString(this.CreateTime);
    }

    /**
     * Empty constructor for building an instance through the setters; strings start null and both
     * counts start at 0.
     */
    public TrainersEntity() {
    }

    protected TrainersEntity(Parcel in) {
        // Passes TrainerEntity's class loader so the nested object's class can be resolved while
        // reading.
        this.Trainer = in.readParcelable(TrainerEntity.class.getClassLoader());
        this.Email = in.readString();
        this.Gender = in.readString();
        this.BirthDay = in.readString();
        this.QrCodeUrl = in.readString();
        this.SchoolName = in.readString();
        this.OrderCount = in.readInt();
        this.Address = in.readString();
        this.WorkingYears = in.readInt();
        this.CreateTime = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling, so it must keep
     * that name; newArray returns an array of nulls.
     */
    public static final Creator<TrainersEntity> CREATOR = new Creator<TrainersEntity>() {
        @Override
        public TrainersEntity createFromParcel(Parcel source) {
            return new TrainersEntity(source);
        }

        @Override
        public TrainersEntity[] newArray(int size) {
            return new TrainersEntity[size];
        }
    };
}
