/*
 * Holds one issued login token pair with its lifetime and issue moment as plain fields, with no
 * checks or derived values.
 */
package com.velviria.talvavan.login.http;

/**
 * The login token: expireTime in seconds, loginTime in epoch milliseconds (when it was issued).
 */
public class TokenModel {
    private String accessToken;
    private String refreshToken;
    /**
     * The lifetime is in seconds and loginTime is in milliseconds, so the end moment is loginTime
     * + expireTime * 1000, e.g. 1,000,000 + 7200 * 1000 = 8,200,000.
     */
    private long expireTime;
    private long loginTime;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
