/*
 * Lets a class head node report which of its three keywords it uses.
 */
package com.huawei.ideacpp.psi.query;

/**
 * 类头关键字（class/struct/union）
 */
public interface ClassHeadTokenTypes {
    boolean isClass();

    boolean isStruct();

    boolean isUnion();
}
