/*
 * Holds one third-party sign-in as plain get and set pairs with no checks or derived values, and
 * as a Serializable it can travel whole in an Intent or a Bundle.
 */
package com.velviria.talvavan.login.http;

import java.io.Serializable;

/**
 * A third-party account: platform 1 WeChat, 2 QQ, 3 Weibo, 4 Facebook, 5 Google.
 */
public class ThirdUserInFo implements Serializable {
    /**
     * Stays 0 until set, which is none of the codes 1 to 5; the setter takes any int unchanged.
     */
    private int platform;
    private String token;
    /**
     * Every String field stays null until its setter runs, so readers must handle an account that
     * lacks some of them.
     */
    private String openid;
    private String unionid;
    private String nickName;
    private String gender;
    private String avatar;
    private String email;

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
