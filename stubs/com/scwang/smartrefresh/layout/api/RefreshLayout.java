/* Stand-in for SmartRefreshLayout (no served version fits): only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

/** The refresh container, as handed to headers and listeners. */
public interface RefreshLayout {
}
