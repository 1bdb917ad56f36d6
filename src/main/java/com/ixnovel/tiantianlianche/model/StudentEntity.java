/*
 * Adds nothing to UserEntity except its own Parcel constructor and CREATOR.
 */
package com.ixnovel.tiantianlianche.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnovel.tiantianlianche.model.base.UserEntity;

/**
 * A student: a user with no fields of its own.
 */
public class StudentEntity extends UserEntity {

    public StudentEntity() {
    }

    /**
     * All fields are read by UserEntity's Parcel constructor.
     */
    protected StudentEntity(Parcel in) {
        super(in);
    }

    /**
     * Its own CREATOR, so a parcel read as StudentEntity gives a StudentEntity and not a
     * UserEntity.
     */
    public static final Parcelable.Creator<StudentEntity> CREATOR = new Parcelable.Creator<StudentEntity>() {
        @Override
        public StudentEntity createFromParcel(Parcel source) {
            return new StudentEntity(source);
        }

        @Override
        public StudentEntity[] newArray(int size) {
            return new StudentEntity[size];
        }
    };
}
