/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.actionSystem.LangDataKeys (not in Debian's 183 jars):
 * the data keys of the language and project-model layer.
 */
package com.intellij.openapi.actionSystem;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.ide.IdeView;
import com.intellij.lang.Language;
import com.intellij.openapi.module.Module;

public class LangDataKeys extends PlatformDataKeys {
    public static final DataKey<Module> MODULE = DataKey.create("module");
    public static final DataKey<Module[]> MODULE_CONTEXT_ARRAY = DataKey.create("context.Module.Array");
    public static final DataKey<Language> LANGUAGE = DataKey.create("Language");
    public static final DataKey<IdeView> IDE_VIEW = DataKey.create("IDEView");
    public static final DataKey<ConsoleView> CONSOLE_VIEW = DataKey.create("consoleView");
}
