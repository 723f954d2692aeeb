/*
 * Pairs one engine factory with the parameters for that engine's run. It builds the executor by
 * passing itself back to the factory, so the executor sees both the parameters and the factory
 * that made it.
 */
package com.huawei.codemars.core;

import com.huawei.codemars.cli.EngineParameters;
import com.huawei.codemars.core.engine.AbstractExecutor;
import com.huawei.codemars.core.engine.EngineFactory;
import com.huawei.codemars.exception.CodeMarsException;

public class EngineContext {
    private final EngineParameters parameters;
    private final EngineFactory engineFactory;

    public EngineContext(EngineFactory engineFactory, EngineParameters parameters) {
        this.engineFactory = engineFactory;
        this.parameters = parameters;
    }

    public EngineParameters getParameters() {
        return parameters;
    }

    public EngineFactory getEngineFactory() {
        return this.engineFactory;
    }

    public AbstractExecutor createEngineExecutor() throws CodeMarsException {
        return engineFactory.createEngineExecutor(this);
    }
}
