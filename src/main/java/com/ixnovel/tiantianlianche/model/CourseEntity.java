/*
 * Holds one course's scheduling, pricing and content settings along with a nested location, and
 * moves them through an Android Parcel. writeToParcel writes all seventeen fields in declaration
 * order, and the Parcel constructor reads them back in the same order. CREATOR gives Android the
 * way to call that constructor. Numeric codes such as Subject, CarType, PaymentMethod and
 * CourseType are kept as raw ints, and no method here checks their values.
 */
package com.ixnovel.tiantianlianche.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseEntity implements Parcelable {

    private int CourseId;
    /**
     * Both boolean flags default to false until a setter or the Parcel constructor sets them. In
     * the Parcel they are stored as single bytes, not as ints.
     */
    private boolean IsRest;
    private boolean IsValid;
    private String CourseName;
    private int Subject;
    private int AttendNumber;
    private String TrainContent;
    private int TrainTime;
    private String BeginTime;
    /**
     * Stored as a double and parcelled with writeDouble and readDouble, so a value such as 150.5
     * comes back exactly as written.
     */
    private double Price;
    private int CarType;
    private String ServiceContent;
    private int PaymentMethod;
    private int CourseType;
    private String Address;
    /**
     * The only nested object in the class. It is parcelled through writeParcelable, so
     * LocationEntity has to be Parcelable for this class to serialize.
     */
    private LocationEntity Location;
    private String Notes;

    public void setCourseId(int CourseId) {
        this.CourseId = CourseId;
    }

    public void setIsRest(boolean IsRest) {
        this.IsRest = IsRest;
    }

    public void setIsValid(boolean IsValid) {
        this.IsValid = IsValid;
    }

    public void setCourseName(String CourseName) {
        this.CourseName = CourseName;
    }

    public void setSubject(int Subject) {
        this.Subject = Subject;
    }

    public void setAttendNumber(int AttendNumber) {
        this.AttendNumber = AttendNumber;
    }

    public void setTrainContent(String TrainContent) {
        this.TrainContent = TrainContent;
    }

    public void setTrainTime(int TrainTime) {
        this.TrainTime = TrainTime;
    }

    public void setBeginTime(String BeginTime) {
        this.BeginTime = BeginTime;
    }

    public void setPrice(double Price) {
        this.Price = Price;
    }

    public void setCarType(int CarType) {
        this.CarType = CarType;
    }

    public void setServiceContent(String ServiceContent) {
        this.ServiceContent = ServiceContent;
    }

    public void setPaymentMethod(int PaymentMethod) {
        this.PaymentMethod = PaymentMethod;
    }

    public void setCourseType(int CourseType) {
        this.CourseType = CourseType;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setLocation(LocationEntity Location) {
        this.Location = Location;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    public int getCourseId() {
        return CourseId;
    }

    public boolean getIsRest() {
        return IsRest;
    }

    public boolean getIsValid() {
        return IsValid;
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

    public LocationEntity getLocation() {
        return Location;
    }

    public String getNotes() {
        return Notes;
    }

    /**
     * Builds an empty course whose ints are 0, booleans false, double 0.0 and references null, to
     * be filled through the setters.
     */
    public CourseEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Like describeContents above, the flags argument plays no part here. Only the field values
     * and their fixed order determine the output.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.CourseId);
        // Each boolean is written as one byte, true as 1 and false as 0. The reader treats any
        // nonzero byte as true.
        dest.writeByte(IsRest ? (byte) 1 : 0);
        dest.writeByte(IsValid ? (byte) 1 : 0);
        dest.writeString(this.CourseName);
        dest.writeInt(this.Subject);
        dest.writeInt(this.AttendNumber);
        dest.writeString(this.TrainContent);
        dest.writeInt(this.TrainTime);
        dest.writeString(this.BeginTime);
        dest.writeDouble(this.Price);
        dest.writeInt(this.CarType);
        dest.writeString(this.ServiceContent);
        dest.writeInt(this.PaymentMethod);
        dest.writeInt(this.CourseType);
        dest.writeString(this.Address);
        // A null Location is written as a null marker and read back as null. Any other value is
        // handed to its own writeToParcel after its class name is recorded.
        dest.writeParcelable(this.Location, 0);
        dest.writeString(this.Notes);
    }

    /**
     * Protected, so outside this package and its subclasses only CREATOR calls it. Each read must
     * match the type and position of the corresponding write, or every later field is misread.
     */
    protected CourseEntity(Parcel in) {
        this.CourseId = in.readInt();
        // The stored byte becomes a boolean again through the != 0 test: 1 gives true and 0 gives
        // false, so the value written for IsRest comes back unchanged.
        this.IsRest = in.readByte() != 0;
        this.IsValid = in.readByte() != 0;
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
        // LocationEntity's class loader lets readParcelable load the class named in the Parcel.
        this.Location = in.readParcelable(LocationEntity.class.getClassLoader());
        this.Notes = in.readString();
    }

    /**
     * Android reaches the Parcel constructor through this field. newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Creator<CourseEntity> CREATOR = new Creator<CourseEntity>() {
        public CourseEntity createFromParcel(Parcel source) {
            return new CourseEntity(source);
        }

        public CourseEntity[] newArray(int size) {
            return new CourseEntity[size];
        }
    };
}
