/*
 * Single-threaded processor whose runEngines throws UnsupportedOperationException and whose other
 * three hooks do nothing. processEngines on it therefore fails as soon as one engine context
 * exists. processSubmitData creates and configures services but neither submits them nor reads
 * results.
 */
package com.huawei.codemars.core.processor;

import com.huawei.codemars.core.Context;
import com.huawei.codemars.core.engine.AbstractExecutor;
import com.huawei.codemars.service.AbstractService;

/**
 * mono threading
 */
public class MonoThreadProcessor extends AbstractCodeMarsProcessor {

    public MonoThreadProcessor(Context context) {
        super(context);
    }

    /**
     * 执行引擎
     * 由实现类决定是单线程执行还是多线程执行
     * @param executable 将要放进引擎里执行的过程
     */
    @Override
    protected void runEngines(AbstractExecutor executable) {
        // The exception is unchecked, so processEngines does not catch it and lets it propagate
        // after its finally block flushes the renderer.
        throw new UnsupportedOperationException("unsupported function");
    }

    /**
     * 收集扫描结果，并渲染
     */
    @Override
    protected void collectReports() {

    }

    /**
     * 提交数据
     * 由实现类决定是单线程执行还是多线程执行
     *
     * @param service 将要提交的数据对象
     */
    @Override
    protected void submitData(AbstractService service) {

    }

    /**
     * 获取提交数据的返回信息
     */
    @Override
    protected void getSubmitMessage() {

    }
}
