/*
 * Holds ctime, intro and content strings. Each getter returns an empty string when the stored
 * value is null or the literal text "null", and otherwise returns the value unchanged.
 */
package com.zaldelia.magnet.entity;

public class ShareLoadBean {

    private String ctime;
    private String intro;
    private String content;

    public String getCtime() {
        if (null == ctime || ctime.equals("null")) {
            return "";
        }
        return ctime;
    }

    public String getIntro() {
        if (null == intro || intro.equals("null")) {
            return "";
        }
        return intro;
    }

    public String getContent() {
        if (null == content || content.equals("null")) {
            return "";
        }
        return content;
    }
}
