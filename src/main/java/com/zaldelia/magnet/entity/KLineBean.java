/*
 * One K-line entry: a day label plus open, close, high, low and volume. getDay maps null or "null"
 * to an empty string. The floats are returned as stored and read 0 if never set.
 */
package com.zaldelia.magnet.entity;

public class KLineBean {

    private String day;
    private float open;
    private float close;
    private float high;
    private float low;
    private float volume;

    public String getDay() {
        if (null == day || day.equals("null")) {
            return "";
        }
        return day;
    }

    public float getOpen() {
        return open;
    }

    public float getClose() {
        return close;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getVolume() {
        return volume;
    }
}
