/*
 * Contact card for one counselor: id, image, name, occupation, intro, the wx and qq numbers with
 * their images, and an email, all kept as Strings. Every getter applies the same rule, turning
 * null or the literal text null into an empty string, so callers can test for absence with isEmpty
 * instead of a null check. CounselorWrap holds one of these as its info.
 */
package com.zaldelia.magnet.entity;

public class CounselorInfo {


    /**
     * "info": {
     * "id": "1",
     * "occupation": "业务经理",
     * "intro": "简介",
     * "wx_num": "1",
     * "qq_num": "1",
     * }
     */
    private String id;
    /**
     * The image fields hold whatever string the server sends; the getter filters only null and the
     * literal null, so an empty or malformed value passes through unchanged.
     */
    private String img;
    private String name;
    private String occupation;
    private String intro;
    /**
     * The number fields are Strings, so leading zeros and non-digit characters survive as sent;
     * the sample shows plain digits.
     */
    private String wx_num;
    private String wx_img;
    private String qq_num;
    private String qq_img;
    private String email;

    /**
     * The check is case-sensitive: null and the text null give an empty string, while NULL or a
     * blank string is returned as is.
     */
    public String getId() {
        if (null == id || id.equals("null")) {
            return "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        if (null == img || img.equals("null")) {
            return "";
        }
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        if (null == name || name.equals("null")) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOccupation() {
        if (null == occupation || occupation.equals("null")) {
            return "";
        }
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getIntro() {
        if (null == intro || intro.equals("null")) {
            return "";
        }
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getWx_num() {
        if (null == wx_num || wx_num.equals("null")) {
            return "";
        }
        return wx_num;
    }

    public void setWx_num(String wx_num) {
        this.wx_num = wx_num;
    }

    public String getWx_img() {
        if (null == wx_img || wx_img.equals("null")) {
            return "";
        }
        return wx_img;
    }

    public void setWx_img(String wx_img) {
        this.wx_img = wx_img;
    }

    public String getQq_num() {
        if (null == qq_num || qq_num.equals("null")) {
            return "";
        }
        return qq_num;
    }

    public void setQq_num(String qq_num) {
        this.qq_num = qq_num;
    }

    public String getQq_img() {
        if (null == qq_img || qq_img.equals("null")) {
            return "";
        }
        return qq_img;
    }

    public void setQq_img(String qq_img) {
        this.qq_img = qq_img;
    }

    public String getEmail() {
        if (null == email || email.equals("null")) {
            return "";
        }
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
