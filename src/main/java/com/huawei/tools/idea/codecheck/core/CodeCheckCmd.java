/*
 * Runs the external check agent script as a child process over one set of files and then confirms
 * that it produced an output file. checkCode builds the command line from CodeCheckAgentUtil's
 * script path and work directory, passing the IDE JDK path, a language flag, a comma-joined source
 * list and the output path. getProcessOutput runs the process and turns a timeout, a cancel or a
 * non-zero exit into exceptions. checkCodemarsResult then requires the output path to name an
 * existing file; nothing is returned.
 */
package com.huawei.tools.idea.codecheck.core;

import com.huawei.tools.idea.codecheck.i18n.CodeCheckBundle;
import com.huawei.tools.idea.codecheck.model.CheckCodeParams;
import com.huawei.tools.idea.codecheck.utils.CodeCheckAgentUtil;
import com.huawei.tools.idea.codecheck.utils.CodeCheckConstants;
import com.huawei.tools.idea.codecheck.utils.IdeJdkUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.text.StringUtil;

import java.io.File;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;

/**
 * Check code in batch mode for CodeCheck, return scanning result file.
 *
 */
public class CodeCheckCmd {
    private static final Logger LOG = Logger.getInstance(CodeCheckCmd.class);

    /**
     * Check code in batch mode
     *
     * @param checkCodeParams checkCodeParams
     * @throws ExecutionException ExecutionException
     * @throws TimeoutException TimeoutException
     */
    public void checkCode(@NotNull CheckCodeParams checkCodeParams) throws ExecutionException, TimeoutException {
        // A null argument fails at once with a NullPointerException, before any command line is
        // built.
        Objects.requireNonNull(checkCodeParams, "checkCodeParams should not be null");
        final GeneralCommandLine commandLine = new GeneralCommandLine();
        final String batPath = CodeCheckAgentUtil.getCheckAgentBatPath();
        final String workDirectory = CodeCheckAgentUtil.getCheckAgentPath();
        // An empty script path or work directory aborts with ExecutionException before any process
        // is launched.
        if (StringUtil.isEmpty(workDirectory) || StringUtil.isEmpty(batPath)) {
            throw new ExecutionException("check agent path should not be null");
        }

        commandLine.setExePath(batPath);
        commandLine.setWorkDirectory(workDirectory);

        // the IDE's bundled JDK path is passed as the first argument
        final String jdkPath = IdeJdkUtil.getIdeJdk();
        if (StringUtil.isEmpty(jdkPath)) {
            throw new ExecutionException("No valid JBR is found in the DevecoStudio.");
        }
        commandLine.addParameter(jdkPath);

        // Only the exact string "C,C++" selects -c; every other language value, including null,
        // falls through to -j.
        if ("C,C++".equals(checkCodeParams.getLanguage())) {
            commandLine.addParameter("-c");
        } else {
            commandLine.addParameter("-j");
        }
        // Paths are joined with commas and no spaces, so a.c and b.c become "a.c,b.c"; an empty
        // list gives "" as the -source value.
        StringBuilder stringBuilder = new StringBuilder();
        for (String filePath : checkCodeParams.getDetectFiles()) {
            if (stringBuilder.length() != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(filePath);
        }
        String detectFiles = stringBuilder.toString();

        // The resulting argument order is: JDK path, -c or -j, -source list, -output path.
        commandLine.addParameters("-source", detectFiles);
        commandLine.addParameters("-output", checkCodeParams.getOutPath());

        final ProcessOutput result = getProcessOutput(commandLine);
        LOG.debug(result.getStdout());
        // An exit code of 0 is not enough: the output file must also exist.
        checkCodemarsResult(checkCodeParams.getOutPath());
    }

    private ProcessOutput getProcessOutput(GeneralCommandLine commandLine) throws ExecutionException, TimeoutException {
        final CapturingProcessHandler handler = new CapturingProcessHandler(commandLine);
        final ProgressManager progressManager = ProgressManager.getInstance();
        if (progressManager == null) {
            throw new ExecutionException("progress should not be null");
        }
        // Inside a progress task its indicator is used, so cancelling the task stops the process;
        // outside one, the fixed CodeCheckConstants.TIMEOUT_MS limit applies instead.
        final ProgressIndicator progressIndicator = progressManager.getProgressIndicator();
        final ProcessOutput result;

        if (progressIndicator == null) {
            result = handler.runProcess(CodeCheckConstants.TIMEOUT_MS);
        } else {
            result = handler.runProcessWithProgressIndicator(progressIndicator);
        }
        String commandLineStr = commandLine.toString();
        if (result == null) {
            throw new ExecutionException("result should not be null");
        }
        // The checks run in this order: timeout, cancel, non-zero exit, then stderr. A timed-out
        // run is reported as a timeout even though its exit code may also be non-zero.
        if (result.isTimeout()) {
            final String message =
                String.format(Locale.ENGLISH, "Executing %s timed out. Please try again.", commandLineStr);
            throw new TimeoutException(message);
        }

        if (result.isCancelled()) {
            LOG.info(String.format(Locale.ENGLISH, "Code check canceled by the user. Exit code: %d.",
                result.getExitCode()));
            // ProcessCanceledException is the platform's unchecked cancel signal, so it passes up
            // through the background task without a checked declaration.
            throw new ProcessCanceledException();
        }

        if (result.getExitCode() != 0) {
            String message = String.format(Locale.ENGLISH,
                "Error occurred while executing %s. Exit code: %d. Cause: %s", commandLineStr, result.getExitCode(),
                convertMessage(result.getStderr()));
            LOG.warn(message);
            throw new ExecutionException(message);
        }

        // On exit code 0, stderr output is only logged; the result is still returned as a success.
        if (!result.getStderr().isEmpty()) {
            String message = String.format(Locale.ENGLISH, "Error occurred while executing %1$s. Cause: %2$s",
                commandLineStr, convertMessage(result.getStderr()));
            LOG.warn(message);
        } else {
            LOG.warn(String.format(Locale.ENGLISH, "Error output: {%s}", result.getStderr()));
        }
        return result;
    }

    private void checkCodemarsResult(String output) throws ExecutionException {
        // A blank output path fails with the same message as a missing file.
        if (StringUtil.isEmptyOrSpaces(output)) {
            throw new ExecutionException(CodeCheckBundle.message("output.xml.not.exist"));
        }
        File outPutFile = new File(output);
        // isFile is also false for a directory, so an output path pointing to a folder is
        // rejected.
        if (!outPutFile.isFile()) {
            throw new ExecutionException(CodeCheckBundle.message("output.xml.not.exist"));
        }
    }

    /**
     * Strips the ANSI reset sequences (ESC[m, ESC[0m) and the foreground colour codes 30 through
     * 37 so that stderr reads plainly in logs and messages. Other escape sequences, such as bold
     * or bright colours, are left in place. replaceAll takes a regex, which is why the bracket is
     * escaped.
     */
    private String convertMessage(String message) {
        String result = message.replaceAll("\u001B\\[m", "");
        result = result.replaceAll("\u001B\\[0m", "");
        result = result.replaceAll("\u001B\\[30m", "");
        result = result.replaceAll("\u001B\\[31m", "");
        result = result.replaceAll("\u001B\\[32m", "");
        result = result.replaceAll("\u001B\\[33m", "");
        result = result.replaceAll("\u001B\\[34m", "");
        result = result.replaceAll("\u001B\\[35m", "");
        result = result.replaceAll("\u001B\\[36m", "");
        result = result.replaceAll("\u001B\\[37m", "");
        return result;
    }
}
