/*
 * Queries whether a storage class specifier carries typedef or static.
 */
package com.huawei.ideacpp.psi.query;

/**
 * 存储类说明符关键字中被查询的typedef和static
 */
public interface StorageClassSpecifierTokenTypes {
    boolean isTypedef();

    boolean isStatic();
}
