/*
 * A message with id, title, content, count, creation time, type and read flag. Each string getter
 * returns an empty string when its value is null or the text "null", never null itself.
 */
package com.zaldelia.magnet.entity;

public class MsgBean {

    private String id;
    private String title;
    private String content;
    private String nums;
    private String ctime;
    private int types;
    private int is_read;

    public String getId() {
        if (null == id || id.equals("null")) {
            return "";
        }
        return id;
    }

    public String getTitle() {
        if (null == title || title.equals("null")) {
            return "";
        }
        return title;
    }

    public String getContent() {
        if (null == content || content.equals("null")) {
            return "";
        }
        return content;
    }

    public String getNums() {
        if (null == nums || nums.equals("null")) {
            return "";
        }
        return nums;
    }

    public String getCtime() {
        if (null == ctime || ctime.equals("null")) {
            return "";
        }
        return ctime;
    }

    public int getTypes() {
        return types;
    }

    /**
     * Only the value 1 counts as read. A 0, an unset field or any other number reads as unread,
     * which makes MsgAdapter show the red dot.
     */
    public boolean isRead() {
        return is_read == 1;
    }
}
