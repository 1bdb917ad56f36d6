/*
 * Flattens one order, with its nested course, student and trainer objects, into a single flat
 * record of strings, numbers and booleans that LitePal can store as a table row and Android can
 * pass between components as a Parcelable. The OrderItem constructor is the main way data enters:
 * it walks the nested OrderItem graph and copies or converts each value into a flat field. The
 * getters and setters then read and write those fields one by one. writeToParcel and the protected
 * Parcel constructor are a matched pair that must list the same fields in the same order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.ixnovel.tiantianlianche.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnovel.tiantianlianche.model.CourseEntity;
import com.ixnovel.tiantianlianche.model.OrderItem;
import com.ixnovel.tiantianlianche.model.TrainerEntity;
import com.ixnovel.tiantianlianche.model.base.UserEntity;
import com.ixnovel.tiantianlianche.util.Utils;

import org.litepal.crud.DataSupport;

/**
 * Each private field below is one column of the LitePal table for this class. Each field is also
 * one slot in the parcel layout, so adding, removing or renaming a field means changing the
 * OrderItem constructor, writeToParcel and the Parcel constructor together.
 */
public class OrderBean extends DataSupport implements Parcelable {
    /**
     * These order-level values are copied unchanged from the OrderItem getters. The ids and times
     * are kept as text, exactly as received.
     */
    private String OrderId;
    private String OutTradeNumber;
    private String TradeNumber;
    private String CreateTime;
    /**
     * Amount is stored as a double and written to the parcel with writeDouble, so it carries no
     * fixed decimal scale.
     */
    private double Amount;
    private int Status;
    /**
     * Parcel has no boolean write here, so Valid travels as one byte, 1 or 0.
     */
    private boolean Valid;

    /**
     * These start and stop times are copied as strings with no parsing. Their format is whatever
     * OrderItem supplies.
     */
    private String StudentStartAt;
    private String StudentStopAt;
    private String TrainerStartAt;
    private String TrainerStopAt;

    /**
     * The location strings are copied verbatim from OrderItem. Only the course location below is
     * built from a geography object.
     */
    private String StudentStartAtLocation;//学员开始位置
    private String StudentStopAtLocation;//学员结束位置
    private String TrainerStartAtLocation;//教练开始位置
    private String TrainerStopAtLocation;//教练结束位置



    /**
     * WorkingYears is read from the order item itself, not from the trainer info.
     */
    private int WorkingYears;

    /**
     * CourseId is held as text: the constructor turns the course entity's id into a string with
     * String.valueOf, so an id of 12 is stored as "12".
     */
    private String CourseId;
    private boolean CourseValid;
    private String CourseName;
    private int CourseSubject;
    private int CourseAttendNumber;//上课次数
    /**
     * After the OrderItem constructor this field is never null. It is either "" or the trimmed
     * train content.
     */
    private String CourseTrainContent;
    private int CourseTrainTime;//上课时长
    private String CourseBeginTime;
    private double CoursePrice;
    private int CourseCarType;
    private String CourseServiceContent;
    private int CoursePaymentMethod;
    private int CourseType;
    private String CourseAddress;
    /**
     * Holds the course geography as well-known text, or "" when the course has no location.
     */
    private String CourseLocation;
    private String CourseNotes;

    private String StudentUserId;
    private String StudentPhoneNumber;
    private String StudentEmail;
    private String StudentFirstName;
    private String StudentLastName;
    private String StudentNickName;
    private String StudentGender;
    private String StudentBirthDay;
    private String StudentHeadImgUrl;
    private String StudentQrCodeUrl;
    private String StudentOccupation;
    private String StudentAddress;
    /**
     * Stored as text: the constructor applies String.valueOf to whatever the student info returns
     * for study progress.
     */
    private String StudyProgress;
    private String StudentCreateTime;

    private String TrainerUserId;
    private String TrainerPhoneNumber;
    private String TrainerEmail;
    private String TrainerNickName;
    private String TrainerFullName;
    private String TrainerFirstName;
    private String TrainerLastName;
    private String TrainerGender;
    private String TrainerBirthDay;
    private String TrainerHeadImgUrl;
    private String TrainerQrCodeUrl;
    /**
     * The OrderItem constructor does not assign this field, so it stays null unless
     * setTrainerSchoolDistrict is called or a parcel carries a value.
     */
    private String TrainerSchoolName;
    private String TrainerSchoolDistrict;
    private int TrainerOrderCount;
    private String TrainerCreateTime;

