/*
 * Checks the thresholds of Util.getFormatStr. Values under 10000 keep two decimals, 10000 up is
 * divided into 万, and 100000000 up into 亿, each rounded to two places.
 */
package com.zaldelia.magnet.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UtilTest {

    @Test
    public void formatsBelowTenThousandWanAndYi() {
        assertEquals("999.00", Util.getFormatStr(999f));
        assertEquals("9999.00", Util.getFormatStr(9999f));
        assertEquals("1.00万", Util.getFormatStr(10000f));
        assertEquals("5.68万", Util.getFormatStr(56789f));
        assertEquals("1.00亿", Util.getFormatStr(100000000f));
        assertEquals("1.23亿", Util.getFormatStr(123456789f));
    }
}
