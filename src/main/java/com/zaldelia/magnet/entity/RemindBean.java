/*
 * A stock price alert holding the stock's name and code, a rise-to price, a fall-to price, a
 * change ratio, and three int flags that the comment above ties to the rise-to, fall-to and
 * change-ratio modes. Unlike the other beans here, its getters return fields exactly as stored, so
 * a missing string comes back as null and callers must null-check it.
 */
package com.zaldelia.magnet.entity;

public class RemindBean {
    /**
     * "id": 5,
     * "user_id": 13,
     * "stock_name": "中国重汽",
     * "stock_sno": "000009",
     * "rose_price": "2.00",  涨但价格
     * "fail_price": "3.00", 跌到价格
     * "ratio": "2.00", 涨跌幅
     * "is_rose": 0, 是否改用涨到模式
     * "is_drop": 1, 是否改用跌到模式
     * "is_rise": 0 是否改用涨跌幅模式
     */
    private int id;
    private int user_id;
    private String stock_name;
    private String stock_sno;
    /**
     * The prices and the ratio are decimal text like 2.00; parse them with a decimal type and
     * guard against null, since these getters have no empty-string fallback.
     */
    private String rose_price;
    private String fail_price;
    private String ratio;
    /**
     * The flags are ints, 0 or 1 in the sample, not booleans, so test them the same way
     * everywhere, for example with != 0.
     */
    private int is_rose;
    private int is_drop;
    private int is_rise;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getStock_sno() {
        return stock_sno;
    }

    public void setStock_sno(String stock_sno) {
        this.stock_sno = stock_sno;
    }

    public String getRose_price() {
        return rose_price;
    }

    public void setRose_price(String rose_price) {
        this.rose_price = rose_price;
    }

    public String getFail_price() {
        return fail_price;
    }

    public void setFail_price(String fail_price) {
        this.fail_price = fail_price;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public int getIs_rose() {
        return is_rose;
    }

    public void setIs_rose(int is_rose) {
        this.is_rose = is_rose;
    }

    public int getIs_drop() {
        return is_drop;
    }

    public void setIs_drop(int is_drop) {
        this.is_drop = is_drop;
    }

    public int getIs_rise() {
        return is_rise;
    }

    public void setIs_rise(int is_rise) {
        this.is_rise = is_rise;
    }
}
