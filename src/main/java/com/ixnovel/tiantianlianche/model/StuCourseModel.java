/*
 * Plain data holder for one course seen from the student side: schedule strings, three flags, int
 * codes, a price, an address, a LocationEntity and a contact name and phone number. It implements
 * neither Parcelable nor Serializable, so it cannot go into a Bundle as it stands. Its accessors
 * only store and return values, with no checks and nothing derived.
 */
package com.ixnovel.tiantianlianche.model;

public class StuCourseModel {
    /**
     * The three flags are read through isPublish, isRest and isValid and written through
     * setIsPublish, setIsRest and setIsValid; all of them default to false.
     */
    private boolean IsPublish;
    /**
     * CourseId is an int here, while StuCourseSimpleModel keeps its CourseId as a String, so
     * matching the two needs a conversion.
     */
    private int CourseId;
    private boolean IsRest;
    private boolean IsValid;
    private String CourseName;
    /**
     * Subject, CourseType, CarType and PaymentMethod are int codes; this class gives them no
     * meaning or range, and each defaults to 0.
     */
    private int Subject;
    private int AttendNumber;
    private String TrainContent;
    private int CourseType;
    private int TrainTime;
    /**
     * BeginTime and EndTime stay strings; nothing here parses or orders them, so callers must
     * parse them before comparing times.
     */
    private String BeginTime;
    private String EndTime;
    /**
     * Price is a double, so adding prices can carry binary rounding error; for example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double Price;
    private int CarType;
    private String ServiceContent;
    private int PaymentMethod;
    private String Address;
    /**
     * Location is null until setLocation is called, and the setter stores the passed object
     * itself.
     */
    private LocationEntity Location;
    private String Notes;

    private String FullName;

    private String PhoneNumber;

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public boolean isPublish() {
        return IsPublish;
    }

    public void setIsPublish(boolean isPublish) {
        IsPublish = isPublish;
    }

    public int getCourseId() {
        return CourseId;
    }

    public void setCourseId(int courseId) {
        CourseId = courseId;
    }

    public boolean isRest() {
        return IsRest;
    }

    public void setIsRest(boolean isRest) {
        IsRest = isRest;
    }

    public boolean isValid() {
        return IsValid;
    }

    public void setIsValid(boolean isValid) {
        IsValid = isValid;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public int getSubject() {
        return Subject;
    }

    public void setSubject(int subject) {
        Subject = subject;
    }

    public int getAttendNumber() {
        return AttendNumber;
    }

    public void setAttendNumber(int attendNumber) {
        AttendNumber = attendNumber;
    }

    public String getTrainContent() {
        return TrainContent;
    }

    public void setTrainContent(String trainContent) {
        TrainContent = trainContent;
    }

    public int getTrainTime() {
        return TrainTime;
    }

    public void setTrainTime(int trainTime) {
        TrainTime = trainTime;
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

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getCarType() {
        return CarType;
    }

    public void setCarType(int carType) {
        CarType = carType;
    }

    public String getServiceContent() {
        return ServiceContent;
    }

    public void setServiceContent(String serviceContent) {
        ServiceContent = serviceContent;
    }

    public int getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public int getCourseType() {
        return CourseType;
    }

    public void setCourseType(int courseType) {
        CourseType = courseType;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public LocationEntity getLocation() {
        return Location;
    }

    public void setLocation(LocationEntity location) {
        Location = location;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }
}
