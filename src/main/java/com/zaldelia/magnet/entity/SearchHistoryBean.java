/*
 * Wraps a list of past search strings. getHistoryList returns a new empty list when none is set,
 * so items added to that result are kept only once they are passed back through setHistoryList.
 * The constructor and setter store the given list itself, not a copy.
 */
package com.zaldelia.magnet.entity;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryBean {

    private List<String> historyList;

    public SearchHistoryBean() {

    }

    public SearchHistoryBean(List<String> historyList) {
        this.historyList = historyList;
    }

    public List<String> getHistoryList() {
        if (null == historyList) {
            return new ArrayList<>();
        }
        return historyList;
    }

    public void setHistoryList(List<String> historyList) {
        this.historyList = historyList;
    }
}
