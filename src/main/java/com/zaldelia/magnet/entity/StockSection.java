/*
 * A row for a sectioned list built on SectionEntity. The two-string constructor makes a header row
 * (passing true and no item) that holds a time and a date. The StockBean constructor makes a
 * content row around one stock, where time and date stay null and their getters return "".
 */
package com.zaldelia.magnet.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class StockSection extends SectionEntity<StockBean> {
    private String time;
    private String date;

    public StockSection(String time, String date) {
        super(true, null);
        this.time = time;
        this.date = date;
    }

    public StockSection(StockBean stockBean) {
        super(stockBean);
    }


    public String getTime() {
        return time != null && !time.equals("null") ? time : "";
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date != null && !date.equals("null") ? date : "";
    }

    public void setDate(String date) {
        this.date = date;
    }
}
