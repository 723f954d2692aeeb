/*
 * Runs one engine as a Callable so it can be submitted to a thread pool. call chains preExecute,
 * execute, temp-file cleanup and postExecute, and returns null when preExecute declines. execute
 * obtains the subclass's command, runs it and reads back its error report, wrapping IO and
 * CodeMars failures in PluginException.
 */
package com.huawei.codemars.core.engine;

import com.google.common.collect.Lists;
import com.huawei.codemars.bean.ErrorReport;
import com.huawei.codemars.core.EngineContext;
import com.huawei.codemars.exception.CodeMarsException;
import com.huawei.codemars.util.FileUtil;
import com.huawei.codemars.util.StringUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractExecutor implements Iexecutable, Callable<ErrorReport> {
    private static final Logger LOG = LoggerFactory.getLogger(AbstractExecutor.class);
    protected EngineContext context;

    public AbstractExecutor(EngineContext context) {
        this.context = context;
    }

    @Override
    public ErrorReport call() throws PluginException {
        ErrorReport errorReport = null;

        if (preExecute()) {
            errorReport = execute();
            // Cleanup happens before postExecute, so the report's file paths already point at
            // deleted files by the time postExecute sees the report.
            deleteTempFile(errorReport);
            postExecute(errorReport);
        }

        return errorReport;
    }

    /**
     * Collects only non-blank paths, so a report without a file list deletes just the report file;
     * the method returns true regardless of what deletion did.
     */
    protected boolean deleteTempFile(ErrorReport errorReport) {
        List<String> paths = Lists.newArrayList();
        String reportFilePath = errorReport.getReportFilePath();
        String fileListPath = errorReport.getFileListPath();
        if (!StringUtil.isBlank(reportFilePath)) {
            paths.add(reportFilePath);
        }

        if (!StringUtil.isBlank(fileListPath)) {
            paths.add(fileListPath);
        }
        FileUtil.deleteFiles(paths);

        return true;
    }

    @Override
    public ErrorReport execute() throws PluginException {
        AbstractCommand command = getCommand();

        try {
            command.run();
            ErrorReport errorReport = command.getErrorReport();

            return errorReport;
        } catch (IOException | CodeMarsException e) {
            throw new PluginException(e.getMessage());
        }
    }

    protected abstract AbstractCommand getCommand();

    @Override
    public boolean postExecute(ErrorReport errorReport) {
        return true;
    }

}
