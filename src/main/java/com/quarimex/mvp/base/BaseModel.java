package com.quarimex.mvp.base;

/**
 * mvp model基类: a marker interface, models declare their MVP role by implementing it.
 */
public interface BaseModel {
}
