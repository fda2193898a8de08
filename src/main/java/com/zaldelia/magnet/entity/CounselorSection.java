/*
 * A SectionEntity list item that is either a header row built from a title or a data row wrapping
 * a CounselorBean with its year. Header rows leave year null, so getYear returns an empty string
 * for them.
 */
package com.zaldelia.magnet.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CounselorSection extends SectionEntity<CounselorBean> {

    private String year;

    public CounselorSection(CounselorBean counselorBean, String year) {
        super(counselorBean);
        this.year = year;
    }

    public CounselorSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public String getYear() {
        if (null == year || year.equals("null")) {
            return "";
        }
        return year;
    }
}
