/*
 * A plain holder for profile fields, each with a getter and a setter and no checks. It is
 * Serializable, so the whole object can be put in an Intent or a Bundle. Numeric fields are
 * primitives, so any value never set reads as 0, while text fields read as null.
 */
package com.velviria.talvavan.login.http;

import java.io.Serializable;

/**
 * The logged-in user's profile, as /auth/user/info returns it.
 */
public class TalvavanUserInFo implements Serializable {
    private String userId;
    private String nickName;
    private String avatar;
    private String phone;
    private String email;
    private String area;
    /**
     * A long with no unit fixed here; setBirthday stores whatever it is given.
     */
    private long birthday;
    /**
     * gender, married and workStatus are bare ints; this class names none of their values and
     * accepts any int.
     */
    private int gender;
    private int married;
    private int workStatus;
    /**
     * timezone and score are plain ints too, with no range checked by their setters.
     */
    private int timezone;
    private int score;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getMarried() {
        return married;
    }

    public void setMarried(int married) {
        this.married = married;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
