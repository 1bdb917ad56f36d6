/*
 * Holds one driving-school class record as private fields, each exposed through a plain setter and
 * getter pair that stores or returns the value unchanged. No setter validates, converts or relates
 * one field to another, so any value the caller passes, null included, is kept as given. A field
 * that is never set keeps its Java default: null for the String fields and 0 for the int fields.
 */
package com.ixnovel.tiantianlianche.model;

/**
 * Implements no interface, unlike LocationEntity and RatingsEntity in the same package, so it
 * cannot go into a Bundle or Intent as a Parcelable without added code.
 */
public class CourseItem {

    /**
     * 课程ID
     */
    private String ID;
    /**
     * Kept as a String while SchoolID is an int, so the two identifiers cannot be compared or
     * swapped without a conversion.
     */
    private String ManagerID;
    /**
     * 驾校ID
     */
    private int SchoolID;
    /**
     * 班级名称
     */
    private String MyClassName;
    /**
     * 班级类型
     */
    private int ClassType;
    /**
     * 课程状态
     */
    private int state;
    /**
     * 已报名人数
     */
    private String NowNumber;
    /**
     * 总人数
     */
    private String CountNumber;
    /**
     * 创建日期
     */
    private String CreateTime;
    /**
     * 开课日期
     */
    private String KC_BeginTime;
    /**
     * 结束日期
     */
    private String KC_EndTime;
    /**
     * 上课地址
     */
    private String Place;
    /**
     * 展示图片
     */
    private String ImgUrl;
    /**
     * 报名费用
     */
    private int Money;
    /**
     * 驾照种类
     */
    private String CarType;
    /**
     * 培训内容
     */
    private String TrainProgram;
    /**
     * 服务项目
     */
    private String ServerProgram;
    /**
     * 培训时间
     */
    private int TrainTime;
    /**
     * 费用类型
     */
    private String MoneyType;
    /**
     * 备注说明
     */
    private String Remark;
    /**
     * 班级描述
     */
    private String TrainClass;
    /**
     * 班级位置
     */
    private String Position;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setManagerID(String ManagerID) {
        this.ManagerID = ManagerID;
    }

    /**
     * Accepts any int. An unset SchoolID also reads as 0, so a caller cannot tell an unset school
     * from one whose ID is 0.
     */
    public void setSchoolID(int SchoolID) {
        this.SchoolID = SchoolID;
    }

    public void setMyClassName(String MyClassName) {
        this.MyClassName = MyClassName;
    }

    public void setClassType(int ClassType) {
        this.ClassType = ClassType;
    }

    /**
     * The state code is stored raw, and no set of allowed values is checked here.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Both head counts are text, not numbers, so comparing NowNumber with CountNumber means the
     * caller must parse them, and non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void setNowNumber(String NowNumber) {
        this.NowNumber = NowNumber;
    }

    public void setCountNumber(String CountNumber) {
        this.CountNumber = CountNumber;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    /**
     * Begin and end dates are free text. Nothing checks their format or that KC_BeginTime comes
     * before KC_EndTime.
     */
    public void setKC_BeginTime(String KC_BeginTime) {
        this.KC_BeginTime = KC_BeginTime;
    }

    public void setKC_EndTime(String KC_EndTime) {
        this.KC_EndTime = KC_EndTime;
    }

    public void setPlace(String Place) {
        this.Place = Place;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    /**
     * Money is an int with no range check, so a negative or zero fee is stored as given. MoneyType
     * is a separate String that is not consulted here.
     */
    public void setMoney(int Money) {
        this.Money = Money;
    }

    public void setCarType(String CarType) {
        this.CarType = CarType;
    }

    public void setTrainProgram(String TrainProgram) {
        this.TrainProgram = TrainProgram;
    }

    public void setServerProgram(String ServerProgram) {
        this.ServerProgram = ServerProgram;
    }

    /**
     * TrainTime is an int whose unit is not fixed by this class.
     */
    public void setTrainTime(int TrainTime) {
        this.TrainTime = TrainTime;
    }

    public void setMoneyType(String MoneyType) {
        this.MoneyType = MoneyType;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public void setTrainClass(String TrainClass) {
        this.TrainClass = TrainClass;
    }

    public void setPosition(String Position) {
        this.Position = Position;
    }

    public String getID() {
        return ID;
    }

    public String getManagerID() {
        return ManagerID;
    }

    public int getSchoolID() {
        return SchoolID;
    }

    public String getMyClassName() {
        return MyClassName;
    }

    public int getClassType() {
        return ClassType;
    }

    public int getState() {
        return state;
    }

    public String getNowNumber() {
        return NowNumber;
    }

    public String getCountNumber() {
        return CountNumber;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getKC_BeginTime() {
        return KC_BeginTime;
    }

    public String getKC_EndTime() {
        return KC_EndTime;
    }

    public String getPlace() {
        return Place;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public int getMoney() {
        return Money;
    }

    public String getCarType() {
        return CarType;
    }

    public String getTrainProgram() {
        return TrainProgram;
    }

    public String getServerProgram() {
        return ServerProgram;
    }

    public int getTrainTime() {
        return TrainTime;
    }

    public String getMoneyType() {
        return MoneyType;
    }

    public String getRemark() {
        return Remark;
    }

    public String getTrainClass() {
        return TrainClass;
    }

    public String getPosition() {
        return Position;
    }
}
