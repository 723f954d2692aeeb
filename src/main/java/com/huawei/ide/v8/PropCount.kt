package com.huawei.ide.v8

/**
 * 对象属性个数的统计数据.
 *
 * 用于统计对象属性分类后的个数统计
 */
data class PropCount(val indexedVariables: Int, val namedVariables: Int)
