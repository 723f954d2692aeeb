package com.huawei.ide.v8

/**
 * 普通 Object 对象的属性容器实现.
 *
 * @see     IVariableContainer
 * @see     BaseVariableContainer
 */
class PropertyContainer(objectId: String) : BaseVariableContainer(objectId)
