/*
 * Stores a user's profile, tokens and membership flags; Gson reads them from JSON and LitePal
 * keeps them in the local database through DataSupport. @SerializedName maps server keys such as
 * real_name or is_user onto field names, while unannotated fields use their own names as keys.
 * Every String getter returns "" for a null field or the text "null", whereas int and float
 * getters return the raw value, which is 0 when the key was absent. BannerDetailActivity loads the
 * first stored row to read its access token.
 */
package com.zaldelia.magnet.entity;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

public class UserBean extends DataSupport {
    private int id;
    private String name;
    /**
     * The annotation only changes the JSON key; renaming the Java field still changes the LitePal
     * column name, so stored rows and queries depend on it.
     */
    @SerializedName("real_name")
    private String realName;
    private String mobile;
    @SerializedName("img")
    private String avatar;
    @SerializedName("sex")
    private int sexType;
    @SerializedName(value = "join_time")
    private String joinTime;
    @SerializedName("occupation")
    private String career;
    @SerializedName("buy_time")
    private String buyTime;
    /**
     * mstime and metime are kept as text exactly as received; this class parses no dates, so
     * comparing them is left to callers.
     */
    @SerializedName("mstime")
    private String vipStartTime;
    @SerializedName("metime")
    private String vipEndTime;
    @SerializedName("uc_id")
    private int ucId;
    /**
     * BannerDetailActivity appends this to web page URLs when the user is logged in, so a blank
     * value there produces an empty token parameter.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("share_num")
    private String shareNum;
    /**
     * is_msg, is_renewal and is_user arrive as integers; only vip has a boolean helper (isVip), so
     * callers must compare msgSwitch and autoPay themselves.
     */
    @SerializedName("is_msg")
    private int msgSwitch;
    @SerializedName("is_renewal")
    private int autoPay;
    @SerializedName("apptoken")
    private String appToken;
    @SerializedName("third_token")
    private String thirdToken;
    @SerializedName("is_user")
    private int vip;
    @SerializedName("member_name")
    private String vipGrade;
    /**
     * This field has no annotation, so Gson reads it from the key "balance"; a float holds about
     * seven significant digits, so large amounts lose precision.
     */
    private float balance;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name != null && !name.equals("null") ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName != null && !realName.equals("null") ? realName : "";
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile != null && !mobile.equals("null") ? mobile : "";
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar != null && !avatar.equals("null") ? avatar : "";
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSexType() {
        return sexType;
    }

    public void setSexType(int sexType) {
        this.sexType = sexType;
    }

    public String getJoinTime() {
        return joinTime != null && !joinTime.equals("null") ? joinTime : "";
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getCareer() {
        return career != null && !career.equals("null") ? career : "";
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getBuyTime() {
        return buyTime != null && !buyTime.equals("null") ? buyTime : "";
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getVipStartTime() {
        return vipStartTime != null && !vipStartTime.equals("null") ? vipStartTime : "";
    }

    public void setVipStartTime(String vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public String getVipEndTime() {
        return vipEndTime != null && !vipEndTime.equals("null") ? vipEndTime : "";
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public int getUcId() {
        return ucId;
    }

    public void setUcId(int ucId) {
        this.ucId = ucId;
    }

    public String getAccessToken() {
        return accessToken != null && !accessToken.equals("null") ? accessToken : "";
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getShareNum() {
        return shareNum != null && !shareNum.equals("null") ? shareNum : "";
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public int getMsgSwitch() {
        return msgSwitch;
    }

    public void setMsgSwitch(int msgSwitch) {
        this.msgSwitch = msgSwitch;
    }

    public int getAutoPay() {
        return autoPay;
    }

    public void setAutoPay(int autoPay) {
        this.autoPay = autoPay;
    }

    public String getAppToken() {
        return appToken != null && !appToken.equals("null") ? appToken : "";
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getThirdToken() {
        return thirdToken != null && !thirdToken.equals("null") ? thirdToken : "";
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getVipGrade() {
        return vipGrade != null && !vipGrade.equals("null") ? vipGrade : "";
    }

    public void setVipGrade(String vipGrade) {
        this.vipGrade = vipGrade;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    /**
     * Only the exact value 1 counts: vip = 1 gives true, while 0 (the default when is_user is
     * missing), 2 or -1 all give false.
     */
    public boolean isVip() {
        return vip == 1;
    }
}
