/*
 * Plain mutable holder for one user's account and profile values: a nested UserEntity, a
 * registration flag, login and client details, contact fields, study progress and a RegionEntity.
 * It has no logic of its own. Each setter overwrites one field and each getter returns that field
 * as stored, with no validation. Nested objects are therefore shared by reference with whoever set
 * them.
 */
package com.ixnovel.tiantianlianche.model;

import com.ixnovel.tiantianlianche.model.base.UserEntity;

/**
 * Unlike TrainersEntity and UserProfileViewModelEntity, this class does not implement Parcelable,
 * so it cannot be put into a Parcel or passed as a Parcelable extra.
 */
public class UserInfoItem {

    /**
     * Held by reference, so getUser returns the same object that was set, and changes made through
     * it are seen by every holder of this item.
     */
    private UserEntity User;
    private String CreateTime;
    private String BirthDay;
    private String Gender;
    private String Email;
    private boolean HasRegistered;      // 是否已注册
    private String LoginProvider;
    private String QrCodeUrl;
    private String Occupation;
    private String Address;
    private String ClientPlatform;      // 客户端的种类
    private String ClientType;
    private String LastLoginIp;         // 最后的IP地址
    private String Location;
    private String AppCode;
    /**
     * Primitive int, so a fresh instance reports 0, and 0 cannot be told apart from a value that
     * was never set.
     */
    private int StudyProgress;
    private RegionEntity Region;

    public void setUser(UserEntity User) {
        this.User = User;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public void setBirthDay(String BirthDay) {
        this.BirthDay = BirthDay;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setHasRegistered(boolean HasRegistered) {
        this.HasRegistered = HasRegistered;
    }

    public void setLoginProvider(String LoginProvider) {
        this.LoginProvider = LoginProvider;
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

    public void setClientPlatform(String ClientPlatform) {
        this.ClientPlatform = ClientPlatform;
    }

    public void setClientType(String ClientType) {
        this.ClientType = ClientType;
    }

    public void setLastLoginIp(String LastLoginIp) {
        this.LastLoginIp = LastLoginIp;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }

    public void setAppCode(String AppCode) {
        this.AppCode = AppCode;
    }

    public void setStudyProgress(int StudyProgress) {
        this.StudyProgress = StudyProgress;
    }

    public void setRegion(RegionEntity Region) {
        this.Region = Region;
    }

    public UserEntity getUser() {
        return User;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public String getGender() {
        return Gender;
    }

    public String getEmail() {
        return Email;
    }

    /**
     * Uses the get prefix rather than is for a boolean, so code that looks up accessors by name
     * must ask for getHasRegistered.
     */
    public boolean getHasRegistered() {
        return HasRegistered;
    }

    public String getLoginProvider() {
        return LoginProvider;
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

    public String getClientPlatform() {
        return ClientPlatform;
    }

    public String getClientType() {
        return ClientType;
    }

    public String getLastLoginIp() {
        return LastLoginIp;
    }

    public String getLocation() {
        return Location;
    }

    public String getAppCode() {
        return AppCode;
    }

    public int getStudyProgress() {
        return StudyProgress;
    }

    public RegionEntity getRegion() {
        return Region;
    }
}
