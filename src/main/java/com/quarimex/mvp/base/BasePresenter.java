package com.quarimex.mvp.base;

/**
 * mvp presenter基类: a marker interface, presenters declare their MVP role by implementing it.
 */
public interface BasePresenter {
}
