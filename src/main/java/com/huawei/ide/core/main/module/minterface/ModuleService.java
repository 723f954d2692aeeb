/*
 * Declares module-wide start and dispose callbacks, both taking no arguments.
 */
package com.huawei.ide.core.main.module.minterface;

public interface ModuleService {
    void initModule();
    void disposeModule();
}
