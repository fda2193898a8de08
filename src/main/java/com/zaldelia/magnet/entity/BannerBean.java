/*
 * Holds one banner entry parsed from the server. Its string getters turn a missing value, or the
 * literal text null, into an empty string, so callers get "" rather than null; id and ctime are
 * primitives and read 0 when absent.
 */
package com.zaldelia.magnet.entity;

public class BannerBean {
    /**
     *     "title": "测试",
     *       "type": "1",
     *       "id": 1,
     *       "ctime": 1557281085
     */
    private String title;
    private String img;
    private String type;
    private int id;
    /**
     * A long field defaults to 0, so a banner sent without ctime reads as 0 rather than failing.
     */
    private long ctime;

    public String getTitle() {
        if (null == title || title.equals("null")) {
            return "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getType() {
        if (null == type || type.equals("null")) {
            return "";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
