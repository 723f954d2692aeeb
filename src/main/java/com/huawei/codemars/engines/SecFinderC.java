/*
 * Runs the SecFinder-C engine through ScanCommand over C and C++ sources and headers; preExecute
 * always returns true.
 */
package com.huawei.codemars.engines;

import com.huawei.codemars.core.EngineContext;
import com.huawei.codemars.core.engine.AbstractCommand;
import com.huawei.codemars.core.engine.AbstractExecutor;

/**
 * C/C++ 扫描引擎 SecFinder-C
 */
public class SecFinderC extends AbstractExecutor {
    public SecFinderC(EngineContext context) {
        super(context);
    }

    @Override
    public boolean preExecute() {
        return true;
    }

    @Override
    protected AbstractCommand getCommand() {
        // Extensions are lowercase because ScanCommand lowercases each file's extension before
        // matching.
        return new ScanCommand(context, "SecFinder-C", "secfinder-c", "c", "h", "cpp", "cc", "cxx", "hpp");
    }
}
