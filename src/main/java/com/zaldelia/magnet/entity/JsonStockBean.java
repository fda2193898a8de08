/*
 * One time point of stock chart data: a time label, a date label and the StockBean entries under
 * value. The string getters return an empty string for null or the literal null, and getValue
 * returns a new empty list when no value array was sent.
 */
package com.zaldelia.magnet.entity;

import java.util.ArrayList;
import java.util.List;

public class JsonStockBean {


    /**
     * "time": "09:33",
     * "value": [
     * {
     * "id": 1,
     * "time": "09:33",
     * "date": "2019-05-15",
     * "open": 0.00,
     * "close": 1.00,
     * "low": 2.00,
     * "high": 1.00,
     * "vol": 3.00,
     * "amount": 20
     * "ma_price5": 11
     * "ma_vol5": 12
     * }
     */

    private String time;
    /**
     * The sample above has no top-level date, so expect the empty string when the server leaves it
     * out.
     */
    private String date;
    private List<StockBean> value;

    public String getTime() {
        if (null == time || time.equals("null")) {
            return "";
        }
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        if (null == date || date.equals("null")) {
            return "";
        }
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<StockBean> getValue() {
        if (null == value) {
            return new ArrayList<>();
        }
        return value;
    }

    public void setValue(List<StockBean> value) {
        this.value = value;
    }
}
