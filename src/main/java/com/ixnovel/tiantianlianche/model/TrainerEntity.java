/*
 * Parcelable trainer type that adds no fields to UserEntity. Its own CREATOR makes unparcelling
 * produce a TrainerEntity, not a UserEntity.
 */
package com.ixnovel.tiantianlianche.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnovel.tiantianlianche.model.base.UserEntity;

public class TrainerEntity extends UserEntity {

    public TrainerEntity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must be written after this call and read after super(in), so that the
        // superclass data stays first.
        super.writeToParcel(dest, flags);
    }

    protected TrainerEntity(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<TrainerEntity> CREATOR = new Parcelable.Creator<TrainerEntity>() {
        @Override
        public TrainerEntity createFromParcel(Parcel source) {
            return new TrainerEntity(source);
        }

        @Override
        public TrainerEntity[] newArray(int size) {
            return new TrainerEntity[size];
        }
    };
}
