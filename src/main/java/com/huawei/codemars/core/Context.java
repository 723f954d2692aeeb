/*
 * Holds the per-run state shared across a check: the UI parameters, the engine contexts derived
 * from them, start and end timestamps and the thread budget. Engine contexts are read lazily from
 * the parameters on first lookup. setParameters must therefore run before that lookup, unless
 * setEngineContext has supplied the list already. createRenderer hands this object to the renderer
 * factory and then to the renderer it returns.
 */
package com.huawei.codemars.core;

import com.huawei.codemars.cli.UiParameters;
import com.huawei.codemars.config.CodeMarsProperties;
import com.huawei.codemars.renderers.Renderer;
import com.huawei.codemars.renderers.RendererFactory;

import java.util.List;

public class Context {
    /**
     * Captured when the Context is created; nothing in this class changes it afterwards.
     */
    private int threads = Runtime.getRuntime().availableProcessors();
    private String startTime;
    private String endTime;
    private UiParameters parameters;
    private List<EngineContext> engineContexts;

    public String getHome() {
        return CodeMarsProperties.CODEMARS_HOME;
    }

    /**
     * Returns the smaller of processor count and engine count, e.g. 8 processors and 3 engines
     * gives 3; with no engines it gives 0.
     */
    public int getAvailableThreads() {
        return getSystemAvailableProcessors() > getAvaliableEngineCount() ? getAvaliableEngineCount()
                : getSystemAvailableProcessors();
    }

    public int getSystemAvailableProcessors() {
        return threads;
    }

    public int getAvaliableEngineCount() {
        return getEnginesContexts().size();
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<EngineContext> getEnginesContexts() {
        if (engineContexts == null) {
            engineContexts = parameters.getEngineContext();
        }
        return engineContexts;
    }

    public void setEngineContext(List<EngineContext> engineContext) {
        this.engineContexts = engineContext;
    }

    public UiParameters getParameters() {
        return parameters;
    }

    public void setParameters(UiParameters parameters) {
        this.parameters = parameters;
    }

    public Renderer createRenderer() {
        Renderer renderer = RendererFactory.createRenderer(this);
        renderer.setContext(this);

        return renderer;
    }
}
