/*
 * Drives a scan run: the renderer is started, an executor is created for each engine context and
 * handed to runEngines, then collectReports gathers results before the renderer is ended and
 * flushed. Subclasses decide how work is scheduled through four hooks. processSubmitData follows
 * the same pattern for services, feeding each one to submitData before getSubmitMessage reads the
 * outcomes. The context constructor fills all three fields, while setContext replaces only the
 * context.
 */
package com.huawei.codemars.core.processor;

import com.huawei.codemars.bean.ErrorReportCollection;
import com.huawei.codemars.core.Context;
import com.huawei.codemars.core.EngineContext;
import com.huawei.codemars.core.engine.AbstractExecutor;
import com.huawei.codemars.exception.CodeMarsException;
import com.huawei.codemars.renderers.DBRenderer;
import com.huawei.codemars.renderers.Renderer;
import com.huawei.codemars.service.AbstractService;
import com.huawei.codemars.service.ServiceContext;
import com.huawei.codemars.service.ServiceFactory;

import java.io.IOException;
import java.util.List;

/**
 * codemars processor
 */
public abstract class AbstractCodeMarsProcessor {
    protected Context context;
    protected List<EngineContext> contexts;
    protected Renderer renderer;

    public AbstractCodeMarsProcessor() { }

    public AbstractCodeMarsProcessor(Context context) {
        this.context = context;
        // Engine contexts and renderer are read from the context once here, so a later setContext
        // does not refresh them.
        this.contexts = context.getEnginesContexts();
        this.renderer = context.createRenderer();
    }

    /**
     * 处理引擎
     * @throws CodeMarsException
     */
    public void processEngines() throws CodeMarsException {
        try {
            renderer.start();
            for (EngineContext engineContext : contexts) {
                AbstractExecutor executable = engineContext.createEngineExecutor();
                // runEngines may only queue the executor, so results are not guaranteed to exist
                // until collectReports runs after the loop.
                runEngines(executable);
            }
            collectReports();
            renderer.end();
        } catch (IOException | InstantiationException | IllegalAccessException e) {
            try {
                if (renderer instanceof DBRenderer) {
                    renderer.renderFileReport(new ErrorReportCollection());
                }
            } catch (IOException | InstantiationException | IllegalAccessException e1) {
                CodeMarsException renderException = new CodeMarsException("processEngines:renderFileReport failed", e1);
                renderException.addSuppressed(e);
                throw renderException;
            }
            throw new CodeMarsException("processEngines:run failed", e);
        } finally {
            // The flush runs on success and failure alike, and an IOException thrown from it
            // replaces any exception already leaving the try block.
            if (renderer != null) {
                try {
                    renderer.flush();
                } catch (IOException e) {
                    throw new CodeMarsException("processEngines:renderer flush failed", e);
                }
            }
        }
    }

    /**
     * 处理提交数据
     * @param serviceContext  service context
     * @throws IOException IOException
     * @throws IllegalAccessException IllegalAccessException
     * @throws InstantiationException InstantiationException
     */
    public void processSubmitData(ServiceContext serviceContext) throws IOException, IllegalAccessException, InstantiationException {
        for (Class<? extends AbstractService> abstractService : ServiceFactory.SERVICE) {
            // A fresh instance of each registered service class is made with its no-argument
            // constructor and given the same service context before being submitted.
            AbstractService service = abstractService.newInstance();
            service.setServiceContext(serviceContext);
            submitData(service);
        }
        // Called only after every service has been handed over, so an implementation can wait here
        // for all of them.
        getSubmitMessage();
    }

    /**
     * 执行引擎
     * 由实现类决定是单线程执行还是多线程执行
     * @param executable 将要放进引擎里执行的过程
     */
    protected abstract void runEngines(AbstractExecutor executable);

    /**
     * 收集扫描结果，并渲染
     * @throws IllegalAccessException IllegalAccessException
     * @throws InstantiationException InstantiationException
     * @throws CodeMarsException exception
     */
    protected abstract void collectReports() throws IllegalAccessException, InstantiationException, CodeMarsException;

    /**
     * 提交数据
     * 由实现类决定是单线程执行还是多线程执行
     * @param service 将要提交的数据对象
     */
    protected abstract void submitData(AbstractService service);

    /**
     * 获取提交数据的返回信息
     */
    protected abstract void getSubmitMessage();

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
