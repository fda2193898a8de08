/*
 * One intraday point: a time label, a price and a volume. getTime returns an empty string for null
 * or "null".
 */
package com.zaldelia.magnet.entity;

public class MinutesBean {

    private String time;
    private float price;
    private float volume;

    public String getTime() {
        if (null == time || time.equals("null")) {
            return "";
        }
        return time;
    }

    public float getPrice() {
        return price;
    }

    public float getVolume() {
        return volume;
    }
}
