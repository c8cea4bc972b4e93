/*
 * One page of Results together with the total item count and total_pages. The fields are filled by
 * setters or by a JSON mapper matching the field names, and stay null or 0 when absent.
 */
package com.talsavex.videoformat.bean;

import java.util.List;

public class FeedBacks {

    private List<Results> results;

    private int total;

    private int total_pages;

    public List<Results> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public void setResults(List<Results> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }
}
