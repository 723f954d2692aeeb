/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.BeforeRunTask (not in Debian's 183 jars):
 * a step run before a configuration, named by its provider's key, enabled or not.
 */
package com.intellij.execution;

import com.intellij.openapi.util.Key;

public abstract class BeforeRunTask<T extends BeforeRunTask<?>> implements Cloneable {
    private final Key<T> providerId;
    private boolean enabled;

    protected BeforeRunTask(Key<T> providerId) {
        this.providerId = providerId;
    }

    public final Key<T> getProviderId() {
        return providerId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }
}
