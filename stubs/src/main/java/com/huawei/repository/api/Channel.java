/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: a release channel of the packages (settings may name none).
 */
package com.huawei.repository.api;

public class Channel {
}
