/*
 * Holds a full school profile (contact strings, a car count, a RegionEntity, and lists of
 * trainers, ratings, reviews and two kinds of image) and flattens the whole tree into an Android
 * Parcel so it can be passed between components in one go. writeToParcel writes the scalars, then
 * the region through writeParcelable, then each list through writeTypedList, and each element is
 * written by its own writeToParcel. The Parcel constructor reads everything back in the same
 * order, using each element type's CREATOR. Two small nested Parcelable types describe images by
 * file name, size and URL.
 */
package com.ixnovel.tiantianlianche.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SchoolItem implements Parcelable {

    /**
     * UserId is a String here, while RegionEntity and ReviewsEntity use int ids.
     */
    private String UserId;
    private String FullName;
    private String ShortName;
    private String HeadImgUrl;
    private String SchoolLocation;
    private String Found;
    private String Introduction;
    private String Address;
    private String PhoneNumber1;
    private String PhoneNumber2;
    private int CarAmount;
    private String Qualification;
    private String CarModels;
    private String CourseTypes;
    private RegionEntity Region;
    private String Notes;
    /**
     * Any of the five lists may be null: writeTypedList writes a null list as a marker and
     * createTypedArrayList turns that marker back into null, so null comes back as null, not as an
     * empty list.
     */
    private List<TrainersEntity> Trainers;
    private List<RatingsEntity> Ratings;
    private List<ReviewsEntity> Reviews;
    private List<IntroductionImagesEntity> IntroductionImages;
    private List<TrainerImagesEntity> TrainerImages;

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public void setFullName(String FullName) {
        this.FullName = FullName;
    }

    public void setShortName(String ShortName) {
        this.ShortName = ShortName;
    }

    public void setHeadImgUrl(String HeadImgUrl) {
        this.HeadImgUrl = HeadImgUrl;
    }

    public void setSchoolLocation(String SchoolLocation) {
        this.SchoolLocation = SchoolLocation;
    }

    public void setFound(String Found) {
        this.Found = Found;
    }

    public void setIntroduction(String Introduction) {
        this.Introduction = Introduction;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setPhoneNumber1(String PhoneNumber1) {
        this.PhoneNumber1 = PhoneNumber1;
    }

    public void setPhoneNumber2(String PhoneNumber2) {
        this.PhoneNumber2 = PhoneNumber2;
    }

    public void setCarAmount(int CarAmount) {
        this.CarAmount = CarAmount;
    }

    public void setQualification(String Qualification) {
        this.Qualification = Qualification;
    }

    public void setCarModels(String CarModels) {
        this.CarModels = CarModels;
    }

    public void setCourseTypes(String CourseTypes) {
        this.CourseTypes = CourseTypes;
    }

    public void setRegion(RegionEntity Region) {
        this.Region = Region;
    }

    public void setNotes(String Notes) {
        this.Notes = Notes;
    }

    /**
     * The list setters store the caller's list object itself, so later changes the caller makes to
     * that list show up in this SchoolItem.
     */
    public void setTrainers(List<TrainersEntity> Trainers) {
        this.Trainers = Trainers;
    }

    public void setRatings(List<RatingsEntity> Ratings) {
        this.Ratings = Ratings;
    }

    public void setReviews(List<ReviewsEntity> Reviews) {
        this.Reviews = Reviews;
    }

    public void setIntroductionImages(List<IntroductionImagesEntity> IntroductionImages) {
        this.IntroductionImages = IntroductionImages;
    }

    public void setTrainerImages(List<TrainerImagesEntity> TrainerImages) {
        this.TrainerImages = TrainerImages;
    }

    public String getUserId() {
        return UserId;
    }

    public String getFullName() {
        return FullName;
    }

    public String getShortName() {
        return ShortName;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    public String getSchoolLocation() {
        return SchoolLocation;
    }

    public String getFound() {
        return Found;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public String getAddress() {
        return Address;
    }

    public String getPhoneNumber1() {
        return PhoneNumber1;
    }

    public String getPhoneNumber2() {
        return PhoneNumber2;
    }

    public int getCarAmount() {
        return CarAmount;
    }

    public String getQualification() {
        return Qualification;
    }

    public String getCarModels() {
        return CarModels;
    }

    public String getCourseTypes() {
        return CourseTypes;
    }

    public RegionEntity getRegion() {
        return Region;
    }

    public String getNotes() {
        return Notes;
    }

    public List<TrainersEntity> getTrainers() {
        return Trainers;
    }

    public List<RatingsEntity> getRatings() {
        return Ratings;
    }

    public List<ReviewsEntity> getReviews() {
        return Reviews;
    }

    public List<IntroductionImagesEntity> getIntroductionImages() {
        return IntroductionImages;
    }

    public List<TrainerImagesEntity> getTrainerImages() {
        return TrainerImages;
    }

    /**
     * Leaves every reference null and CarAmount 0; fill it with the setters before parcelling.
     */
    public SchoolItem() {
    }

    /**
     * 0 means no file descriptors; the nested image types return 0 from their own describeContents
     * as well.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the parcel format and must stay in step with the Parcel
     * constructor, because adding or moving a field on only one side shifts every later read. For
     * example, swapping writeInt(CarAmount) with the Qualification string would make the reader
     * take string bytes as the int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UserId);
        dest.writeString(this.FullName);
        dest.writeString(this.ShortName);
        dest.writeString(this.HeadImgUrl);
        dest.writeString(this.SchoolLocation);
        dest.writeString(this.Found);
        dest.writeString(this.Introduction);
        dest.writeString(this.Address);
        dest.writeString(this.PhoneNumber1);
        dest.writeString(this.PhoneNumber2);
        dest.writeInt(this.CarAmount);
        dest.writeString(this.Qualification);
        dest.writeString(this.CarModels);
        dest.writeString(this.CourseTypes);
        // The region goes through writeParcelable, which stores a class name ahead of the data.
        // The lists below use writeTypedList, which stores only a count and the element bodies, so
        // reading them needs the element type's CREATOR.
        dest.writeParcelable(this.Region, 0);
        dest.writeString(this.Notes);
        // writeTypedList only accepts lists of Parcelable types, so TrainersEntity and
        // RatingsEntity must be Parcelable, each with a CREATOR that matches what the constructor
        // reads.
        dest.writeTypedList(this.Trainers);
        dest.writeTypedList(this.Ratings);
        dest.writeTypedList(this.Reviews);
        dest.writeTypedList(this.IntroductionImages);
        dest.writeTypedList(this.TrainerImages);
    }

    /**
     * Mirrors writeToParcel step for step; a field added to the class must go in at the same
     * position in both methods.
     */
    protected SchoolItem(Parcel in) {
        this.UserId = in.readString();
        this.FullName = in.readString();
        this.ShortName = in.readString();
        this.HeadImgUrl = in.readString();
        this.SchoolLocation = in.readString();
        this.Found = in.readString();
        this.Introduction = in.readString();
        this.Address = in.readString();
        this.PhoneNumber1 = in.readString();
        this.PhoneNumber2 = in.readString();
        this.CarAmount = in.readInt();
        this.Qualification = in.readString();
        this.CarModels = in.readString();
        this.CourseTypes = in.readString();
        // RegionEntity's class loader lets readParcelable resolve the class name that
        // writeParcelable stored.
        this.Region = in.readParcelable(RegionEntity.class.getClassLoader());
        this.Notes = in.readString();
        // createTypedArrayList builds a new ArrayList with each type's CREATOR, or returns null
        // when the writer recorded a null list.
        this.Trainers = in.createTypedArrayList(TrainersEntity.CREATOR);
        this.Ratings = in.createTypedArrayList(RatingsEntity.CREATOR);
        this.Reviews = in.createTypedArrayList(ReviewsEntity.CREATOR);
        this.IntroductionImages = in.createTypedArrayList(IntroductionImagesEntity.CREATOR);
        this.TrainerImages = in.createTypedArrayList(TrainerImagesEntity.CREATOR);
    }

    /**
     * The Parcel API uses this when a SchoolItem itself is read back, for example from an Intent
     * extra.
     */
    public static final Parcelable.Creator<SchoolItem> CREATOR = new Parcelable.Creator<SchoolItem>() {
        @Override
        public SchoolItem createFromParcel(Parcel source) {
            return new SchoolItem(source);
        }

        @Override
        public SchoolItem[] newArray(int size) {
            return new SchoolItem[size];
        }
    };

    /**
     * Describes one entry of IntroductionImages by file name, int size and URL, and is parcelled
     * in that order.
     */
    public static class IntroductionImagesEntity implements Parcelable {

        private String FileName;
        private int Size;
        private String Url;

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }

        public void setSize(int Size) {
            this.Size = Size;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getFileName() {
            return FileName;
        }

        public int getSize() {
            return Size;
        }

        public String getUrl() {
            return Url;
        }

        public IntroductionImagesEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The FileName, Size, Url order must match the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.FileName);
            dest.writeInt(this.Size);
            dest.writeString(this.Url);
        }

        protected IntroductionImagesEntity(Parcel in) {
            this.FileName = in.readString();
            this.Size = in.readInt();
            this.Url = in.readString();
        }

        /**
         * Passed to createTypedArrayList in SchoolItem's Parcel constructor to rebuild
         * IntroductionImages.
         */
        public static final Parcelable.Creator<IntroductionImagesEntity> CREATOR = new Parcelable.Creator<IntroductionImagesEntity>() {
            @Override
            public IntroductionImagesEntity createFromParcel(Parcel source) {
                return new IntroductionImagesEntity(source);
            }

            @Override
            public IntroductionImagesEntity[] newArray(int size) {
                return new IntroductionImagesEntity[size];
            }
        };
    }

    /**
     * Has the same three fields and parcel layout as IntroductionImagesEntity, but is a separate
     * type, used for the TrainerImages list.
     */
    public static class TrainerImagesEntity implements Parcelable {

        private String FileName;
        private int Size;
        private String Url;

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }

        public void setSize(int Size) {
            this.Size = Size;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getFileName() {
            return FileName;
        }

        public int getSize() {
            return Size;
        }

        public String getUrl() {
            return Url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.FileName);
            dest.writeInt(this.Size);
            dest.writeString(this.Url);
        }

        public TrainerImagesEntity() {
        }

        protected TrainerImagesEntity(Parcel in) {
            this.FileName = in.readString();
            this.Size = in.readInt();
            this.Url = in.readString();
        }

        /**
         * SchoolItem's Parcel constructor uses this to rebuild TrainerImages.
         */
        public static final Parcelable.Creator<TrainerImagesEntity> CREATOR = new Parcelable.Creator<TrainerImagesEntity>() {
            @Override
            public TrainerImagesEntity createFromParcel(Parcel source) {
                return new TrainerImagesEntity(source);
            }

            @Override
            public TrainerImagesEntity[] newArray(int size) {
                return new TrainerImagesEntity[size];
            }
        };
    }
}
