/* Stand-in for the KLineLib chart library (not rebuilt): one price bar as the app fills it. */
package com.guoziwei.klinelib.model;

/**
 * Only close can be read back here.
 */
public class HisData {
    private double open;
    private double close;
    private double high;
    private double low;
    private long vol;
    private long date;

    public double getClose() {
        return close;
    }

    public void setClose(double close) {
        this.close = close;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public void setLow(double low) {
        this.low = low;
    }

    public void setVol(long vol) {
        this.vol = vol;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
