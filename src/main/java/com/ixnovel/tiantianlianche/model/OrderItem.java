/*
 * Holds one order that links a course, a student and a trainer. It records the amount, a status
 * code and trade numbers, plus start and stop times and locations kept separately for the student
 * and the trainer. Each field is stored and returned unchanged through setters and getters, and no
 * method derives one field from another or checks any value. The nested StudentInfoEntity and
 * TrainerInfoEntity carry the profile data for each party, each wrapping its own StudentEntity or
 * TrainerEntity.
 */
package com.ixnovel.tiantianlianche.model;

public class OrderItem {

    private CourseEntity Course;
    private StudentInfoEntity StudentInfo;
    private TrainerInfoEntity TrainerInfo;
    private String CreateTime;
    /**
     * Amount is a double and Status is a raw int code. Neither is range-checked, and unset values
     * read as 0.0 and 0.
     */
    private double Amount;
    private int Status;
    /**
     * Start and stop times are text. Nothing checks their format or that a start comes before its
     * stop.
     */
    private String StudentStartAt;
    private String StudentStopAt;
    /**
     * Each location is kept as a String, not as a LocationEntity, so no coordinate parsing happens
     * here.
     */
    private String StudentStartAtLocation;
    private String StudentStopAtLocation;
    /**
     * Trainer timestamps mirror the student ones but are stored separately, so an order can hold a
     * student start with no trainer start.
     */
    private String TrainerStartAt;
    private String TrainerStopAt;
    private String TrainerStartAtLocation;
    private String TrainerStopAtLocation;
    /**
     * Separate from TrainerInfoEntity.WorkingYears, and the two are set independently.
     */
    private int WorkingYears;
    /**
     * Valid has two readers, isValid and getValid, and both return this same field.
     */
    private boolean Valid;
    /**
     * OrderId, OutTradeNumber and TradeNumber are three separate Strings, and none of them is
     * generated or checked here.
     */
    private String OrderId;
    private String OutTradeNumber;
    private String TradeNumber;

    /**
     * Read by isExpired and written by setIsExpired. This class has no getter named getIsExpired.
     */
    private boolean IsExpired;

    public boolean isExpired() {
        return IsExpired;
    }

    /**
     * The parameter is isExpired in camel case while the field is IsExpired. Because the names
     * differ in case, the assignment needs no this. prefix.
     */
    public void setIsExpired(boolean isExpired) {
        IsExpired = isExpired;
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

    public boolean isValid() {
        return Valid;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setOutTradeNumber(String outTradeNumber) {
        OutTradeNumber = outTradeNumber;
    }

    public void setTradeNumber(String tradeNumber) {
        TradeNumber = tradeNumber;
    }

    /**
     * Course, StudentInfo and TrainerInfo may be null. Their getters return whatever reference was
     * set, not a copy.
     */
    public void setCourse(CourseEntity Course) {
        this.Course = Course;
    }

    public void setStudentInfo(StudentInfoEntity StudentInfo) {
        this.StudentInfo = StudentInfo;
    }

    public void setTrainerInfo(TrainerInfoEntity TrainerInfo) {
        this.TrainerInfo = TrainerInfo;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setAmount(double Amount) {
        this.Amount = Amount;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setStudentStartAt(String StudentStartAt) {
        this.StudentStartAt = StudentStartAt;
    }

    public void setStudentStopAt(String StudentStopAt) {
        this.StudentStopAt = StudentStopAt;
    }

    public void setTrainerStartAt(String TrainerStartAt) {
        this.TrainerStartAt = TrainerStartAt;
    }

    public void setTrainerStopAt(String TrainerStopAt) {
        this.TrainerStopAt = TrainerStopAt;
    }

    public void setWorkingYears(int WorkingYears) {
        this.WorkingYears = WorkingYears;
    }

    public void setValid(boolean Valid) {
        this.Valid = Valid;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getOutTradeNumber() {
        return OutTradeNumber;
    }

    public String getTradeNumber() {
        return TradeNumber;
    }

    public CourseEntity getCourse() {
        return Course;
    }

    public StudentInfoEntity getStudentInfo() {
        return StudentInfo;
    }

    public TrainerInfoEntity getTrainerInfo() {
        return TrainerInfo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public double getAmount() {
        return Amount;
    }

    public int getStatus() {
        return Status;
    }

    public String getStudentStartAt() {
        return StudentStartAt;
    }

    public String getStudentStopAt() {
        return StudentStopAt;
    }

    public String getTrainerStartAt() {
        return TrainerStartAt;
    }

    public String getTrainerStopAt() {
        return TrainerStopAt;
    }

    public int getWorkingYears() {
        return WorkingYears;
    }

    public boolean getValid() {
        return Valid;
    }


    /**
     * Carries the student side of the order. It has Occupation and StudyProgress where
     * TrainerInfoEntity has SchoolName, OrderCount and WorkingYears.
     */
    public static class StudentInfoEntity {

        private StudentEntity Student;
        private String Email;
        private String Gender;
        private String BirthDay;
        private String QrCodeUrl;
        private String Occupation;
        private String Address;
        /**
         * StudyProgress is an int with no range enforced, and an unset value reads as 0.
         */
        private int StudyProgress;
        /**
         * This CreateTime belongs to the nested object and is distinct from OrderItem.CreateTime,
         * so setting one leaves the other as it was.
         */
        private String CreateTime;

        public void setStudent(StudentEntity Student) {
            this.Student = Student;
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

        public void setOccupation(String Occupation) {
            this.Occupation = Occupation;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setStudyProgress(int StudyProgress) {
            this.StudyProgress = StudyProgress;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public StudentEntity getStudent() {
            return Student;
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

        public String getOccupation() {
            return Occupation;
        }

        public String getAddress() {
            return Address;
        }

        public int getStudyProgress() {
            return StudyProgress;
        }

        public String getCreateTime() {
            return CreateTime;
        }

    }

    /**
     * Has the same fields as OnSellCourseItem.TrainerViewModelEntity, yet is a separate type, so
     * converting between them means copying each field.
     */
    public static class TrainerInfoEntity {

        /**
         * The wrapped TrainerEntity may be null, and no getter here guards against that.
         */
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


    }
}
