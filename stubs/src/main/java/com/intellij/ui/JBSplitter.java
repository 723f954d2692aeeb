/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.JBSplitter (not in Debian's 183 jars):
 * a splitter whose proportion is kept under a key for the session.
 */
package com.intellij.ui;

import com.intellij.openapi.ui.Splitter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JBSplitter extends Splitter {
    /**
     * Saved proportions last only for this JVM's life, unlike the platform's splitter, which keeps
     * them through PropertiesComponent so that they survive a restart.
     */
    private static final Map<String, Float> PROPORTIONS = new ConcurrentHashMap<>();

    private final String mySplitterProportionKey;

    public JBSplitter() {
        this(false);
    }

    public JBSplitter(boolean vertical) {
        this(vertical, 0.5f);
    }

    public JBSplitter(boolean vertical, float proportion) {
        this(vertical, null, proportion);
    }

    public JBSplitter(boolean vertical, String proportionKey, float defaultProportion) {
        super(vertical, proportionKey == null ? defaultProportion : PROPORTIONS.getOrDefault(proportionKey, defaultProportion));
        mySplitterProportionKey = proportionKey;
    }

    public String getSplitterProportionKey() {
        return mySplitterProportionKey;
    }

    @Override
    public void setProportion(float proportion) {
        super.setProportion(proportion);
        if (mySplitterProportionKey != null) {
            PROPORTIONS.put(mySplitterProportionKey, proportion);
        }
    }
}
