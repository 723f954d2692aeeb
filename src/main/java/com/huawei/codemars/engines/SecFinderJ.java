/*
 * Runs the SecFinder-J engine through ScanCommand over .java files; preExecute always returns
 * true.
 */
package com.huawei.codemars.engines;

import com.huawei.codemars.core.EngineContext;
import com.huawei.codemars.core.engine.AbstractCommand;
import com.huawei.codemars.core.engine.AbstractExecutor;

/**
 * Java 扫描引擎 SecFinder-J
 */
public class SecFinderJ extends AbstractExecutor {
    public SecFinderJ(EngineContext context) {
        super(context);
    }

    @Override
    public boolean preExecute() {
        return true;
    }

    @Override
    protected AbstractCommand getCommand() {
        // A lowercase java also matches files ending in .JAVA, since ScanCommand lowercases
        // extensions.
        return new ScanCommand(context, "SecFinder-J", "secfinder-j", "java");
    }
}
