/*
 * Declares no members, so implementing it adds no obligations.
 */
package com.quarimex.kotlintest.base

/**
 * mvp model基类，接口无内容，只是作为MVP基类的标记接口定义
 */
public
interface IBaseModel {

}
