/*
 * Contract for a module command: context and input map in, result map out.
 */
package com.huawei.ide.core.main.module.minterface;

import java.util.Map;

public interface ModuleAction {
    Map<String, Object> actionPerform(IdeContext ideContext, Map<String, Object> data);
}
