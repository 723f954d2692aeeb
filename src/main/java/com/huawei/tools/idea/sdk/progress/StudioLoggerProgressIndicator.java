package com.huawei.tools.idea.sdk.progress;

import com.huawei.repository.api.ProgressIndicator;
import com.intellij.openapi.diagnostic.Logger;

/**
 * Progress of a repository operation written to the IDE log of a class.
 */
public class StudioLoggerProgressIndicator implements ProgressIndicator {
    private final Logger myLogger;

    /**
     * Constructor
     *
     * @param c the class whose log gets the progress
     */
    public StudioLoggerProgressIndicator(Class<?> c) {
        myLogger = Logger.getInstance(c);
    }

    @Override
    public void setText(String text) {
        myLogger.info(text);
    }

    @Override
    public void setFraction(double fraction) {
        myLogger.debug("progress " + fraction);
    }

    @Override
    public ProgressIndicator createSubProgress(double max) {
        return this;
    }
}
