/*
 * One purchase-record row. Every field, the price and time included, is kept as the String the
 * server sends. Each getter returns an empty string for null or the literal text null, so callers
 * must parse the numbers themselves and treat "" as absent.
 */
package com.zaldelia.magnet.entity;

public class BuyRecordBean  {

    /**
     *  "id": "202",
     *       "ptime": "1562724725",
     *       "price": "4000.00",
     *       "cycle": "180",
     *       "mt_name": "截止时间",
     *       "mg_name": "年费VIP"
     */

    private String id;
    /**
     * Numeric text in the sample, e.g. 1562724725; check for the empty string the getter may
     * return before parsing it.
     */
    private String ptime;
    /**
     * Decimal text such as 4000.00; parse it with a decimal type, since Integer.parseInt throws on
     * the fractional part.
     */
    private String price;
    private String cycle;
    private String mt_name;
    private String mg_name;

    public String getId() {
        if (null == id || id.equals("null")) {
            return "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPtime() {
        if (null == ptime || ptime.equals("null")) {
            return "";
        }
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getPrice() {
        if (null == price || price.equals("null")) {
            return "";
        }
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCycle() {
        if (null == cycle || cycle.equals("null")) {
            return "";
        }
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getMt_name() {
        if (null == mt_name || mt_name.equals("null")) {
            return "";
        }
        return mt_name;
    }

    public void setMt_name(String mt_name) {
        this.mt_name = mt_name;
    }

    public String getMg_name() {
        if (null == mg_name || mg_name.equals("null")) {
            return "";
        }
        return mg_name;
    }

    public void setMg_name(String mg_name) {
        this.mg_name = mg_name;
    }
}
