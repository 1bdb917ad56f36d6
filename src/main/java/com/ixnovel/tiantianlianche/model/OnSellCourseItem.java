/*
 * Holds one course offered for sale together with the trainer behind it, the number sold and a
 * distance value. Each field is stored and returned unchanged by plain setters and getters. The
 * trainer data sits in the nested TrainerViewModelEntity, which carries its own Trainer object
 * plus contact, school and count fields. Unlike the Parcelable entities in this package, neither
 * class implements Parcelable.
 */
package com.ixnovel.tiantianlianche.model;

public class OnSellCourseItem {

    /**
     * CourseId is kept apart from the Course object. Nothing here ties the two together, so each
     * one must be set on its own.
     */
    private int CourseId;
    private CourseEntity Course;
    private TrainerViewModelEntity TrainerViewModel;
    private int SoldCount;
    /**
     * This WorkingYears is a separate field from TrainerViewModelEntity.WorkingYears, and setting
     * one leaves the other untouched.
     */
    private int WorkingYears;
    /**
     * Distance is a double with no unit fixed here, and an unset value reads as 0.0.
     */
    private double Distance;


    public void setCourseId(int CourseId) {
        this.CourseId = CourseId;
    }

    public void setCourse(CourseEntity Course) {
        this.Course = Course;
    }

    public void setTrainerViewModel(TrainerViewModelEntity TrainerViewModel) {
        this.TrainerViewModel = TrainerViewModel;
    }

    public void setSoldCount(int SoldCount) {
        this.SoldCount = SoldCount;
    }

    public void setWorkingYears(int WorkingYears) {
        this.WorkingYears = WorkingYears;
    }

    public void setDistance(double Distance) {
        this.Distance = Distance;
    }


    public int getCourseId() {
        return CourseId;
    }

    public CourseEntity getCourse() {
        return Course;
    }

    public TrainerViewModelEntity getTrainerViewModel() {
        return TrainerViewModel;
    }

    public int getSoldCount() {
        return SoldCount;
    }

    public int getWorkingYears() {
        return WorkingYears;
    }

    public double getDistance() {
        return Distance;
    }

    /**
     * Has the same fields as OrderItem.TrainerInfoEntity but is a distinct class, so an instance
     * of one cannot be passed where the other is expected.
     */
    public static class TrainerViewModelEntity {

        private TrainerEntity Trainer;
        private String Email;
        private String Gender;
        private String BirthDay;
        private String QrCodeUrl;
        private String SchoolName;
        /**
         * OrderCount and WorkingYears are ints, so unset values read as 0 rather than null.
         */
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
