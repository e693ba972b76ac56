package com.welbetec.android.model;

import java.util.List;

/**
 * One page of a list from the server: the items and the address of the next page, if any.
 */
public class PageResult<T> {

    private String next;
    private List<T> results;

    public List<T> getResults() {
        return results;
    }

    public String getNext() {
        return next;
    }

    public boolean hasNext() {
        // An empty next string counts as the last page, the same as null.
        return next != null && !next.isEmpty();
    }
}
