/*
 * Mutable holder for string values named as return and result codes, ids, nonce, timestamp,
 * package value and signature, together with the order they belong to. The order is an OrderEntity
 * that nests a CourseEntity, a StudentInfoEntity holding a StudentEntity, and a TrainerInfoEntity,
 * so one instance carries a whole order graph. Every class here only stores and returns values
 * through setters and getters. Nothing validates, converts or signs them, and none of them is
 * Parcelable.
 */
package com.ixnovel.tiantianlianche.model;

public class WXPayModel {

    /**
     * ReturnCode and ResultCode are raw strings, and nothing here compares them, so callers decide
     * which values count as success.
     */
    private String ReturnCode;
    private String ResultCode;
    /**
     * MchId, AppId, PartnerId and PrepayId are kept exactly as set, with no format checks.
     */
    private String MchId;
    private String AppId;
    private String PartnerId;
    private String PrepayId;
    /**
     * NonceStr is stored as given; nothing in this class generates it.
     */
    private String NonceStr;
    /**
     * TimeStamp is a String, not a number, so its text is kept exactly as set, and any arithmetic
     * on it needs parsing by the caller.
     */
    private String TimeStamp;
    private String PackageValue;
    /**
     * Sign is stored as given, and no method here computes it from or checks it against the other
     * fields, so changing another field later leaves Sign as it was.
     */
    private String Sign;
    /**
     * The only non-string field of the outer class. It is null on a new instance, so getOrder
     * returns null until setOrder is called.
     */
    private OrderEntity Order;

    public void setAppId(String AppId) {
        this.AppId = AppId;
    }

    public void setPartnerId(String PartnerId) {
        this.PartnerId = PartnerId;
    }

    public void setPrepayId(String PrepayId) {
        this.PrepayId = PrepayId;
    }

    public void setNonceStr(String NonceStr) {
        this.NonceStr = NonceStr;
    }

