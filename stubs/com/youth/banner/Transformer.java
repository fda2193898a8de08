/* Stand-in for the youth Banner library (no served version fits): only the members this app calls. */
package com.youth.banner;

import android.support.v4.view.ViewPager;

/** Page transition effects for Banner.setBannerAnimation. */
public interface Transformer extends ViewPager.PageTransformer {
    /** Plain sliding pages: leaves every page untouched. */
    Transformer Default = (page, position) -> {
    };
}
