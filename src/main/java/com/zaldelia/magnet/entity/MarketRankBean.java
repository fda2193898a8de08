/*
 * One row of the market ranking list: id, stock code, name and two change figures kept as text.
 * The string getters return an empty string for null or the literal null; id reads 0 when absent.
 */
package com.zaldelia.magnet.entity;

public class MarketRankBean {
    /**
     * "id": 1,
     * "sn": "600374",
     * "name": "新钢股份",
     * "reducing": "100%",
     * "percent": "100%"
     */

    private int id;
    /**
     * A String, so a code that starts with zeros keeps them, where an int would drop them.
     */
    private String sn;
    private String name;
    private String reducing;
    /**
     * The sample shows this with a percent sign, e.g. 100%, so strip the sign before any numeric
     * use.
     */
    private String percent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSn() {
        if (null == sn || sn.equals("null")) {
            return "";
        }
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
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

    public String getReducing() {
        if (null == reducing || reducing.equals("null")) {
            return "";
        }
        return reducing;
    }

    public void setReducing(String reducing) {
        this.reducing = reducing;
    }

    public String getPercent() {
        if (null == percent || percent.equals("null")) {
            return "";
        }
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
