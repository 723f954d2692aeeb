// Stand-in for the Android Studio plug-in API (com.android.tools.idea.stats); no registry serves it.
package com.android.tools.idea.stats;

import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.util.Key;

/** Facts about one launch, kept on its environment. */
public class RunStats {
    public static final Key<RunStats> KEY = Key.create("android.run.stats");

    private String myPackage;
    private String myExecutor;
    private boolean myInstantRunEnabled;
    private boolean myApplyChanges;

    /** The stats of an environment, made on first use. */
    public static RunStats from(ExecutionEnvironment env) {
        RunStats stats = env.getUserData(KEY);
        if (stats == null) {
            stats = new RunStats();
            env.putUserData(KEY, stats);
        }
        return stats;
    }

    public void setPackage(String packageName) {
        myPackage = packageName;
    }

    public String getPackage() {
        return myPackage;
    }

    public void setExecutor(String executor) {
        myExecutor = executor;
    }

    public String getExecutor() {
        return myExecutor;
    }

    public void setInstantRunEnabled(boolean enabled) {
        myInstantRunEnabled = enabled;
    }

    public boolean isInstantRunEnabled() {
        return myInstantRunEnabled;
    }

    public void setApplyChanges(boolean applyChanges) {
        myApplyChanges = applyChanges;
    }

    public boolean isApplyChanges() {
        return myApplyChanges;
    }
}
