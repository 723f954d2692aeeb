/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.settings.XDebuggerSettings (not in Debian's
 * 183 jars): a debugger's own settings, kept under an id; registered as the extension "xdebugger.settings".
 */
package com.intellij.xdebugger.settings;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;

import java.util.HashMap;
import java.util.Map;

public abstract class XDebuggerSettings<T> implements PersistentStateComponent<T> {
    public static final ExtensionPointName<XDebuggerSettings> EXTENSION_POINT =
        ExtensionPointName.create("com.intellij.xdebugger.settings");

    private static final Map<Class<?>, XDebuggerSettings<?>> UNREGISTERED = new HashMap<>();

    private final String id;

    protected XDebuggerSettings(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    /** The registered settings of that class; without a registered one, one made for the host. */
    protected static synchronized <S extends XDebuggerSettings<?>> S getInstance(Class<S> aClass) {
        if (Extensions.getRootArea().hasExtensionPoint(EXTENSION_POINT.getName())) {
            for (XDebuggerSettings<?> settings : EXTENSION_POINT.getExtensionList()) {
                if (aClass.isInstance(settings)) {
                    return aClass.cast(settings);
                }
            }
        }
        XDebuggerSettings<?> settings = UNREGISTERED.get(aClass);
        if (settings == null) {
            try {
                settings = aClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + aClass.getName(), e);
            }
            UNREGISTERED.put(aClass, settings);
        }
        return aClass.cast(settings);
    }
}
