package com.quarimex.mvp.base;

/**
 * mvp view基类: a marker interface, views declare their MVP role by implementing it.
 */
public interface BaseView {
}
