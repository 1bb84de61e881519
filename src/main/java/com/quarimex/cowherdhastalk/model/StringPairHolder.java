package com.quarimex.cowherdhastalk.model;

/**
 * Mutable pair of strings; either value may be null.
 */
public class StringPairHolder {
    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }



    public StringPairHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
