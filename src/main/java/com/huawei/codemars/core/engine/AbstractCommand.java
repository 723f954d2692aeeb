/*
 * Base for engine commands that run an external process and turn its output into an error report.
 * run picks the Windows or Linux command line from the subclass, executes it and checks the exit
 * code. getErrorReport then fills a report with the temp report path and file list name and passes
 * it through the analyzer utility together with the engine context. Subclasses supply the name,
 * both command lines and the file list name, and can use getChecker and appendRulesByType while
 * building arguments.
 */
package com.huawei.codemars.core.engine;

import com.huawei.codemars.bean.ErrorReport;
import com.huawei.codemars.config.CodeMarsProperties;
import com.huawei.codemars.core.EngineContext;
import com.huawei.codemars.exception.CodeMarsException;
import com.huawei.codemars.service.Checker;
import com.huawei.codemars.util.Exec;
import com.huawei.codemars.util.FileUtil;
import com.huawei.codemars.util.StringUtil;
import com.huawei.codemars.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCommand implements Icommand {
    private static final Logger LOG = LoggerFactory.getLogger(AbstractCommand.class);
    protected EngineContext context;
    /**
     * Resolved once per instance from the CodeMarsEnginesReportPath log property, with a trailing
     * separator appended.
     */
    protected String tempFilePath = CodeMarsProperties.LOGPATH.getProperty("CodeMarsEnginesReportPath") + File.separator;

    public AbstractCommand(EngineContext context) {
        this.context = context;
    }

    public abstract String getName();

    public abstract String[] getWindowsCommand() throws IOException;

    public abstract String[] getLinuxCommand() throws IOException;

    protected boolean isSupportLinux() {
        return true;
    }

    protected boolean isSupportWindows() {
        return true;
    }

    @Override
    public void run() throws PluginException {
        try {
            // Windows is tested first; on a system that is neither Windows nor Linux only a
            // warning is logged and no command runs.
            if (Util.isWindows()) {
                runCmd(getWindowsCommand());
            } else if (Util.isLinux()) {
                runCmd(getLinuxCommand());
            } else {
                LOG.warn("The os is not windows or linux");
            }

            return;
        } catch (IOException e) {
            throw new PluginException(e.getMessage());
        }
    }

    private void runCmd(String[] commands) throws PluginException {
        if (commands == null || commands.length == 0) {
            throw new PluginException("The command is empty or null.");
        }

        LOG.info("Command: {}", StringUtil.join(commands));

        try {
            Exec exec = new Exec(commands);
            exec.runIt();
            int status = exec.getExitCode();
            // Exit codes 0 and 4 both count as success; any other code throws, with the full
            // command line in the message.
            if (status != 0 && status != 4) {
                throw new PluginException("The engine runs failed of command: " + StringUtil.join(commands));
            }
        } catch (InterruptedException e) {
            throw new PluginException("The command runs failed.", e);
        } catch (IOException e) {

            throw new PluginException("The command runs failed.", e);
        }
    }

    protected String getTempReportPath() throws IOException {
        // Creates the directory if it is missing before returning the file path inside it, so the
        // engine can write its report there.
        FileUtil.mkdirs(tempFilePath);

        return tempFilePath + File.separator + context.getParameters().getTempReportName();
    }

    protected abstract String getTempFileListName(); 

    @Override
    public ErrorReport getErrorReport() throws IOException, CodeMarsException {
        ErrorReport errorReport = new ErrorReport();
        errorReport.setName(getName());
        errorReport.setReportFilePath(getTempReportPath());
        errorReport.setFileListPath(getTempFileListName());
        errorReport = com.huawei.codemars.analyzer.util.Util.getErrorReport(errorReport, context);

        return errorReport;
    }

    /**
     * Linear search of the parameters' checker set by exact name; returns null when the set is
     * null or has no match.
     */
    public Checker getChecker(String checkerName) {
        Set<Checker> checkers = context.getParameters().getCheckers();
        if (checkers != null) {
            for (Checker checker : context.getParameters().getCheckers()) {
                if (checker.getName().equals(checkerName)) {
                    return checker;
                }
            }
        }

        return null;
    }

    /**
     * Adds exactly one --checker argument: the configured checker value when one is set, otherwise
     * all.
     */
    protected void appendRulesByType(List<String> commands) {
        if (context.getParameters().hasChecker()) {
            if ("all".equals(context.getParameters().getChecker())) {
                commands.add("--checker=all");
            } else {
                commands.add("--checker=" + context.getParameters().getChecker());
            }
        } else {
            commands.add("--checker=all");
        }
    }
}
