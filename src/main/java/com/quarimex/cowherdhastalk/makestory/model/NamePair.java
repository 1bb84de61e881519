package com.quarimex.cowherdhastalk.makestory.model;

/**
 * 姓名的Bean类
 * */
public class NamePair {
    /**
     * Both parts are public and may be null when the no-arg constructor is used.
     */
    public String first;
    public String second;

    public NamePair() { }

    public NamePair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
