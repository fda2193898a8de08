/*
 * Payment parameters returned by the server: appid, partnerid, prepayid, package, noncestr,
 * timestamp and sign. The string getters turn null or the text "null" into an empty string.
 */
package com.zaldelia.magnet.entity;

import com.google.gson.annotations.SerializedName;

public class WxPayBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * package is a Java keyword, so the field is named packageX. Gson maps it to and from the JSON
     * key "package" through this annotation.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    /**
     * A primitive int, so an absent timestamp reads as 0.
     */
    private int timestamp;
    private String sign;

    public String getAppid() {
        if (null == appid || appid.equals("null")) {
            return "";
        }
        return appid;
    }

    public String getPartnerid() {
        if (null == partnerid || partnerid.equals("null")) {
            return "";
        }
        return partnerid;
    }

    public String getPrepayid() {
        if (null == prepayid || prepayid.equals("null")) {
            return "";
        }
        return prepayid;
    }

    public String getPackageX() {
        if (null == packageX || packageX.equals("null")) {
            return "";
        }
        return packageX;
    }

    public String getNoncestr() {
        if (null == noncestr || noncestr.equals("null")) {
            return "";
        }
        return noncestr;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        if (null == sign || sign.equals("null")) {
            return "";
        }
        return sign;
    }
}
