/*
 * Holder for the logged-in user. AbsSdkPlugin.createUsdkUserInfo fills it from a token verify
 * reply, and setters store values as given. That method sets neither the sid nor any other field
 * outside the reply, so the sid stays null there.
 */
package com.obvadex.union.api;

/**
 * The logged-in user, as the SDK's server describes it.
 */
public class UserInfo {
    private String sid;
    private String userId;
    private String userName;
    private String nickName;
    private String unixTime;
    /**
     * From a verify reply, token receives the server's apptoken, while tokenInner receives its
     * token.
     */
    private String token;
    private String tokenInner;
    /**
     * From a verify reply it is NaN when the reply has no coin value, because optDouble defaults
     * to NaN.
     */
    private double coinNum;
    /**
     * True only when the reply's isappreg is exactly 1; a missing value counts as 0.
     */
    private boolean newUser;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUnixTime() {
        return unixTime;
    }

    public void setUnixTime(String unixTime) {
        this.unixTime = unixTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenInner() {
        return tokenInner;
    }

    public void setTokenInner(String tokenInner) {
        this.tokenInner = tokenInner;
    }

    public double getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(double coinNum) {
        this.coinNum = coinNum;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }
}
