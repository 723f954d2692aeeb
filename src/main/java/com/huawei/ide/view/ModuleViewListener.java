package com.huawei.ide.view;

/**
 * Listener that a module view hands its events to
 */
public interface ModuleViewListener {
}
