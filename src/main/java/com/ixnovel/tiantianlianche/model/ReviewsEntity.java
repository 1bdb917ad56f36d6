/*
 * Holds one review: an id, a Content value typed as int, anonymity and validity flags, a creation
 * time string and a nested user profile. It is Parcelable so that SchoolItem can carry a list of
 * reviews. writeToParcel and the Parcel constructor mirror each other field by field.
 */
package com.ixnovel.tiantianlianche.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReviewsEntity implements Parcelable {

    private int ReviewId;
    private int Content;
    private boolean IsAnonymous;
    private String CreateTime;
    private UserProfileViewModelEntity UserProfileViewModel;
    private boolean Valid;

    public void setReviewId(int ReviewId) {
        this.ReviewId = ReviewId;
    }

    public void setContent(int Content) {
        this.Content = Content;
    }

    public void setIsAnonymous(boolean IsAnonymous) {
        this.IsAnonymous = IsAnonymous;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setUserProfileViewModel(UserProfileViewModelEntity UserProfileViewModel) {
        this.UserProfileViewModel = UserProfileViewModel;
    }

    public void setValid(boolean Valid) {
        this.Valid = Valid;
    }

    public int getReviewId() {
        return ReviewId;
    }

    public int getContent() {
        return Content;
    }

    public boolean getIsAnonymous() {
        return IsAnonymous;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public UserProfileViewModelEntity getUserProfileViewModel() {
        return UserProfileViewModel;
    }

    public boolean getValid() {
        return Valid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ReviewId);
        dest.writeInt(this.Content);
        // Each flag is stored as a single byte, 1 or 0, and read back with any nonzero byte
        // meaning true.
        dest.writeByte(this.IsAnonymous ? (byte) 1 : (byte) 0);
        dest.writeString(this.CreateTime);
        // writeParcelable records the class name before the data and writes a null marker for a
        // null profile, so readParcelable below gives null back; the 0 is the flags value passed
        // to the nested write.
        dest.writeParcelable(this.UserProfileViewModel, 0);
        dest.writeByte(this.Valid ? (byte) 1 : (byte) 0);
    }

    public ReviewsEntity() {
    }

    protected ReviewsEntity(Parcel in) {
        this.ReviewId = in.readInt();
        this.Content = in.readInt();
        this.IsAnonymous = in.readByte() != 0;
        this.CreateTime = in.readString();
        // The class loader of UserProfileViewModelEntity is what resolves the class name that
        // writeParcelable stored.
        this.UserProfileViewModel = in.readParcelable(UserProfileViewModelEntity.class.getClassLoader());
        this.Valid = in.readByte() != 0;
    }

    /**
     * SchoolItem's createTypedArrayList uses this to rebuild each element of its Reviews list.
     */
    public static final Parcelable.Creator<ReviewsEntity> CREATOR = new Parcelable.Creator<ReviewsEntity>() {
        @Override
        public ReviewsEntity createFromParcel(Parcel source) {
            return new ReviewsEntity(source);
        }

        @Override
        public ReviewsEntity[] newArray(int size) {
            return new ReviewsEntity[size];
        }
    };
}
