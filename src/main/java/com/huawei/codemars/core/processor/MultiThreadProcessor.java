/*
 * Runs engine executors and data-submission services on a fixed thread pool, counting the tasks
 * handed over so it can take exactly that many results back from a completion service. Reports
 * from finished executors are merged into one collection. Their scanned file names are written to
 * a text file, and the collection goes to the renderer. Submission results are only logged. Each
 * collection step shuts the pool down when it finishes, after which the pool accepts no new tasks.
 */
package com.huawei.codemars.core.processor;

import com.huawei.codemars.bean.ErrorReport;
import com.huawei.codemars.bean.ErrorReportCollection;
import com.huawei.codemars.cli.CmdParameters;
import com.huawei.codemars.cli.Parameters;
import com.huawei.codemars.core.Context;
import com.huawei.codemars.core.engine.AbstractExecutor;
import com.huawei.codemars.dao.bean.ParseResult;
import com.huawei.codemars.exception.CodeMarsException;
import com.huawei.codemars.service.AbstractService;
import com.huawei.codemars.util.FileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * multi threading
 */
public class MultiThreadProcessor extends AbstractCodeMarsProcessor {
    private static final Logger LOG = LoggerFactory.getLogger(MultiThreadProcessor.class);
    private ThreadFactory factory;
    private ExecutorService executor;
    /**
     * Set only by the context constructor, and used by runEngines and collectReports.
     */
    private CompletionService<ErrorReport> completionService;
    /**
     * Set only by the no-argument constructor, and used by submitData and getSubmitMessage.
     */
    private CompletionService<ParseResult> submitCompletionService;
    /**
     * One count shared by runEngines and submitData, and both collection loops take this many
     * results.
     */
    private long submittedTasks = 0;

    /**
     * mult processor constructor
     */
    public MultiThreadProcessor() {
        factory = new CodeMarsThreadFactory();
        // Pool size equals the processor count the JVM reports, for example 8 threads on an 8-core
        // machine.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), factory);
        submitCompletionService = new ExecutorCompletionService<>(executor);
    }

    /**
     * mult processor constructor
     * @param context context
     */
    public MultiThreadProcessor(Context context) {
        super(context);
        factory = new CodeMarsThreadFactory();
        // Here the pool size comes from the context's available-thread setting instead of the
        // processor count.
        executor = Executors.newFixedThreadPool(context.getAvailableThreads(), factory);
        completionService = new ExecutorCompletionService<>(executor);
    }

    /**
     * run engines
     * @param executable 将要放进引擎里执行的过程
     */
    @Override
    protected void runEngines(AbstractExecutor executable) {
        completionService.submit(executable);
        submittedTasks++;
    }

    /**
     * collect reports
     * @throws IllegalAccessException IllegalAccessException
     * @throws InstantiationException InstantiationException
     * @throws CodeMarsException exception
     */
    @Override
    protected void collectReports() throws IllegalAccessException, InstantiationException, CodeMarsException {
        try {
            LOG.info("start collecting report.");
            ErrorReportCollection reportCollection = new ErrorReportCollection();
            List<String> scanFileList = new ArrayList<>();
            // Each take blocks until some task finishes and returns results in completion order,
            // not submission order. Looping submittedTasks times waits for all of them, so three
            // queued engines mean three takes.
            for (int ind = 0; ind < submittedTasks; ind++) {
                ErrorReport errorReport = completionService.take().get();
                // A null report is skipped, so that engine contributes neither defects nor file
                // names.
                if (errorReport != null) {
                    reportCollection.merge(errorReport);
                    scanFileList.addAll(errorReport.getScanFileList());
                }
            }
            // The file list is written before rendering, so a write failure stops the report from
            // being rendered.
            writeScanFile2Txt(scanFileList);
            renderer.renderFileReport(reportCollection);
            LOG.info("end collecting report.");
        } catch (IOException e) {
            throw new IllegalStateException("render report failed", e);
        } catch (InterruptedException e) {
            // Interruption restores the flag and returns without rendering, so processEngines goes
            // on to end the renderer with no report rendered.
            Thread.currentThread().interrupt();
        } catch (ExecutionException ee) {
            // A task's unchecked exception or Error is rethrown as is and a checked one is wrapped
            // in IllegalStateException, so none of them match the checked-exception catch in
            // processEngines.
            final Throwable throwable = ee.getCause();
            if (throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            } else if (throwable instanceof Error) {
                throw (Error) throwable;
            } else {
                throw new IllegalStateException("CodeMars runnable exception", throwable);
            }
        } finally {
            // shutdown lets tasks already running finish but rejects any later submission.
            executor.shutdown();
        }
    }

    /**
     * write scan file to txt
     * @param scanFileList scanFileList
     * @throws IOException IOException
     */
    private void writeScanFile2Txt(List<String> scanFileList) throws IOException {
        // The file is produced only for command-line parameters, and only when a plain input, a
        // UCI input or a codedex project was given; otherwise nothing is written.
        Parameters parameters = renderer.getContext().getParameters();
        if (parameters instanceof CmdParameters) {
            CmdParameters cmdParameters = (CmdParameters) parameters;
            String output = cmdParameters.getFolderWithSeparator();
            if (cmdParameters.hasInput() || cmdParameters.hasUciInput() || cmdParameters.hasCodedexPrj()) {
                // The first save writes the count line to the path, and the second save passes an
                // extra true to the same path for the list of file names.
                FileUtil.saveFile(Collections.singletonList("CodeMars Analyzed Files Counts is\uff1a" +
                    scanFileList.size()), output + "CodeMars_analyzed_files.txt");
                FileUtil.saveFile(scanFileList, output + "CodeMars_analyzed_files.txt", true);
            }
        }
    }

    /**
     * 提交数据
     * 由实现类决定是单线程执行还是多线程执行
     *
     * @param service 将要提交的数据对象
     */
    @Override
    protected void submitData(AbstractService service) {
        submitCompletionService.submit(service);
        submittedTasks++;
    }

    @Override
    protected void getSubmitMessage() {
        try {
            for (int ind = 0; ind < submittedTasks; ind++) {
                // Uses the same counting as collectReports, logging each non-null result's
                // message.
                ParseResult message = submitCompletionService.take().get();
                if (message != null) {
                    LOG.info(message.getMessage());
                }
            }
            LOG.info("submit message finish");
        } catch (InterruptedException e) {
            LOG.error("submit:", e);
            Thread.currentThread().interrupt();
            // Unlike collectReports, interruption here both restores the flag and throws, so the
            // caller sees the failure.
            throw new IllegalStateException("submit interrupted", e);
        } catch (ExecutionException e) {
            LOG.error("submit:", e);
            // The task's own cause is wrapped, not the ExecutionException.
            throw new IllegalStateException("submit failed", e.getCause());
        } finally {
            executor.shutdown();
        }
    }
}