    /**
     * LitePal creates instances by reflection when it loads rows, which needs this no-argument
     * constructor. Fields stay at Java defaults until LitePal or the setters fill them.
     */
    public OrderBean() {
    }

    /**
     * Builds the flat record from a fully populated OrderItem. orderItem, its course, student
     * info, the student user, trainer info and the trainer object are all dereferenced without
     * checks. If any of them is null, this throws a NullPointerException before the record is
     * complete.
     */
    public OrderBean(OrderItem orderItem) {
        OrderId = orderItem.getOrderId();
        OutTradeNumber = orderItem.getOutTradeNumber();
        TradeNumber = orderItem.getTradeNumber();
        CreateTime = orderItem.getCreateTime();
        Amount = orderItem.getAmount();
        Status = orderItem.getStatus();
        Valid = orderItem.getValid();

        WorkingYears = orderItem.getWorkingYears();

        StudentStartAt = orderItem.getStudentStartAt();
        StudentStopAt = orderItem.getStudentStopAt();
        TrainerStartAt = orderItem.getTrainerStartAt();
        TrainerStopAt = orderItem.getTrainerStopAt();

        StudentStartAtLocation = orderItem.getStudentStartAtLocation();
        StudentStopAtLocation = orderItem.getStudentStopAtLocation();
        TrainerStartAtLocation = orderItem.getTrainerStartAtLocation();
        TrainerStopAtLocation = orderItem.getTrainerStopAtLocation();



        // The course section copies mostly as-is, but it normalises the two free-text fields and
        // converts the location to text.
        CourseEntity courseEntity = orderItem.getCourse();
        CourseId = String.valueOf(courseEntity.getCourseId());
        CourseValid = courseEntity.getIsValid();
        CourseName = courseEntity.getCourseName();
        CourseSubject = courseEntity.getSubject();
        CourseAttendNumber = courseEntity.getAttendNumber();
        // An empty train content, as judged by Utils.isEmpty, becomes "". Any other value is
        // trimmed, so "  parking practice " becomes "parking practice". Trimming only runs in the
        // else branch, so trim is never called on the empty case.
        if (Utils.isEmpty(courseEntity.getTrainContent())) {
            CourseTrainContent = "";
        } else {
            CourseTrainContent = courseEntity.getTrainContent().trim();
        }
        CourseTrainTime = courseEntity.getTrainTime();
        CourseBeginTime = courseEntity.getBeginTime();
        CoursePrice = courseEntity.getPrice();
        CourseCarType = courseEntity.getCarType();
        // Service content follows the same rule as train content: "" when Utils.isEmpty reports it
        // empty, otherwise the trimmed text.
        if (Utils.isEmpty(courseEntity.getServiceContent())) {
            CourseServiceContent = "";
        } else {
            CourseServiceContent = courseEntity.getServiceContent().trim();
        }
        CoursePaymentMethod = courseEntity.getPaymentMethod();
        CourseType = courseEntity.getCourseType();
        CourseAddress = courseEntity.getAddress();
        // Only the location itself is null-checked. When a location is present, getGeography()
        // must also be non-null. The result is that geography's well-known text, for example
        // "POINT (116.4 39.9)".
        if (courseEntity.getLocation() == null) {
            CourseLocation = "";
        } else {
            CourseLocation = courseEntity.getLocation().getGeography().getWellKnownText();
        }
        CourseNotes = courseEntity.getNotes();

        // For the student, identity fields (user id, phone, names, head image) come from the
        // nested user entity. Profile fields (email, gender, birthday, QR code, occupation,
        // address, progress, create time) come from studentInfo itself.
        OrderItem.StudentInfoEntity studentInfo = orderItem.getStudentInfo();
        UserEntity userEntity = studentInfo.getStudent();
        StudentUserId = userEntity.getUserId();
        StudentPhoneNumber = userEntity.getPhoneNumber();
        StudentEmail = studentInfo.getEmail();
        StudentFirstName = userEntity.getFirstName();
        StudentLastName = userEntity.getLastName();
        StudentNickName = userEntity.getNickName();
        StudentGender = studentInfo.getGender();
        StudentBirthDay = studentInfo.getBirthDay();
        StudentHeadImgUrl = userEntity.getHeadImgUrl();
        StudentQrCodeUrl = studentInfo.getQrCodeUrl();
        StudentOccupation = studentInfo.getOccupation();
        StudentAddress = studentInfo.getAddress();
        // String.valueOf converts the study progress to text, so a progress of 3 is stored as "3".
        StudyProgress = String.valueOf(studentInfo.getStudyProgress());
        StudentCreateTime = studentInfo.getCreateTime();

        // As with the student, the user-level fields come from trainer, and email, gender,
        // birthday, QR code, school name, order count and create time come from trainerInfo.
        OrderItem.TrainerInfoEntity trainerInfo = orderItem.getTrainerInfo();
        TrainerEntity trainer = trainerInfo.getTrainer();
        TrainerUserId = trainer.getUserId();
        // The full name is taken directly from the trainer object. The student side has no
        // matching full-name field.
        TrainerFullName = trainer.getFullName();
        TrainerPhoneNumber = trainer.getPhoneNumber();
        TrainerEmail = trainerInfo.getEmail();
        TrainerNickName = trainer.getNickName();
        TrainerFirstName = trainer.getFirstName();
        TrainerLastName = trainer.getLastName();
        TrainerGender = trainerInfo.getGender();
        TrainerBirthDay = trainerInfo.getBirthDay();
        TrainerHeadImgUrl = trainer.getHeadImgUrl();
        TrainerQrCodeUrl = trainerInfo.getQrCodeUrl();
        // The school name is copied from trainerInfo, but no school district is read here.
        TrainerSchoolName = trainerInfo.getSchoolName();
        TrainerOrderCount = trainerInfo.getOrderCount();
        TrainerCreateTime = trainerInfo.getCreateTime();
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getOutTradeNumber() {
        return OutTradeNumber;
    }

    public void setOutTradeNumber(String outTradeNumber) {
        OutTradeNumber = outTradeNumber;
    }

    public String getTradeNumber() {
        return TradeNumber;
    }

    public void setTradeNumber(String tradeNumber) {
        TradeNumber = tradeNumber;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * The getter for a boolean field uses the "is" prefix, matching isCourseValid below.
     */
    public boolean isValid() {
        return Valid;
    }

    public void setValid(boolean valid) {
        Valid = valid;
    }

    public String getStudentStartAt() {
        return StudentStartAt;
    }

    public void setStudentStartAt(String studentStartAt) {
        StudentStartAt = studentStartAt;
    }

    public String getStudentStopAt() {
        return StudentStopAt;
    }

    public void setStudentStopAt(String studentStopAt) {
        StudentStopAt = studentStopAt;
    }

    public String getTrainerStartAt() {
        return TrainerStartAt;
    }

    public void setTrainerStartAt(String trainerStartAt) {
        TrainerStartAt = trainerStartAt;
    }

    public String getTrainerStopAt() {
        return TrainerStopAt;
    }

    public void setTrainerStopAt(String trainerStopAt) {
        TrainerStopAt = trainerStopAt;
    }

    public int getWorkingYears() {
        return WorkingYears;
    }

    public void setWorkingYears(int workingYears) {
        WorkingYears = workingYears;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    /**
     * This reports the validity flag copied from the course entity, which is separate from the
     * order's own Valid flag.
     */
    public boolean isCourseValid() {
        return CourseValid;
    }

    public void setCourseValid(boolean courseValid) {
        CourseValid = courseValid;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public int getCourseSubject() {
        return CourseSubject;
    }

    public void setCourseSubject(int courseSubject) {
        CourseSubject = courseSubject;
    }

    public int getCourseAttendNumber() {
        return CourseAttendNumber;
    }

    public void setCourseAttendNumber(int courseAttendNumber) {
        CourseAttendNumber = courseAttendNumber;
    }

    public String getStudentStartAtLocation() {
        return StudentStartAtLocation;
    }

    public void setStudentStartAtLocation(String studentStartAtLocation) {
        StudentStartAtLocation = studentStartAtLocation;
    }

    public String getStudentStopAtLocation() {
        return StudentStopAtLocation;
    }

    public void setStudentStopAtLocation(String studentStopAtLocation) {
        StudentStopAtLocation = studentStopAtLocation;
    }

    public String getTrainerStartAtLocation() {
        return TrainerStartAtLocation;
    }

    public void setTrainerStartAtLocation(String trainerStartAtLocation) {
        TrainerStartAtLocation = trainerStartAtLocation;
    }

    public String getTrainerStopAtLocation() {
        return TrainerStopAtLocation;
    }

    public void setTrainerStopAtLocation(String trainerStopAtLocation) {
        TrainerStopAtLocation = trainerStopAtLocation;
    }

    /**
     * This returns the same static CREATOR instance that Android uses to unparcel this class.
     */
    public static Creator<OrderBean> getCREATOR() {
        return CREATOR;
    }

    public String getCourseTrainContent() {
        return CourseTrainContent;
    }

    public void setCourseTrainContent(String courseTrainContent) {
        CourseTrainContent = courseTrainContent;
    }

    public int getCourseTrainTime() {
        return CourseTrainTime;
    }

    public void setCourseTrainTime(int courseTrainTime) {
        CourseTrainTime = courseTrainTime;
    }

    public String getCourseBeginTime() {
        return CourseBeginTime;
    }

    public void setCourseBeginTime(String courseBeginTime) {
        CourseBeginTime = courseBeginTime;
    }

    public double getCoursePrice() {
        return CoursePrice;
    }

    public void setCoursePrice(double coursePrice) {
        CoursePrice = coursePrice;
    }

    public int getCourseCarType() {
        return CourseCarType;
    }

    public void setCourseCarType(int courseCarType) {
        CourseCarType = courseCarType;
    }

    public String getCourseServiceContent() {
        return CourseServiceContent;
    }

    public void setCourseServiceContent(String courseServiceContent) {
        CourseServiceContent = courseServiceContent;
    }

    public int getCoursePaymentMethod() {
        return CoursePaymentMethod;
    }

    public void setCoursePaymentMethod(int coursePaymentMethod) {
        CoursePaymentMethod = coursePaymentMethod;
    }

    public int getCourseType() {
        return CourseType;
    }

    public void setCourseType(int courseType) {
        CourseType = courseType;
    }

    public String getCourseAddress() {
        return CourseAddress;
    }

    public void setCourseAddress(String courseAddress) {
        CourseAddress = courseAddress;
    }

    public String getCourseLocation() {
        return CourseLocation;
    }

    public void setCourseLocation(String courseLocation) {
        CourseLocation = courseLocation;
    }

    public String getCourseNotes() {
        return CourseNotes;
    }

    public void setCourseNotes(String courseNotes) {
        CourseNotes = courseNotes;
    }

    public String getStudentUserId() {
        return StudentUserId;
    }

    public void setStudentUserId(String studentUserId) {
        StudentUserId = studentUserId;
    }

    public String getStudentPhoneNumber() {
        return StudentPhoneNumber;
    }

    public void setStudentPhoneNumber(String studentPhoneNumber) {
        StudentPhoneNumber = studentPhoneNumber;
    }

    public String getStudentEmail() {
        return StudentEmail;
    }

    public String getTrainerFullName() {
        return TrainerFullName;
    }

    public void setTrainerFullName(String trainerFullName) {
        TrainerFullName = trainerFullName;
    }

    public void setStudentEmail(String studentEmail) {
        StudentEmail = studentEmail;
    }

    public String getStudentFirstName() {
        return StudentFirstName;
    }

    public void setStudentFirstName(String studentFirstName) {
        StudentFirstName = studentFirstName;
    }

    public String getStudentLastName() {
        return StudentLastName;
    }

    public void setStudentLastName(String studentLastName) {
        StudentLastName = studentLastName;
    }

    public String getStudentNickName() {
        return StudentNickName;
    }

    public void setStudentNickName(String studentNickName) {
        StudentNickName = studentNickName;
    }

    public String getStudentGender() {
        return StudentGender;
    }

    public void setStudentGender(String studentGender) {
        StudentGender = studentGender;
    }

    public String getStudentBirthDay() {
        return StudentBirthDay;
    }

    public void setStudentBirthDay(String studentBirthDay) {
        StudentBirthDay = studentBirthDay;
    }

    public String getStudentHeadImgUrl() {
        return StudentHeadImgUrl;
    }

    public void setStudentHeadImgUrl(String studentHeadImgUrl) {
        StudentHeadImgUrl = studentHeadImgUrl;
    }

    public String getStudentQrCodeUrl() {
        return StudentQrCodeUrl;
    }

    public void setStudentQrCodeUrl(String studentQrCodeUrl) {
        StudentQrCodeUrl = studentQrCodeUrl;
    }

    public String getStudentOccupation() {
        return StudentOccupation;
    }

    public void setStudentOccupation(String studentOccupation) {
        StudentOccupation = studentOccupation;
    }

    public String getStudentAddress() {
        return StudentAddress;
    }

    public void setStudentAddress(String studentAddress) {
        StudentAddress = studentAddress;
    }

    public String getStudyProgress() {
        return StudyProgress;
    }

    public void setStudyProgress(String studyProgress) {
        StudyProgress = studyProgress;
    }

    public String getStudentCreateTime() {
        return StudentCreateTime;
    }

    public void setStudentCreateTime(String studentCreateTime) {
        StudentCreateTime = studentCreateTime;
    }

    public String getTrainerUserId() {
        return TrainerUserId;
    }

    public void setTrainerUserId(String trainerUserId) {
        TrainerUserId = trainerUserId;
    }

    public String getTrainerPhoneNumber() {
        return TrainerPhoneNumber;
    }

    public void setTrainerPhoneNumber(String trainerPhoneNumber) {
        TrainerPhoneNumber = trainerPhoneNumber;
    }

    public String getTrainerEmail() {
        return TrainerEmail;
    }

    public void setTrainerEmail(String trainerEmail) {
        TrainerEmail = trainerEmail;
    }

    public String getTrainerNickName() {
        return TrainerNickName;
    }

    public void setTrainerNickName(String trainerNickName) {
        TrainerNickName = trainerNickName;
    }

    public String getTrainerFirstName() {
        return TrainerFirstName;
    }

    public void setTrainerFirstName(String trainerFirstName) {
        TrainerFirstName = trainerFirstName;
    }

    public String getTrainerLastName() {
        return TrainerLastName;
    }

    public void setTrainerLastName(String trainerLastName) {
        TrainerLastName = trainerLastName;
    }

    public String getTrainerGender() {
        return TrainerGender;
    }

    public void setTrainerGender(String trainerGender) {
        TrainerGender = trainerGender;
    }

    public String getTrainerBirthDay() {
        return TrainerBirthDay;
    }

    public void setTrainerBirthDay(String trainerBirthDay) {
        TrainerBirthDay = trainerBirthDay;
    }

    public String getTrainerHeadImgUrl() {
        return TrainerHeadImgUrl;
    }

    public void setTrainerHeadImgUrl(String trainerHeadImgUrl) {
        TrainerHeadImgUrl = trainerHeadImgUrl;
    }

    public String getTrainerQrCodeUrl() {
        return TrainerQrCodeUrl;
    }

    public void setTrainerQrCodeUrl(String trainerQrCodeUrl) {
        TrainerQrCodeUrl = trainerQrCodeUrl;
    }

    public String getTrainerSchoolName() {
        return TrainerSchoolName;
    }

    public void setTrainerSchoolName(String trainerSchoolName) {
        TrainerSchoolName = trainerSchoolName;
    }

    public String getTrainerSchoolDistrict() {
        return TrainerSchoolDistrict;
    }

    public void setTrainerSchoolDistrict(String trainerSchoolDistrict) {
        TrainerSchoolDistrict = trainerSchoolDistrict;
    }

    public int getTrainerOrderCount() {
        return TrainerOrderCount;
    }

    public void setTrainerOrderCount(int trainerOrderCount) {
        TrainerOrderCount = trainerOrderCount;
    }

    public String getTrainerCreateTime() {
        return TrainerCreateTime;
    }

    public void setTrainerCreateTime(String trainerCreateTime) {
        TrainerCreateTime = trainerCreateTime;
    }

    /**
     * Returns 0 because every field is a string or a primitive and none is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence of writes here is the parcel format. The Parcel constructor reads the same
     * types in the same positions, so any change here must be mirrored there or every later field
     * will be read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.OrderId);
        dest.writeString(this.OutTradeNumber);
        dest.writeString(this.TradeNumber);
        dest.writeString(this.CreateTime);
        dest.writeDouble(this.Amount);
        dest.writeInt(this.Status);
        // The boolean is packed as a byte: true writes 1 and false writes 0. The reader turns any
        // non-zero byte back into true.
        dest.writeByte(this.Valid ? (byte) 1 : (byte) 0);
        dest.writeString(this.StudentStartAt);
        dest.writeString(this.StudentStopAt);
        dest.writeString(this.TrainerStartAt);
        dest.writeString(this.TrainerStopAt);
        dest.writeString(this.StudentStartAtLocation);
        dest.writeString(this.StudentStopAtLocation);
        dest.writeString(this.TrainerStartAtLocation);
        dest.writeString(this.TrainerStopAtLocation);
        // WorkingYears is written after the four location strings, unlike its position in the
        // OrderItem constructor. Only this write order and the matching read order matter.
        dest.writeInt(this.WorkingYears);
        dest.writeString(this.CourseId);
        // CourseValid uses the same 1/0 byte packing as Valid.
        dest.writeByte(this.CourseValid ? (byte) 1 : (byte) 0);
        dest.writeString(this.CourseName);
        dest.writeInt(this.CourseSubject);
        dest.writeInt(this.CourseAttendNumber);
        dest.writeString(this.CourseTrainContent);
        dest.writeInt(this.CourseTrainTime);
        dest.writeString(this.CourseBeginTime);
        // The course price uses writeDouble, so the reader must call readDouble at the same slot.
        dest.writeDouble(this.CoursePrice);
        dest.writeInt(this.CourseCarType);
        dest.writeString(this.CourseServiceContent);
        dest.writeInt(this.CoursePaymentMethod);
        dest.writeInt(this.CourseType);
        dest.writeString(this.CourseAddress);
        // This writes the well-known-text string or "", never the geography object itself.
        dest.writeString(this.CourseLocation);
        dest.writeString(this.CourseNotes);
        dest.writeString(this.StudentUserId);
        dest.writeString(this.StudentPhoneNumber);
        dest.writeString(this.StudentEmail);
        dest.writeString(this.StudentFirstName);
        dest.writeString(this.StudentLastName);
        dest.writeString(this.StudentNickName);
        dest.writeString(this.StudentGender);
        dest.writeString(this.StudentBirthDay);
        dest.writeString(this.StudentHeadImgUrl);
        dest.writeString(this.StudentQrCodeUrl);
        dest.writeString(this.StudentOccupation);
        dest.writeString(this.StudentAddress);
        dest.writeString(this.StudyProgress);
        dest.writeString(this.StudentCreateTime);
        dest.writeString(this.TrainerUserId);
        dest.writeString(this.TrainerPhoneNumber);
        dest.writeString(this.TrainerEmail);
        dest.writeString(this.TrainerNickName);
        dest.writeString(this.TrainerFullName);
        dest.writeString(this.TrainerFirstName);
        dest.writeString(this.TrainerLastName);
        dest.writeString(this.TrainerGender);
        dest.writeString(this.TrainerBirthDay);
        dest.writeString(this.TrainerHeadImgUrl);
        dest.writeString(this.TrainerQrCodeUrl);
        dest.writeString(this.TrainerSchoolName);
        dest.writeString(this.TrainerSchoolDistrict);
        // TrainerOrderCount is the only int in the trainer block, written second to last, just
        // before TrainerCreateTime.
        dest.writeInt(this.TrainerOrderCount);
        dest.writeString(this.TrainerCreateTime);
    }

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them. For
     * example, reading an int where a string was written would shift every following value. It is
     * protected and reached through CREATOR.
     */
    protected OrderBean(Parcel in) {
        this.OrderId = in.readString();
        this.OutTradeNumber = in.readString();
        this.TradeNumber = in.readString();
        this.CreateTime = in.readString();
        this.Amount = in.readDouble();
        this.Status = in.readInt();
        // Any non-zero byte counts as true, so the 1/0 written by writeToParcel round-trips
        // exactly.
        this.Valid = in.readByte() != 0;
        this.StudentStartAt = in.readString();
        this.StudentStopAt = in.readString();
        this.TrainerStartAt = in.readString();
        this.TrainerStopAt = in.readString();
        this.StudentStartAtLocation = in.readString();
        this.StudentStopAtLocation = in.readString();
        this.TrainerStartAtLocation = in.readString();
        this.TrainerStopAtLocation = in.readString();
        // This matches the writeInt for WorkingYears that follows the trainer stop location.
        this.WorkingYears = in.readInt();
        this.CourseId = in.readString();
        // This decodes the CourseValid byte with the same non-zero rule as Valid.
        this.CourseValid = in.readByte() != 0;
        this.CourseName = in.readString();
        this.CourseSubject = in.readInt();
        this.CourseAttendNumber = in.readInt();
        this.CourseTrainContent = in.readString();
        this.CourseTrainTime = in.readInt();
        this.CourseBeginTime = in.readString();
        // This is the readDouble paired with the CoursePrice writeDouble.
        this.CoursePrice = in.readDouble();
        this.CourseCarType = in.readInt();
        this.CourseServiceContent = in.readString();
        this.CoursePaymentMethod = in.readInt();
        this.CourseType = in.readInt();
        this.CourseAddress = in.readString();
        this.CourseLocation = in.readString();
        this.CourseNotes = in.readString();
        this.StudentUserId = in.readString();
        this.StudentPhoneNumber = in.readString();
        this.StudentEmail = in.readString();
        this.StudentFirstName = in.readString();
        this.StudentLastName = in.readString();
        this.StudentNickName = in.readString();
        this.StudentGender = in.readString();
        this.StudentBirthDay = in.readString();
        this.StudentHeadImgUrl = in.readString();
        this.StudentQrCodeUrl = in.readString();
        this.StudentOccupation = in.readString();
        this.StudentAddress = in.readString();
        // StudyProgress comes back as a string, the same text the OrderItem constructor produced.
        this.StudyProgress = in.readString();
        this.StudentCreateTime = in.readString();
        this.TrainerUserId = in.readString();
        this.TrainerPhoneNumber = in.readString();
        this.TrainerEmail = in.readString();
        this.TrainerNickName = in.readString();
        this.TrainerFullName = in.readString();
        this.TrainerFirstName = in.readString();
        this.TrainerLastName = in.readString();
        this.TrainerGender = in.readString();
        this.TrainerBirthDay = in.readString();
        this.TrainerHeadImgUrl = in.readString();
        this.TrainerQrCodeUrl = in.readString();
        this.TrainerSchoolName = in.readString();
        // TrainerSchoolDistrict is read even when it was null. Parcel string reads return null for
        // a null write, so null survives the round trip.
        this.TrainerSchoolDistrict = in.readString();
        // This reads the int paired with the TrainerOrderCount write, just before the final
        // string.
        this.TrainerOrderCount = in.readInt();
        this.TrainerCreateTime = in.readString();
    }

    /**
     * Android finds this field by its exact name when it unparcels an OrderBean, so it must stay a
     * public static final field called CREATOR.
     */
    public static final Parcelable.Creator<OrderBean> CREATOR = new Parcelable.Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel source) {
            // This hands the parcel to the protected constructor, which consumes the fields in
            // write order.
            return new OrderBean(source);
        }

        @Override
        public OrderBean[] newArray(int size) {
            // This returns an array of nulls of the requested size for Android to fill when it
            // unparcels OrderBean arrays.
            return new OrderBean[size];
        }
    };
}
