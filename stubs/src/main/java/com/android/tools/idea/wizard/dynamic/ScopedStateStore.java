// Stand-in for the Android Studio plug-in API (com.android.tools.idea.wizard.dynamic); no registry serves it.
package com.android.tools.idea.wizard.dynamic;

import java.util.HashMap;
import java.util.Map;

/** The values a wizard's steps share, under typed keys. */
public class ScopedStateStore {
    /** How long a value lives. */
    public enum Scope { STEP, PATH, WIZARD }

    /** A typed key. */
    public static final class Key<T> {
        public final String name;
        public final Scope scope;
        public final Class<T> expectedClass;

        private Key(String name, Scope scope, Class<T> expectedClass) {
            this.name = name;
            this.scope = scope;
            this.expectedClass = expectedClass;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final Map<Key<?>, Object> myValues = new HashMap<>();

    public static <T> Key<T> createKey(String name, Scope scope, Class<T> expectedClass) {
        return new Key<>(name, scope, expectedClass);
    }

    public <T> boolean put(Key<T> key, T value) {
        Object old = myValues.put(key, value);
        return old == null ? value != null : !old.equals(value);
    }

    public <T> T get(Key<T> key) {
        return key.expectedClass.cast(myValues.get(key));
    }

    public boolean containsKey(Key<?> key) {
        return myValues.containsKey(key);
    }
}
