/*
 * A search result with name, sn and sno strings. Every getter returns an empty string in place of
 * null or the literal text "null".
 */
package com.zaldelia.magnet.entity;

public class SearchBean {

    private String name;
    private String sn;
    private String sno;

    public String getName() {
        if (null == name || name.equals("null")) {
            return "";
        }
        return name;
    }

    public String getSn() {
        if (null == sn || sn.equals("null")) {
            return "";
        }
        return sn;
    }

    public String getSno() {
        if (null == sno || sno.equals("null")) {
            return "";
        }
        return sno;
    }
}
