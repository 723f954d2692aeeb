package com.huawei.deveco.common.message.sdkmanager;

/**
 * Context of an SDK uninstall event.
 */
public class Context {
}
