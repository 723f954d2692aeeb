/*
 * Runs an external command with a time limit in the SDK toolchains directory. runShellCommand
 * wraps a command line in cmd.exe or sh, and process turns I/O and interrupt failures into null.
 * executeCommand validates each argument, starts the process, and lets a Worker thread collect its
 * output while the caller waits up to the timeout. The Worker sets its exit code only after the
 * output is drained and the process has ended, and the caller relies on that field to tell a
 * finished run from a timed-out one.
 */
package com.huawei.harmony.wifi;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.SystemInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

/**
 * runs shell commands in the SDK toolchains directory with a timeout
 *
 */
public class ProcessWaitForUtil {
    /**
     * Arguments may contain only letters, digits, spaces and the characters : . - /; a single
     * argument outside this set makes executeCommand return an empty list without starting
     * anything.
     */
    private static Pattern PROCESS_COMMAND_PATTERN = Pattern.compile(
            "^[:\\.\\-\\/ 0-9a-zA-Z]+$");

    private static final long TM_OUT = 120000L;
    /**
     * Read once, when the class initializes, from the IDE's stored SDK location, so a later change
     * to that setting is not seen by this class.
     */
    private static final String HDC_PATH = PropertiesComponent.getInstance()
            .getValue("huawei.sdk.location") + File.separator + "toolchains";
    private static final Logger LOG = Logger.getInstance(ProcessWaitForUtil.class);

    private static class Worker extends Thread {
        private final Process process;
        private  ArrayList<String> result;
        /**
         * Stays null unless waitFor returned, so an exception inside run also leads the caller to
         * report a timeout.
         */
        private Integer exit;

        private Worker(Process process, ArrayList<String> result) {

            this.process = process;
            this.result = result;
        }

        @Override
        public void run() {
            BufferedReader br = null;
            BufferedReader brErr = null;
            try {
                br = new BufferedReader(new InputStreamReader(process.getInputStream(),
                        "UTF-8"));
                brErr = new BufferedReader(new InputStreamReader(process.getErrorStream(),
                        "UTF-8"));
                String line = null;
                while ((line = br.readLine()) != null) {
                    result.add(line);
                }
                while ((line = brErr.readLine()) != null) {
                    LOG.warn("Error Stream");
                }
                exit = process.waitFor();
            } catch (InterruptedException | IOException ignore) {
                return;
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                    if (brErr != null) {
                        brErr.close();
                    }
                } catch (IOException ioException) {
                    LOG.warn("IOException");
                }
            }
        }
    }

    /**
     * execute Command
     *
     * @param command       command
     * @param timeout       timeout
     * @return result 结果
     * @throws IOException  IO Exception
     * @throws InterruptedException Interrupted Exception
     * @throws TimeoutException timeout exception
     */
    public static List<String> executeCommand(String[] command, long timeout)
            throws IOException, InterruptedException, TimeoutException {
        for (int i = 0; i < command.length; i++) {
            if (!PROCESS_COMMAND_PATTERN.matcher(command[i]).matches()) {
                return Collections.emptyList();
            }
        }
        ProcessBuilder pb = new ProcessBuilder();
        // Standard error is merged into standard output, so the lines the Worker collects include
        // error messages.
        pb.redirectErrorStream(true);
        File dir = new File(HDC_PATH);
        pb.directory(dir);
        pb.command(command);
        Process process = pb.start();
        ArrayList<String> result = new ArrayList<String>();
        Worker worker = new Worker(process, result);
        worker.start();
        try {
            // If join returned because the Worker ended, its write to exit is visible here; a null
            // exit means the timeout elapsed or the Worker failed.
            worker.join(timeout);
            if (worker.exit != null) {
                return result;
            } else {
                throw new TimeoutException();
            }
        } catch (InterruptedException ex) {
            worker.interrupt();
            Thread.currentThread().interrupt();
            throw ex;
        } finally {
            // Runs on every path, so a process that outlived the timeout is killed rather than
            // left running.
            process.destroy();
        }
    }

    /**
     * process
     *
     * @param cmd     command
     * @param timeout timeout
     * @return 响应结果
     * @throws TimeoutException TimeoutException
     */
    public static final List<String> process(String[] cmd, long timeout) throws TimeoutException {
        List<String> resultList = null;
        try {
            resultList = executeCommand(cmd, timeout);
        } catch (IOException | InterruptedException e) {
            LOG.warn(e);
        }
        return resultList;
    }

    /**
     * run Shell command
     *
     * @param cmdCommand command
     * @param timeout   timeout
     * @return result
     */
    public static final List<String> runShellCommand(String cmdCommand, long timeout) {
        List<String> result = null;
        String[] shellCommand;
        if (SystemInfo.isWindows) {
        shellCommand = new String[]{"cmd.exe", "/c", cmdCommand};
        } else {
            // The command is prefixed with "./" and the process starts in the toolchains
            // directory, so its first word must name an executable there.
            shellCommand = new String[]{"sh", "-c", "./" + cmdCommand};
        }
        try {
            // A timeout is logged and becomes a null result, the same value process returns on I/O
            // or interrupt failures.
            result = process(shellCommand, timeout);
        } catch (TimeoutException ex) {
            LOG.warn(ex);
        }
        return result;
    }

}
