/* Stand-in for BaseRecyclerViewAdapterHelper (no served version fits): only the members this app calls. */
package com.chad.library.adapter.base.entity;

/** A list row that is either a section header or wraps one item {@code t}. */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
