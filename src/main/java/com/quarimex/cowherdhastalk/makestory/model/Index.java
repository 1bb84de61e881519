/*
 * Mutable holder for a position in a list; value is public and can change after construction.
 */
package com.quarimex.cowherdhastalk.makestory.model;

/**
 * 用于存放数据在列表中坐标的Bean
 */
public class Index {
    public int value;

    public Index(int value) {
        this.value = value;
    }
}
