/*
 * Captures varargs at construction and hands them to compute when call runs, so subclasses get
 * their inputs without extra fields.
 */
package com.quarimex.cowherdhastalk.task;

import java.util.concurrent.Callable;

/**
 * 带参数的Callable（简化使用）
 */
public abstract class ArgCallable<T>  implements Callable<T> {
    Object[] args;
    public ArgCallable(Object...args) {
        this.args = args;
    }

    @Override
    public T call(){
        return compute(args);
    }

    public abstract T compute(Object...args);
}
