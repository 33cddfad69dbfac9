/*
 * A Serializable user record. Most fields have only getters; the session id, mobile, nickname,
 * head image, birthday and gender also have setters. getToken is a second name for the session id.
 */
package com.zalnotra.ddz8.bean;

import java.io.Serializable;

/** The logged-in user as SPUtils saves it; the session id is the token the backend gave. */
public class UserInfo implements Serializable {

    /**
     * With no explicit serialVersionUID, Java derives one from the class's shape, so adding or
     * removing fields can make an earlier saved copy unreadable.
     */
    private String userId;
    private String sessionId;
    private String mobile;
    private String balance;
    private String email;
    private String password;
    private String nickName;
    private String headImage;
    private String birthday;
    private String gender;
    private String inviteCode;
    /**
     * The three bind flags have no setters in this class and default to false.
     */
    private boolean wxBind;
    private boolean qqBind;
    private boolean wbBind;

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBalance() {
        return balance;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public boolean isWxBind() {
        return wxBind;
    }

    public boolean isQqBind() {
        return qqBind;
    }

    public boolean isWbBind() {
        return wbBind;
    }

    /**
     * Returns the same field as getSessionId, so setting the session id also changes the token.
     */
    public String getToken() {
        return sessionId;
    }
}
