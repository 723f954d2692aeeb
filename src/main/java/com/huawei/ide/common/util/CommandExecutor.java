/*
 * Runs external commands through ProcessBuilder and returns their combined standard output and
 * error as lines. Every overload ends up in the five-argument processToList, which checks the
 * command with ProcessUtils.isValidCmd, starts it, reads lines until the output ends or the static
 * stop flag is set, passes each line to an optional listener, and then waits for the process.
 * String commands are split on whitespace, process joins the lines into one string, and
 * executeShellCommand adds a success or failure tag. All callers share the static stop flag.
 */
package com.huawei.ide.common.util;

import com.huawei.ide.common.util.log.SecurityLoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
 * Process工具类
 *
 */
public class CommandExecutor {
    /**
     * 执行回调
     */
    public interface OnCmdResultListener {
        void onResult(String line);
    }

    /**
     * EXCUTE_FAIL is added as the last list entry when reading is interrupted or hits an I/O
     * error. EXCUTE_SUCCESS prefixes executeShellCommand output that shows no failure.
     */
    public static final String EXCUTE_SUCCESS = "_ExcuteSuccess";
    public static final String EXCUTE_FAIL = "_ExcuteFail";

    private static final Logger LOG = SecurityLoggerFactory
            .getLogger(ProcessUtils.class);

    // 是否需要强制终止进程
    private static boolean isNeedTerminatProcess = false;

    /**
     * A timeout of -1 means no limit: both the scheduled destroy and the timed wait are skipped.
     * If validation rejects the command, the list comes back empty and no process is started.
     */
    public static List<String> processToList(boolean isUserInput, String[] cmd, long timeout, TimeUnit unit, OnCmdResultListener onCmdResultListener) {
        ProcessBuilder pb = new ProcessBuilder();
        List<String> result = new ArrayList<String>();
        // Merging the error stream into the output lets one reader collect both, in the order they
        // are written.
        pb.redirectErrorStream(true);
        // Resetting the flag stops an earlier stop request from ending this run at once.
        setIsNeedTerminatProcess(false);
        Process process = null;
        BufferedReader br = null;

        try {
            pb.command(cmd);

            if (!ProcessUtils.isValidCmd(isUserInput, cmd)) {
                return result;
            }

            process = pb.start();
            if (timeout != -1) { // the read below ends only with the output: end the process at the timeout
                CompletableFuture.delayedExecutor(timeout, unit).execute(process::destroy);
            }

            br = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()));
            String line = null;

            // The flag is checked only after readLine returns, so a stop request takes effect when
            // the next line arrives or the output ends. The line read at that moment is not kept.
            while ((line = br.readLine()) != null && !isNeedTerminatProcess) {
                if (onCmdResultListener != null) {
                    onCmdResultListener.onResult(line);
                }

                result.add(line);
            }

            boolean waitFor;

            if (isNeedTerminatProcess) {
                process.destroy();
            }

            // The exit code or wait result is only logged. With a timeout, this wait may take up
            // to the full timeout again after reading ends.
            if (timeout == -1) {
                LOG.info("processToList waitFor: {}", process.waitFor());
            } else {
                waitFor = process.waitFor(timeout, unit);
                LOG.info("processToList waitFor: {}", waitFor);
            }
        } catch (InterruptedException e) {
            LOG.info("interrupt exception: {}", e.getMessage());
            result.add(CommandExecutor.EXCUTE_FAIL);
        } catch (IOException e) {
            LOG.info("IOException exception: {}", e.getMessage());
            result.add(CommandExecutor.EXCUTE_FAIL);
        } finally {
            CommonUtils.closeStream(br);

            // The process is null here only when validation failed or start threw.
            if (process != null) {
                process.destroy();
            }
        }

        LOG.info("processToList result: {}", result);

        return result;
    }

    public final static List<String> processToList(String[] cmd, long timeout, TimeUnit unit) {
        return processToList(false, cmd, timeout, unit, null);
    }

    @Deprecated
    public static List<String> processToList(String cmd, long timeout, TimeUnit unit) {
        // Quoted arguments that contain spaces are split apart. For example, "ls -l  /tmp" becomes
        // ["ls", "-l", "/tmp"].
        return processToList(cmd.split("\\s+"), timeout, unit);
    }

    @Deprecated
    public static List<String> processToList(String cmd) {
        return processToList(cmd.split("\\s+"), -1, TimeUnit.SECONDS);
    }

    /**
     * The timeout is in seconds. Each line, including any fail marker, ends with the platform
     * separator, so an empty result gives "".
     */
    public final static String process(String[] cmd, long timeout) {
        List<String> resultList = processToList(cmd, timeout, TimeUnit.SECONDS);
        StringBuilder result = new StringBuilder();

        for (String item : resultList) {
            result.append(item).append(System.lineSeparator());
        }

        return result.toString();
    }

    public static String process(String[] cmd) {
        return process(cmd, -1);
    }

    @Deprecated
    public static String process(String cmd) {
        return process(cmd, -1);
    }

    @Deprecated
    public static String process(String cmd, long timeout) {
        String[] split = cmd.split("\\s+");
        return process(split, timeout);
    }

    /**
     * Blocks with no timeout and drops the collected list, so output reaches the caller only
     * through the listener.
     */
    public static void process(String cmd, final OnCmdResultListener onCmdResultListener) {
        processToList(false, cmd.split("\\s+"), -1, TimeUnit.SECONDS, onCmdResultListener);
    }

    public static void process(String[] cmds, final OnCmdResultListener onCmdResultListener) {
        processToList(false, cmds, -1, TimeUnit.SECONDS, onCmdResultListener);
    }

    public static String executeShellCommand(String cmd) {
        String result = process(cmd);
        // "error" in any case counts as failure, so output containing "0 Errors" is returned
        // without the success prefix.
        if (result.contains(CommandExecutor.EXCUTE_FAIL) || result.toLowerCase(Locale.ENGLISH).contains("error")) {
            return result;
        }

        return CommandExecutor.EXCUTE_SUCCESS + ":" + result;
    }

    public static boolean getIsNeedTerminatProcess() {
        return isNeedTerminatProcess;
    }

    /**
     * Can be set from another thread to stop a running read loop between lines.
     */
    public static void setIsNeedTerminatProcess(boolean isNeedTerminatProcess) {
        CommandExecutor.isNeedTerminatProcess = isNeedTerminatProcess;
    }
}
