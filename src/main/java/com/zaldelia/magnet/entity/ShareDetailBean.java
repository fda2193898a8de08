/*
 * Holds the detail payload for one share as two nested groups of strings: RealData with thirteen
 * fields and ShareData with six. The outer bean only stores and returns the two groups, and either
 * may be null until its setter runs. Every string getter in both groups turns a null field or the
 * literal text "null" into an empty string, so callers can put the result straight into a view.
 * Setters store whatever they receive, so the raw value stays in the field and only reads are
 * normalized.
 */
package com.zaldelia.magnet.entity;

public class ShareDetailBean {

    /**
     * getRealData returns this as is, without the empty-value substitution that the inner getters
     * apply, so callers must check it for null.
     */
    private RealData realData;
    private ShareData shareData;

    public RealData getRealData() {
        return realData;
    }

    /**
     * The field keeps exactly what was passed, including null or "null"; only getName substitutes.
     */
    public void setRealData(RealData realData) {
        this.realData = realData;
    }

    public ShareData getShareData() {
        return shareData;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    /**
     * Every getter here follows one rule, checked case-sensitively: null or exactly "null" gives
     * "", and anything else comes back unchanged. For example, setHighest("null") makes
     * getHighest() return "", while setHighest("NULL") returns "NULL" and setHighest("12.5")
     * returns "12.5".
     */
    public static class RealData {

        private String name;
        private String highest;
        private String timeone;
        private String status;
        private String turnover;
        private String risefalls;
        private String amplitude;
        private String volume;
        private String thisOpen;
        private String timethe;
        private String minimum;
        private String realtime;
        private String risefall;

        public String getName() {
            return name != null && !name.equals("null") ? name : "";
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThisOpen() {
            return thisOpen != null && !thisOpen.equals("null") ? thisOpen : "";
        }

        public void setThisOpen(String thisOpen) {
            this.thisOpen = thisOpen;
        }

        public String getHighest() {
            return highest != null && !highest.equals("null") ? highest : "";
        }

        public void setHighest(String highest) {
            this.highest = highest;
        }

        public String getTurnover() {
            return turnover != null && !turnover.equals("null") ? turnover : "";
        }

        public void setTurnover(String turnover) {
            this.turnover = turnover;
        }

        public String getMinimum() {
            return minimum != null && !minimum.equals("null") ? minimum : "";
        }

        public void setMinimum(String minimum) {
            this.minimum = minimum;
        }

        public String getRealtime() {
            return realtime != null && !realtime.equals("null") ? realtime : "";
        }

        public void setRealtime(String realtime) {
            this.realtime = realtime;
        }

        public String getVolume() {
            return volume != null && !volume.equals("null") ? volume : "";
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        /**
         * risefalls and risefall are two separate fields with their own accessors; reading one
         * never falls back to the other.
         */
        public String getRisefalls() {
            return risefalls != null && !risefalls.equals("null") ? risefalls : "";
        }

        public void setRisefalls(String risefalls) {
            this.risefalls = risefalls;
        }

        public String getRisefall() {
            return risefall != null && !risefall.equals("null") ? risefall : "";
        }

        public void setRisefall(String risefall) {
            this.risefall = risefall;
        }

        public String getAmplitude() {
            return amplitude != null && !amplitude.equals("null") ? amplitude : "";
        }

        public void setAmplitude(String amplitude) {
            this.amplitude = amplitude;
        }

        public String getTimeone() {
            return timeone != null && !timeone.equals("null") ? timeone : "";
        }

        public void setTimeone(String timeone) {
            this.timeone = timeone;
        }

        public String getTimethe() {
            return timethe != null && !timethe.equals("null") ? timethe : "";
        }

        public void setTimethe(String timethe) {
            this.timethe = timethe;
        }

        public String getStatus() {
            return status != null && !status.equals("null") ? status : "";
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Uses the same getter rule as RealData: null or "null" reads as "", so an unset field and an
     * explicit "null" look alike to callers.
     */
    public static class ShareData {

        private String name;
        private String intro;
        private String title;
        private String addtime;
        private String content;
        private String num;

        /**
         * num is kept as text; a caller that parses it must handle the "" returned for an absent
         * value, which Integer.parseInt would reject with NumberFormatException.
         */
        public String getNum() {
            return num != null && !num.equals("null") ? num : "";
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getName() {
            return name != null && !name.equals("null") ? name : "";
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title != null && !title.equals("null") ? title : "";
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro != null && !intro.equals("null") ? intro : "";
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        /**
         * content is returned whole, with no trimming or length limit applied here.
         */
        public String getContent() {
            return content != null && !content.equals("null") ? content : "";
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAddtime() {
            return addtime != null && !addtime.equals("null") ? addtime : "";
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }
    }
}
