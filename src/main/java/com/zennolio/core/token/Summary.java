/*
 * Plain holder for a label with start, end, total and count values; nothing here links the fields
 * or checks them against each other.
 */
package com.zennolio.core.token;

public class Summary {

    private String label;
    private long start;
    private long end;
    private long total;
    private long count;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

}