    public void setMchId(String MchId) {
        this.MchId = MchId;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public void setPackageValue(String PackageValue) {
        this.PackageValue = PackageValue;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public void setReturnCode(String ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    public void setResultCode(String ResultCode) {
        this.ResultCode = ResultCode;
    }

    public void setOrder(OrderEntity Order) {
        this.Order = Order;
    }

    public String getAppId() {
        return AppId;
    }

    public String getPartnerId() {
        return PartnerId;
    }

    public String getPrepayId() {
        return PrepayId;
    }

    public String getNonceStr() {
        return NonceStr;
    }

    public String getMchId() {
        return MchId;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public String getPackageValue() {
        return PackageValue;
    }

    public String getSign() {
        return Sign;
    }

    public String getReturnCode() {
        return ReturnCode;
    }

    public String getResultCode() {
        return ResultCode;
    }

    public OrderEntity getOrder() {
        return Order;
    }

    /**
     * Static nested class, so an OrderEntity can be created and used without a WXPayModel
     * instance; it ties together the course, student and trainer of one order.
     */
    public static class OrderEntity {

        private int OrderId;
        /**
         * Declared as Object rather than String, so it holds whatever value was assigned,
         * including null. Callers must check its runtime type before casting, unlike TradeNumber,
         * which is typed.
         */
        private Object OutTradeNumber;
        private String TradeNumber;
        /**
         * Course, StudentInfo and TrainerInfo start null, so a chained call such as
         * getCourse().getPrice() throws NullPointerException on an order whose course was never
         * set.
         */
        private CourseEntity Course;
        private StudentInfoEntity StudentInfo;
        private TrainerInfoEntity TrainerInfo;
        /**
         * Status is a plain int with no constants or checks here, so any value is accepted and its
         * meaning lies with the code that reads it.
         */
        private int Status;
        /**
         * All four start and stop fields are typed Object, so a reader gets no compile-time type
         * and must test for null and for the actual class before use.
         */
        private Object StudentStartAt;
        private Object StudentStopAt;
        private Object TrainerStartAt;
        private Object TrainerStopAt;
        /**
         * Stored as a double, so a value like 0.1 is held only approximately; summing 0.1 and 0.2
         * gives 0.30000000000000004, which matters when comparing or displaying amounts.
         */
        private double Amount;
        private int WorkingYears;
        private String CreateTime;
        /**
         * Valid defaults to false, and its getter is named getValid rather than isValid, which
         * matters to code that finds accessors by name.
         */
        private boolean Valid;

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

        public void setOutTradeNumber(Object OutTradeNumber) {
            this.OutTradeNumber = OutTradeNumber;
        }

        public void setTradeNumber(String TradeNumber) {
            this.TradeNumber = TradeNumber;
        }

        public void setCourse(CourseEntity Course) {
            this.Course = Course;
        }

        public void setStudentInfo(StudentInfoEntity StudentInfo) {
            this.StudentInfo = StudentInfo;
        }

        public void setTrainerInfo(TrainerInfoEntity TrainerInfo) {
            this.TrainerInfo = TrainerInfo;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public void setStudentStartAt(Object StudentStartAt) {
            this.StudentStartAt = StudentStartAt;
        }

        public void setStudentStopAt(Object StudentStopAt) {
            this.StudentStopAt = StudentStopAt;
        }

        public void setTrainerStartAt(Object TrainerStartAt) {
            this.TrainerStartAt = TrainerStartAt;
        }

        public void setTrainerStopAt(Object TrainerStopAt) {
            this.TrainerStopAt = TrainerStopAt;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public void setWorkingYears(int WorkingYears) {
            this.WorkingYears = WorkingYears;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setValid(boolean Valid) {
            this.Valid = Valid;
        }

        public int getOrderId() {
            return OrderId;
        }

        public Object getOutTradeNumber() {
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

        public int getStatus() {
            return Status;
        }

        public Object getStudentStartAt() {
            return StudentStartAt;
        }

        public Object getStudentStopAt() {
            return StudentStopAt;
        }

        public Object getTrainerStartAt() {
            return TrainerStartAt;
        }

        public Object getTrainerStopAt() {
            return TrainerStopAt;
        }

        public double getAmount() {
            return Amount;
        }

        public int getWorkingYears() {
            return WorkingYears;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public boolean getValid() {
            return Valid;
        }

        /**
         * Static nested type for the course attached to an order. It only stores values, and the
         * int codes Subject, CourseType, CarType and PaymentMethod are not interpreted anywhere in
         * this class.
         */
        public static class CourseEntity {

            private int CourseId;
            private String Location;
            private String Address;
            private String CourseName;
            private int Subject;
            private int CourseType;
            private int CarType;
            /**
             * Price is an int, unlike the order's double Amount, so no fractional part can be
             * stored here, and a caller comparing the two must convert one side.
             */
            private int Price;
            private int AttendNumber;
            private String TrainContent;
            /**
             * TrainTime is an int while BeginTime is a String, and this class does no conversion
             * between them.
             */
            private int TrainTime;
            private String BeginTime;
            private boolean Valid;
            private int PaymentMethod;
            private String ServiceContent;
            /**
             * Notes is typed Object and may stay null, so check its type before use.
             */
            private Object Notes;
            /**
             * IsRest defaults to false, and its getter is getIsRest, keeping the full field name
             * after the get prefix.
             */
            private boolean IsRest;

            public void setCourseId(int CourseId) {
                this.CourseId = CourseId;
            }

            public void setLocation(String Location) {
                this.Location = Location;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public void setCourseName(String CourseName) {
                this.CourseName = CourseName;
            }

            public void setSubject(int Subject) {
                this.Subject = Subject;
            }

            public void setCourseType(int CourseType) {
                this.CourseType = CourseType;
            }

            public void setCarType(int CarType) {
                this.CarType = CarType;
            }

            public void setPrice(int Price) {
                this.Price = Price;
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

            public void setValid(boolean Valid) {
                this.Valid = Valid;
            }

            public void setPaymentMethod(int PaymentMethod) {
                this.PaymentMethod = PaymentMethod;
            }

            public void setServiceContent(String ServiceContent) {
                this.ServiceContent = ServiceContent;
            }

            public void setNotes(Object Notes) {
                this.Notes = Notes;
            }

            public void setIsRest(boolean IsRest) {
                this.IsRest = IsRest;
            }

            public int getCourseId() {
                return CourseId;
            }

            public String getLocation() {
                return Location;
            }

            public String getAddress() {
                return Address;
            }

            public String getCourseName() {
                return CourseName;
            }

            public int getSubject() {
                return Subject;
            }

            public int getCourseType() {
                return CourseType;
            }

            public int getCarType() {
                return CarType;
            }

            public int getPrice() {
                return Price;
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

            public boolean getValid() {
                return Valid;
            }

            public int getPaymentMethod() {
                return PaymentMethod;
            }

            public String getServiceContent() {
                return ServiceContent;
            }

            public Object getNotes() {
                return Notes;
            }

            public boolean getIsRest() {
                return IsRest;
            }
        }

        /**
         * Static nested type for the student side of an order, with account strings kept in the
         * nested StudentEntity. BirthDay and Email are typed Object here, whereas TrainersEntity
         * declares the same names as Strings.
         */
        public static class StudentInfoEntity {

            private StudentEntity Student;
            private String Gender;
            private Object BirthDay;
            private Object Email;
            private String QrCodeUrl;
            private String Occupation;
            private String Address;
            /**
             * StudyProgress is a primitive int, so an unset value reads as 0.
             */
            private int StudyProgress;
            private String CreateTime;

            public void setStudent(StudentEntity Student) {
                this.Student = Student;
            }

            public void setGender(String Gender) {
                this.Gender = Gender;
            }

            public void setBirthDay(Object BirthDay) {
                this.BirthDay = BirthDay;
            }

            public void setEmail(Object Email) {
                this.Email = Email;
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

            public String getGender() {
                return Gender;
            }

            public Object getBirthDay() {
                return BirthDay;
            }

            public Object getEmail() {
                return Email;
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

            /**
             * Nested one level deeper, so outside code must name it
             * WXPayModel.OrderEntity.StudentInfoEntity.StudentEntity or import it. It holds the
             * student's account strings.
             */
            public static class StudentEntity {

                private String UserId;
                private String PhoneNumber;
                private String NickName;
                private String FirstName;
                private String LastName;
                /**
                 * FullName is stored independently, so setting FirstName or LastName does not
                 * update it, and nothing keeps the three consistent.
                 */
                private String FullName;
                private String HeadImgUrl;

                public void setUserId(String UserId) {
                    this.UserId = UserId;
                }

                public void setPhoneNumber(String PhoneNumber) {
                    this.PhoneNumber = PhoneNumber;
                }

                public void setNickName(String NickName) {
                    this.NickName = NickName;
                }

                public void setFirstName(String FirstName) {
                    this.FirstName = FirstName;
                }

                public void setLastName(String LastName) {
                    this.LastName = LastName;
                }

                public void setFullName(String FullName) {
                    this.FullName = FullName;
                }

                public void setHeadImgUrl(String HeadImgUrl) {
                    this.HeadImgUrl = HeadImgUrl;
                }

                public String getUserId() {
                    return UserId;
                }

                public String getPhoneNumber() {
                    return PhoneNumber;
                }

                public String getNickName() {
                    return NickName;
                }

                public String getFirstName() {
                    return FirstName;
                }

                public String getLastName() {
                    return LastName;
                }

                public String getFullName() {
                    return FullName;
                }

                public String getHeadImgUrl() {
                    return HeadImgUrl;
                }
            }
        }

        /**
         * Static nested type for the trainer side of an order. It has the same field names as
         * TrainersEntity, but Email, BirthDay, SchoolName and Address are typed Object instead of
         * String, and it has no Parcelable support, so copying between the two needs per-field
         * checks or casts.
         */
        public static class TrainerInfoEntity {

            /**
             * No nested class named TrainerEntity is declared in this file, so this resolves to
             * the same package-level TrainerEntity type that TrainersEntity uses.
             */
            private TrainerEntity Trainer;
            private String Gender;
            private Object BirthDay;
            private Object Email;
            private String QrCodeUrl;
            private Object SchoolName;
            /**
             * OrderCount and WorkingYears are ints defaulting to 0. WorkingYears also appears on
             * OrderEntity itself, and nothing here keeps the two copies equal.
             */
            private int OrderCount;
            private Object Address;
            private int WorkingYears;
            private String CreateTime;

            public void setTrainer(TrainerEntity Trainer) {
                this.Trainer = Trainer;
            }

            public void setEmail(Object Email) {
                this.Email = Email;
            }

            public void setGender(String Gender) {
                this.Gender = Gender;
            }

            public void setBirthDay(Object BirthDay) {
                this.BirthDay = BirthDay;
            }

            public void setQrCodeUrl(String QrCodeUrl) {
                this.QrCodeUrl = QrCodeUrl;
            }

            public void setSchoolName(Object SchoolName) {
                this.SchoolName = SchoolName;
            }

            public void setOrderCount(int OrderCount) {
                this.OrderCount = OrderCount;
            }

            public void setAddress(Object Address) {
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

            public Object getEmail() {
                return Email;
            }

            public String getGender() {
                return Gender;
            }

            public Object getBirthDay() {
                return BirthDay;
            }

            public String getQrCodeUrl() {
                return QrCodeUrl;
            }

            /**
             * Returns Object, so showing the school name as text needs a null check and a cast or
             * toString call.
             */
            public Object getSchoolName() {
                return SchoolName;
            }

            public int getOrderCount() {
                return OrderCount;
            }

            public Object getAddress() {
                return Address;
            }

            public int getWorkingYears() {
                return WorkingYears;
            }

            /**
             * CreateTime is kept as text in whatever format it was set, and no parsing happens in
             * this class.
             */
            public String getCreateTime() {
                return CreateTime;
            }
        }
    }


}
