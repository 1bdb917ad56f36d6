/*
 * Holds one coach record and lets the whole object tree travel through an Android Parcel. The
 * record carries nested identity, driver-licence and trainer-licence details, plus lists of
 * reviews and ratings. Each class's writeToParcel emits its fields in a fixed sequence, and its
 * Parcel constructor reads them back in exactly that sequence. The CREATOR fields are how Android
 * reaches those constructors. The outer writeToParcel delegates to each nested object's own
 * writeToParcel through writeParcelable, so the outer record serializes only as long as every
 * nested type stays Parcelable.
 */
package com.ixnovel.tiantianlianche.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Every reference field starts null and every int starts at 0 until a setter or the Parcel
 * constructor fills it. Nothing in the class checks for missing values or fills them in.
 */
public class CoachItem implements Parcelable {

    private String UserId;
    private TrainerEntity Trainer;
    private String Email;
    private String QrCodeUrl;
    private String SchoolId;
    private String SchoolName;
    private String Location;
    private RegionEntity Region;
    private String Address;
    /**
     * This is a plain int, so an unset value reads as 0 and cannot be told apart from a real zero.
     * It travels with writeInt and readInt.
     */
    private int WorkingYears;
    private IdentityInfoViewModelEntity IdentityInfoViewModel;
    private DriverlicenceViewModelEntity DriverlicenceViewModel;
    private TrainerLicenceViewModelEntity TrainerLicenceViewModel;
    /**
     * Like WorkingYears, this defaults to 0 and is parcelled as a single int between the three
     * nested records and CreateTime.
     */
    private int OrderCount;
    private String CreateTime;
    /**
     * Reviews and Ratings may be null. writeTypedList records a null list as a length of -1, and
     * createTypedArrayList turns that back into null rather than into an empty list.
     */
    private List<ReviewsEntity> Reviews;
    private List<RatingsEntity> Ratings;

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public void setTrainer(TrainerEntity Trainer) {
        this.Trainer = Trainer;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setQrCodeUrl(String QrCodeUrl) {
        this.QrCodeUrl = QrCodeUrl;
    }

    public void setSchoolId(String SchoolId) {
        this.SchoolId = SchoolId;
    }

    public void setSchoolName(String SchoolName) {
        this.SchoolName = SchoolName;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public void setRegion(RegionEntity Region) {
        this.Region = Region;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setWorkingYears(int WorkingYears) {
        this.WorkingYears = WorkingYears;
    }

    public void setIdentityInfoViewModel(IdentityInfoViewModelEntity IdentityInfoViewModel) {
        this.IdentityInfoViewModel = IdentityInfoViewModel;
    }

    public void setDriverlicenceViewModel(DriverlicenceViewModelEntity DriverlicenceViewModel) {
        this.DriverlicenceViewModel = DriverlicenceViewModel;
    }

    public void setTrainerLicenceViewModel(TrainerLicenceViewModelEntity TrainerLicenceViewModel) {
        this.TrainerLicenceViewModel = TrainerLicenceViewModel;
    }

    public void setOrderCount(int OrderCount) {
        this.OrderCount = OrderCount;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    /**
     * Stores the given list reference as is. Later changes to that list by the caller are seen by
     * this item and by writeToParcel.
     */
    public void setReviews(List<ReviewsEntity> Reviews) {
        this.Reviews = Reviews;
    }

    public void setRatings(List<RatingsEntity> Ratings) {
        this.Ratings = Ratings;
    }

    public String getUserId() {
        return UserId;
    }

    public TrainerEntity getTrainer() {
        return Trainer;
    }

    public String getEmail() {
        return Email;
    }

    public String getQrCodeUrl() {
        return QrCodeUrl;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public String getLocation() {
        return Location;
    }

    public RegionEntity getRegion() {
        return Region;
    }

    public String getAddress() {
        return Address;
    }

    public int getWorkingYears() {
        return WorkingYears;
    }

    public IdentityInfoViewModelEntity getIdentityInfoViewModel() {
        return IdentityInfoViewModel;
    }

    public DriverlicenceViewModelEntity getDriverlicenceViewModel() {
        return DriverlicenceViewModel;
    }

    public TrainerLicenceViewModelEntity getTrainerLicenceViewModel() {
        return TrainerLicenceViewModel;
    }

    public int getOrderCount() {
        return OrderCount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    /**
     * Returns the same list object the setter stored. Changes made through it show up in this item
     * and in what writeToParcel later writes.
     */
    public List<ReviewsEntity> getReviews() {
        return Reviews;
    }

    public List<RatingsEntity> getRatings() {
        return Ratings;
    }

    /**
     * Nested identity record. Its ten fields go into the Parcel as one int followed by nine
     * strings, in declaration order, and its Parcel constructor reads the same sequence.
     */
    public static class IdentityInfoViewModelEntity implements Parcelable {

        private int IdentityInfoId;
        private String FirstName;
        private String LastName;
        private String Gender;
        private String BirthDay;
        private String IdentityNumber;
        private String IdentityAddress;
        private String IdentityInfoImageFrontUrl;
        private String IdentityInfoImageBackUrl;
        private String CreateTime;

        public void setIdentityInfoId(int IdentityInfoId) {
            this.IdentityInfoId = IdentityInfoId;
        }

        public void setFirstName(String FirstName) {
            this.FirstName = FirstName;
        }

        public void setLastName(String LastName) {
            this.LastName = LastName;
        }

        public void setGender(String Gender) {
            this.Gender = Gender;
        }

        public void setBirthDay(String BirthDay) {
            this.BirthDay = BirthDay;
        }

        public void setIdentityNumber(String IdentityNumber) {
            this.IdentityNumber = IdentityNumber;
        }

        public void setIdentityAddress(String IdentityAddress) {
            this.IdentityAddress = IdentityAddress;
        }

        public void setIdentityInfoImageFrontUrl(String IdentityInfoImageFrontUrl) {
            this.IdentityInfoImageFrontUrl = IdentityInfoImageFrontUrl;
        }

        public void setIdentityInfoImageBackUrl(String IdentityInfoImageBackUrl) {
            this.IdentityInfoImageBackUrl = IdentityInfoImageBackUrl;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getIdentityInfoId() {
            return IdentityInfoId;
        }

        public String getFirstName() {
            return FirstName;
        }

        public String getLastName() {
            return LastName;
        }

        public String getGender() {
            return Gender;
        }

        public String getBirthDay() {
            return BirthDay;
        }

        public String getIdentityNumber() {
            return IdentityNumber;
        }

        public String getIdentityAddress() {
            return IdentityAddress;
        }

        public String getIdentityInfoImageFrontUrl() {
            return IdentityInfoImageFrontUrl;
        }

        public String getIdentityInfoImageBackUrl() {
            return IdentityInfoImageBackUrl;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        /**
         * Returning 0 declares that the parcelled data holds no special contents such as file
         * descriptors. The same holds for the other describeContents methods here, since every
         * field is an int, a String, a list or a nested Parcelable.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The flags argument is not used, so the output depends only on the field values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // IdentityInfoId goes first as an int, so the Parcel constructor must call readInt
            // before any readString. Moving this line would misalign every field that follows.
            dest.writeInt(this.IdentityInfoId);
            dest.writeString(this.FirstName);
            dest.writeString(this.LastName);
            dest.writeString(this.Gender);
            dest.writeString(this.BirthDay);
            dest.writeString(this.IdentityNumber);
            dest.writeString(this.IdentityAddress);
            dest.writeString(this.IdentityInfoImageFrontUrl);
            dest.writeString(this.IdentityInfoImageBackUrl);
            dest.writeString(this.CreateTime);
        }

        /**
         * This no-argument constructor builds an empty instance to be filled through the setters.
         * The Parcel constructor below is the other way to create one.
         */
        public IdentityInfoViewModelEntity() {
        }

        /**
         * Protected, so outside this package and its subclasses only CREATOR builds instances from
         * a Parcel. Reading one value out of order shifts every later field. For example, swapping
         * the FirstName and LastName reads would put the stored last name into FirstName without
         * any error.
         */
        protected IdentityInfoViewModelEntity(Parcel in) {
            this.IdentityInfoId = in.readInt();
            this.FirstName = in.readString();
            this.LastName = in.readString();
            this.Gender = in.readString();
            this.BirthDay = in.readString();
            this.IdentityNumber = in.readString();
            this.IdentityAddress = in.readString();
            this.IdentityInfoImageFrontUrl = in.readString();
            this.IdentityInfoImageBackUrl = in.readString();
            this.CreateTime = in.readString();
        }

        /**
         * Android looks up this public static CREATOR field when unparcelling. createFromParcel
         * defers to the Parcel constructor, and newArray only allocates an array of the given size
         * whose slots are all null.
         */
        public static final Creator<IdentityInfoViewModelEntity> CREATOR = new Creator<IdentityInfoViewModelEntity>() {
            public IdentityInfoViewModelEntity createFromParcel(Parcel source) {
                return new IdentityInfoViewModelEntity(source);
            }

            public IdentityInfoViewModelEntity[] newArray(int size) {
                return new IdentityInfoViewModelEntity[size];
            }
        };
    }

    /**
     * Nested driver-licence record, parcelled as one int id followed by eight strings. Its dates
     * are kept as unparsed strings, so no date format is checked here.
     */
    public static class DriverlicenceViewModelEntity implements Parcelable {

        private int DriverlicenceId;
        private String UserId;
        private String IssueDate;
        private String FileNumber;
        private String CarType;
        private String BeginValidDate;
        private String EndValidDate;
        private String ImageUrl;
        private String CreateTime;

        public void setDriverlicenceId(int DriverlicenceId) {
            this.DriverlicenceId = DriverlicenceId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setIssueDate(String IssueDate) {
            this.IssueDate = IssueDate;
        }

        public void setFileNumber(String FileNumber) {
            this.FileNumber = FileNumber;
        }

        public void setCarType(String CarType) {
            this.CarType = CarType;
        }

        public void setBeginValidDate(String BeginValidDate) {
            this.BeginValidDate = BeginValidDate;
        }

        public void setEndValidDate(String EndValidDate) {
            this.EndValidDate = EndValidDate;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getDriverlicenceId() {
            return DriverlicenceId;
        }

        public String getUserId() {
            return UserId;
        }

        public String getIssueDate() {
            return IssueDate;
        }

        public String getFileNumber() {
            return FileNumber;
        }

        public String getCarType() {
            return CarType;
        }

        public String getBeginValidDate() {
            return BeginValidDate;
        }

        public String getEndValidDate() {
            return EndValidDate;
        }

        public String getImageUrl() {
            return ImageUrl;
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
            // Same order as the nine field declarations above, starting with the int id. The
            // Parcel constructor must mirror it read for read.
            dest.writeInt(this.DriverlicenceId);
            dest.writeString(this.UserId);
            dest.writeString(this.IssueDate);
            dest.writeString(this.FileNumber);
            dest.writeString(this.CarType);
            dest.writeString(this.BeginValidDate);
            dest.writeString(this.EndValidDate);
            dest.writeString(this.ImageUrl);
            dest.writeString(this.CreateTime);
        }

        public DriverlicenceViewModelEntity() {
        }

        /**
         * Reads the int id, then the eight strings in the order writeToParcel wrote them. Any
         * field added to this class must be inserted at matching positions in both methods.
         */
        protected DriverlicenceViewModelEntity(Parcel in) {
            this.DriverlicenceId = in.readInt();
            this.UserId = in.readString();
            this.IssueDate = in.readString();
            this.FileNumber = in.readString();
            this.CarType = in.readString();
            this.BeginValidDate = in.readString();
            this.EndValidDate = in.readString();
            this.ImageUrl = in.readString();
            this.CreateTime = in.readString();
        }

        /**
         * Rebuilds a DriverlicenceViewModelEntity when the outer CoachItem reads its nested record
         * with readParcelable.
         */
        public static final Creator<DriverlicenceViewModelEntity> CREATOR = new Creator<DriverlicenceViewModelEntity>() {
            public DriverlicenceViewModelEntity createFromParcel(Parcel source) {
                return new DriverlicenceViewModelEntity(source);
            }

            public DriverlicenceViewModelEntity[] newArray(int size) {
                return new DriverlicenceViewModelEntity[size];
            }
        };
    }

    /**
     * Nested trainer-licence record with eight fields. Here CarType is an int, unlike the String
     * CarType in DriverlicenceViewModelEntity, so the two cannot be copied across without a
     * conversion.
     */
    public static class TrainerLicenceViewModelEntity implements Parcelable {

        private int TrainerLicenceId;
        private String UserId;
        private String TrainType;
        private int CarType;
        private String IssueAt;
        private String ExpireAt;
        private String ImageUrl;
        private String CreateTime;

        public void setTrainerLicenceId(int TrainerLicenceId) {
            this.TrainerLicenceId = TrainerLicenceId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setTrainType(String TrainType) {
            this.TrainType = TrainType;
        }

        public void setCarType(int CarType) {
            this.CarType = CarType;
        }

        public void setIssueAt(String IssueAt) {
            this.IssueAt = IssueAt;
        }

        public void setExpireAt(String ExpireAt) {
            this.ExpireAt = ExpireAt;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public int getTrainerLicenceId() {
            return TrainerLicenceId;
        }

        public String getUserId() {
            return UserId;
        }

        public String getTrainType() {
            return TrainType;
        }

        public int getCarType() {
            return CarType;
        }

        public String getIssueAt() {
            return IssueAt;
        }

        public String getExpireAt() {
            return ExpireAt;
        }

        public String getImageUrl() {
            return ImageUrl;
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
            // Writes two ints, at the first and fourth positions, with strings in between and
            // after. The Parcel constructor must call readInt at exactly those two positions.
            dest.writeInt(this.TrainerLicenceId);
            dest.writeString(this.UserId);
            dest.writeString(this.TrainType);
            // CarType is written with writeInt because it is an int here. Writing it with
            // writeString instead would break the matching readInt in the constructor.
            dest.writeInt(this.CarType);
            dest.writeString(this.IssueAt);
            dest.writeString(this.ExpireAt);
            dest.writeString(this.ImageUrl);
            dest.writeString(this.CreateTime);
        }

        public TrainerLicenceViewModelEntity() {
        }

        /**
         * Mirrors writeToParcel: int, two strings, int, then four strings. Any mismatch in type or
         * order leaves the later fields holding the wrong data.
         */
        protected TrainerLicenceViewModelEntity(Parcel in) {
            this.TrainerLicenceId = in.readInt();
            this.UserId = in.readString();
            this.TrainType = in.readString();
            this.CarType = in.readInt();
            this.IssueAt = in.readString();
            this.ExpireAt = in.readString();
            this.ImageUrl = in.readString();
            this.CreateTime = in.readString();
        }

        /**
         * Rebuilds a TrainerLicenceViewModelEntity for readParcelable calls in the outer Parcel
         * constructor. newArray only allocates an array of the requested size filled with nulls.
         */
        public static final Creator<TrainerLicenceViewModelEntity> CREATOR = new Creator<TrainerLicenceViewModelEntity>() {
            public TrainerLicenceViewModelEntity createFromParcel(Parcel source) {
                return new TrainerLicenceViewModelEntity(source);
            }

            public TrainerLicenceViewModelEntity[] newArray(int size) {
                return new TrainerLicenceViewModelEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seventeen values in field order. writeParcelable first records the nested object's
     * class name and then calls that object's own writeToParcel. A null nested object is written
     * as a null marker and comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserId);
        // The 0 passed here is the flags value handed down to the nested object's writeToParcel,
        // so no write flags are set.
        dest.writeParcelable(this.Trainer, 0);
        dest.writeString(this.Email);
        dest.writeString(this.QrCodeUrl);
        dest.writeString(this.SchoolId);
        dest.writeString(this.SchoolName);
        dest.writeString(this.Location);
        dest.writeParcelable(this.Region, 0);
        dest.writeString(this.Address);
        dest.writeInt(this.WorkingYears);
        // The three nested records are written one after another. Their relative order must match
        // the three readParcelable calls in the Parcel constructor.
        dest.writeParcelable(this.IdentityInfoViewModel, 0);
        dest.writeParcelable(this.DriverlicenceViewModel, 0);
        dest.writeParcelable(this.TrainerLicenceViewModel, 0);
        dest.writeInt(this.OrderCount);
        dest.writeString(this.CreateTime);
        // writeTypedList writes the element count, then each element through its own
        // writeToParcel. A list of 2 reviews becomes a count of 2 followed by two records, and a
        // null list becomes -1.
        dest.writeTypedList(this.Reviews);
        dest.writeTypedList(this.Ratings);
    }

    public CoachItem() {
    }

    /**
     * Reads the seventeen values back in the same order writeToParcel wrote them. It restores
     * primitives and strings directly and rebuilds the nested objects and both lists from their
     * recorded data.
     */
    protected CoachItem(Parcel in) {
        this.UserId = in.readString();
        // Passing the nested class's loader lets readParcelable load the class whose name
        // writeParcelable recorded. A loader that cannot see that class would make the read fail.
        this.Trainer = in.readParcelable(TrainerEntity.class.getClassLoader());
        this.Email = in.readString();
        this.QrCodeUrl = in.readString();
        this.SchoolId = in.readString();
        this.SchoolName = in.readString();
        this.Location = in.readString();
        this.Region = in.readParcelable(RegionEntity.class.getClassLoader());
        this.Address = in.readString();
        this.WorkingYears = in.readInt();
        this.IdentityInfoViewModel = in.readParcelable(IdentityInfoViewModelEntity.class.getClassLoader());
        this.DriverlicenceViewModel = in.readParcelable(DriverlicenceViewModelEntity.class.getClassLoader());
        this.TrainerLicenceViewModel = in.readParcelable(TrainerLicenceViewModelEntity.class.getClassLoader());
        this.OrderCount = in.readInt();
        this.CreateTime = in.readString();
        // createTypedArrayList uses the element type's CREATOR for each entry. A stored count of 0
        // gives an empty ArrayList, and -1 gives null, which matches a null list on the writing
        // side.
        this.Reviews = in.createTypedArrayList(ReviewsEntity.CREATOR);
        this.Ratings = in.createTypedArrayList(RatingsEntity.CREATOR);
    }

    /**
     * Android calls this to rebuild a CoachItem from a Parcel, for example through readParcelable.
     * newArray returns an array of the requested length with every slot null.
     */
    public static final Creator<CoachItem> CREATOR = new Creator<CoachItem>() {
        public CoachItem createFromParcel(Parcel source) {
            return new CoachItem(source);
        }

        public CoachItem[] newArray(int size) {
            return new CoachItem[size];
        }
    };
}
