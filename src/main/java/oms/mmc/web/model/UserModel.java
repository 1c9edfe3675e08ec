/*
 * Holds one user's profile and order data as plain fields and moves it between Android components
 * through a Parcel. Besides the single-person fields it carries a parallel male and female set
 * (name, birthday, isUnHour) and two cesuan strings. The Parcel constructor and writeToParcel must
 * handle the same sixteen values in the same order and types. CREATOR rebuilds an instance through
 * that constructor.
 */
package oms.mmc.web.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserModel implements Parcelable {

    private int userType;
    private String name;
    private String familyName;
    /**
     * Stored as a raw long and written with writeLong; this class applies no unit or epoch to it.
     */
    private long birthday;
    private int gender;
    private String email;
    private String orderId;

    private String cesuanName;

    private String maleName;
    private long maleBirthday;
    private String femaleName;
    private long femaleBirthday;


    /**
     * Kept as an int so it travels through writeInt/readInt; maleIsUnHour and femaleIsUnHour below
     * follow the same rule for each person of a pair.
     */
    private int isUnHour;

    private int maleIsUnHour;
    private int femaleIsUnHour;

    private String cesuanType;

    public UserModel() {
    }
    /**
     * Sets only the single-person fields. familyName, email, orderId, both cesuan strings and all
     * male and female fields stay null or zero until their setters run.
     */
    public UserModel(int userType, String name, long birthday, int gender, int isUnHour) {
        this.userType = userType;
        this.name = name;
        this.birthday = birthday;
        this.gender = gender;
        this.isUnHour = isUnHour;
    }

    /**
     * Android finds this static field by name to recreate the object on the receiving side.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {

        @Override
        public UserModel createFromParcel(Parcel parcel) {
            return new UserModel(parcel);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };

    public void setMaleBirthday(long maleBirthday) {
        this.maleBirthday = maleBirthday;
    }

    public void setMaleIsUnHour(int maleIsUnHour) {
        this.maleIsUnHour = maleIsUnHour;
    }

    public void setMaleName(String maleName) {
        this.maleName = maleName;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. The Parcel carries no field
     * names, so swapping two reads of the same type silently mixes values, and a type mismatch
     * shifts every later read. A new field must be added at the same position in both methods.
     */
    public UserModel(Parcel pl) {
        userType = pl.readInt();
        name = pl.readString();
        familyName = pl.readString();
        birthday = pl.readLong();
        gender = pl.readInt();
        email = pl.readString();
        orderId = pl.readString();
        cesuanName = pl.readString();
        maleName = pl.readString();
        maleBirthday = pl.readLong();
        femaleName = pl.readString();
        femaleBirthday = pl.readLong();
        isUnHour = pl.readInt();
        maleIsUnHour = pl.readInt();
        femaleIsUnHour = pl.readInt();
        cesuanType = pl.readString();
    }


    public long getBirthday() {
        return birthday;
    }

    public String getCesuanName() {
        return cesuanName;
    }

    public String getCesuanType() {
        return cesuanType;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getFamilyName() {
        return familyName;
    }

    public long getFemaleBirthday() {
        return femaleBirthday;
    }

    public int getFemaleIsUnHour() {
        return femaleIsUnHour;
    }

    public String getFemaleName() {
        return femaleName;
    }

    public int getGender() {
        return gender;
    }

    public int getIsUnHour() {
        return isUnHour;
    }

    public long getMaleBirthday() {
        return maleBirthday;
    }

    public int getMaleIsUnHour() {
        return maleIsUnHour;
    }

    public String getMaleName() {
        return maleName;
    }

    public String getName() {
        return name;
    }
    public String getOrderId() {
        return orderId;
    }

    public int getUserType() {
        return userType;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setCesuanName(String cesuanName) {
        this.cesuanName = cesuanName;
    }

    public void setCesuanType(String cesuanType) {
        this.cesuanType = cesuanType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFemaleBirthday(long femaleBirthday) {
        this.femaleBirthday = femaleBirthday;
    }

    public void setFemaleIsUnHour(int femaleIsUnHour) {
        this.femaleIsUnHour = femaleIsUnHour;
    }

    /**
     * flags is not consulted. All sixteen fields are written unconditionally; null strings pass
     * through writeString and come back as null from readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userType);
        dest.writeString(name);
        dest.writeString(familyName);
        dest.writeLong(birthday);
        dest.writeInt(gender);
        dest.writeString(email);
        dest.writeString(orderId);
        dest.writeString(cesuanName);
        dest.writeString(maleName);
        dest.writeLong(maleBirthday);
        dest.writeString(femaleName);
        dest.writeLong(femaleBirthday);
        dest.writeInt(isUnHour);
        dest.writeInt(maleIsUnHour);
        dest.writeInt(femaleIsUnHour);
        dest.writeString(cesuanType);
    }

    public void setFemaleName(String femaleName) {
        this.femaleName = femaleName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsUnHour(int isUnHour) {
        this.isUnHour = isUnHour;
    }

}
