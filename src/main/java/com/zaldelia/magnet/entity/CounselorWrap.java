/*
 * Pairs a counselor's info with a list of sections. getSection returns a new empty list when none
 * is set, so items added to that result are not stored; attach a list with setSection. getInfo may
 * return null.
 */
package com.zaldelia.magnet.entity;

import java.util.ArrayList;
import java.util.List;

public class CounselorWrap {

    private CounselorInfo info;
    private List<CounselorSection> section;

    public CounselorInfo getInfo() {
        return info;
    }

    public void setInfo(CounselorInfo info) {
        this.info = info;
    }

    public List<CounselorSection> getSection() {
        if (null == section) {
            return new ArrayList<>();
        }
        return section;
    }

    public void setSection(List<CounselorSection> section) {
        this.section = section;
    }
}
