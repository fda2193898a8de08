/*
 * A stock item with an int id and string fields: title, name, num, nums, content, realtime,
 * risefall, risefalls and push_times. Every string getter returns an empty string in place of null
 * or the literal "null". A caller can therefore set the result on a view or compare it without a
 * null check.
 */
package com.zaldelia.magnet.entity;

public class StockBean {

    /**
     * A primitive int, so a missing id reads as 0 rather than null.
     */
    private int id;
    private String title;
    private String name;
    private String num;
    private String nums;
    private String content;
    private String realtime;
    private String risefall;
    private String risefalls;
    private String push_times;

    public int getId() {
        return id;
    }

    public String getTitle() {
        if (null == title || title.equals("null")) {
            return "";
        }
        return title;
    }

    public String getName() {
        if (null == name || name.equals("null")) {
            return "";
        }
        return name;
    }

    public String getNum() {
        if (null == num || num.equals("null")) {
            return "";
        }
        return num;
    }

    public String getNums() {
        if (null == nums || nums.equals("null")) {
            return "";
        }
        return nums;
    }

    public String getContent() {
        if (null == content || content.equals("null")) {
            return "";
        }
        return content;
    }

    public String getRealtime() {
        if (null == realtime || realtime.equals("null")) {
            return "";
        }
        return realtime;
    }

    public String getRisefall() {
        if (null == risefall || risefall.equals("null")) {
            return "";
        }
        return risefall;
    }

    public String getRisefalls() {
        if (null == risefalls || risefalls.equals("null")) {
            return "";
        }
        return risefalls;
    }

    public String getPush_times() {
        if (null == push_times || push_times.equals("null")) {
            return "";
        }
        return push_times;
    }
}
