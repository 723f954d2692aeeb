// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import java.util.HashMap;
import java.util.Map;

/** Options of one launch. */
public final class LaunchOptions {
    /**
     * This stub keeps only the debug flag and extra options, unlike Android Studio, whose launch
     * options also cover deployment and install settings.
     */
    private final boolean myDebug;
    private final Map<String, Object> myExtraOptions;

    private LaunchOptions(boolean debug, Map<String, Object> extraOptions) {
        myDebug = debug;
        myExtraOptions = extraOptions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isDebug() {
        return myDebug;
    }

    public Object getExtraOption(String key) {
        return myExtraOptions.get(key);
    }

    /** Builds launch options. */
    public static final class Builder {
        private boolean myDebug;
        private final Map<String, Object> myExtraOptions = new HashMap<>();

        public Builder setDebug(boolean debug) {
            myDebug = debug;
            return this;
        }

        public Builder addExtraOptions(Map<String, Object> options) {
            myExtraOptions.putAll(options);
            return this;
        }

        public LaunchOptions build() {
            return new LaunchOptions(myDebug, new HashMap<>(myExtraOptions));
        }
    }
}
