/* Stand-in for SmartRefreshLayout (no served version fits): only the members this app calls. */
package com.scwang.smartrefresh.layout.constant;

/** How a header moves; this stand-in always translates it with the content. */
public enum SpinnerStyle {
    Translate
}
