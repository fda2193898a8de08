/*
 * One sector row of the market plate list, holding name, code, turnover, change and percent as the
 * server's text. Each getter returns an empty string when its field is null or the literal null,
 * so callers must treat "" as missing before parsing any figure.
 */
package com.zaldelia.magnet.entity;

public class MarketPlateBean {


    /**
     * "name": "煤炭 大盘",
     * "sn": "40000004",
     * "turnover": "0.00",
     * "reducing": "0.27",
     * "percent": "0.00%"
     */

    private String name;
    /**
     * A String, so codes such as 40000004 are kept digit for digit as sent.
     */
    private String sn;
    /**
     * Numeric text such as 0.00; parse it only after checking for the empty string the getter may
     * return.
     */
    private String turnover;
    private String reducing;
    /**
     * Arrives formatted with its percent sign, e.g. 0.00%, so strip the sign before parsing;
     * Constant.PERCENT_SYMBOL holds that sign.
     */
    private String percent;

    public String getName() {
        if (null == name || name.equals("null")) {
            return "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getTurnover() {
        if (null == turnover || turnover.equals("null")) {
            return "";
        }
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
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
