/*
 * Empty marker interface, implemented here by both the C and C++ module types.
 */
package com.huawei.ideacpp.module;

public interface CishModuleType {
}
