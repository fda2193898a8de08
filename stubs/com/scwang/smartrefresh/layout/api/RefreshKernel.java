/* Stand-in for SmartRefreshLayout (no served version fits): only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

/** Handle a header could use to drive its layout; this stand-in never hands one out. */
public interface RefreshKernel {
}
