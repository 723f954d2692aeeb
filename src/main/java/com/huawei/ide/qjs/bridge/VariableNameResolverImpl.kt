/*
 * Implements VariableNameResolver without overrides, so names stay unchanged.
 */
package com.huawei.ide.qjs.bridge

class VariableNameResolverImpl : VariableNameResolver {

}
