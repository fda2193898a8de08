/*
 * Holds a month and its content text. Both getters return an empty string when the value is null
 * or the literal text "null".
 */
package com.zaldelia.magnet.entity;

public class CounselorBean {

    private String month;
    private String content;

    public String getMonth() {
        if (null == month || month.equals("null")) {
            return "";
        }
        return month;
    }

    public String getContent() {
        if (null == content || content.equals("null")) {
            return "";
        }
        return content;
    }
}
