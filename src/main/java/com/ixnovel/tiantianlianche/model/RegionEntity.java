/*
 * Holds one region record (ids, a level, several name forms, codes and a coordinate pair kept as
 * strings) with plain getters and setters and Android Parcelable support. writeToParcel and the
 * Parcel constructor move the fourteen fields in one fixed order, three ints then eleven strings.
 * CREATOR rebuilds instances through that constructor, so a RegionEntity can travel in an Intent
 * or Bundle, or inside another Parcelable such as SchoolItem, which stores one as its Region.
 */
package com.ixnovel.tiantianlianche.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RegionEntity implements Parcelable {

    /**
     * RegionId and ParentId are plain ints, so a region points to its parent by id rather than by
     * holding the parent object; both stay 0 until set.
     */
    private int RegionId;
    private int ParentId;
    private int LevelType;
    private String Name;
    private String MergerName;
    private String ShortName;
    private String MergerShortName;
    private String CityCode;
    private String ZipCode;
    private String Pinyin;
    private String Jianpin;
    private String FirstChar;
    /**
     * The coordinates are kept as strings, not numbers, so any arithmetic on them has to parse lng
     * and Lat first; both stay null until set.
     */
    private String lng;
    private String Lat;

    public void setRegionId(int RegionId) {
        this.RegionId = RegionId;
    }

    public void setParentId(int ParentId) {
        this.ParentId = ParentId;
    }

    public void setLevelType(int LevelType) {
        this.LevelType = LevelType;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setMergerName(String MergerName) {
        this.MergerName = MergerName;
    }

    public void setShortName(String ShortName) {
        this.ShortName = ShortName;
    }

    public void setMergerShortName(String MergerShortName) {
        this.MergerShortName = MergerShortName;
    }

    public void setCityCode(String CityCode) {
        this.CityCode = CityCode;
    }

    public void setZipCode(String ZipCode) {
        this.ZipCode = ZipCode;
    }

    public void setPinyin(String Pinyin) {
        this.Pinyin = Pinyin;
    }

    public void setJianpin(String Jianpin) {
        this.Jianpin = Jianpin;
    }

    public void setFirstChar(String FirstChar) {
        this.FirstChar = FirstChar;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public int getRegionId() {
        return RegionId;
    }

    public int getParentId() {
        return ParentId;
    }

    public int getLevelType() {
        return LevelType;
    }

    public String getName() {
        return Name;
    }

    public String getMergerName() {
        return MergerName;
    }

    public String getShortName() {
        return ShortName;
    }

    public String getMergerShortName() {
        return MergerShortName;
    }

    public String getCityCode() {
        return CityCode;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public String getPinyin() {
        return Pinyin;
    }

    public String getJianpin() {
        return Jianpin;
    }

    public String getFirstChar() {
        return FirstChar;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return Lat;
    }

    /**
     * Returning 0 says the parcel carries no file descriptors, which matches the contents: every
     * field is an int or a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the parcel layout and must match the Parcel constructor read for
     * read; if one side moves a field, every later value lands in the wrong field. For example,
     * writing Name before LevelType would make the reader take the start of the string as the int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.RegionId);
        dest.writeInt(this.ParentId);
        dest.writeInt(this.LevelType);
        // writeString accepts null, so unset names and codes come back as null rather than as
        // empty strings.
        dest.writeString(this.Name);
        dest.writeString(this.MergerName);
        dest.writeString(this.ShortName);
        dest.writeString(this.MergerShortName);
        dest.writeString(this.CityCode);
        dest.writeString(this.ZipCode);
        dest.writeString(this.Pinyin);
        dest.writeString(this.Jianpin);
        dest.writeString(this.FirstChar);
        dest.writeString(this.lng);
        dest.writeString(this.Lat);
    }

    /**
     * Leaves the ints at 0 and the strings null; the setters fill it in.
     */
    public RegionEntity() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, three ints then eleven strings; it is
     * protected so outside code rebuilds instances through CREATOR.
     */
    protected RegionEntity(Parcel in) {
        this.RegionId = in.readInt();
        this.ParentId = in.readInt();
        this.LevelType = in.readInt();
        this.Name = in.readString();
        this.MergerName = in.readString();
        this.ShortName = in.readString();
        this.MergerShortName = in.readString();
        this.CityCode = in.readString();
        this.ZipCode = in.readString();
        this.Pinyin = in.readString();
        this.Jianpin = in.readString();
        this.FirstChar = in.readString();
        this.lng = in.readString();
        this.Lat = in.readString();
    }

    /**
     * The Parcel API looks up this static field by name when unparcelling; SchoolItem's
     * readParcelable call relies on it to rebuild its Region.
     */
    public static final Parcelable.Creator<RegionEntity> CREATOR = new Parcelable.Creator<RegionEntity>() {
        @Override
        public RegionEntity createFromParcel(Parcel source) {
            return new RegionEntity(source);
        }

        @Override
        public RegionEntity[] newArray(int size) {
            return new RegionEntity[size];
        }
    };
}
