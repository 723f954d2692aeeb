/*
 * Kills previewer-related processes whose command line contains given keywords. On non-Windows
 * systems it filters the JVM's process handles directly. On Windows it asks a PowerShell WMI query
 * for the command lines and IDs of matching executables, parses that text output, and runs
 * taskkill on each ID. The nested StreamGobbler drains taskkill's output so the wait on it can
 * finish.
 */
package com.huawei.ide.preview.util;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ProcessUtils {
    private static final Logger LOG = Logger.getInstance("#com.huawei.ide.preview.util.ProcessUtils");

    private static final String START_SPACES_REGEX = "^\\s+";

    private static final String EMPTY_STRING = "";

    private static final String POWER_SHELL = "C:\\Windows\\System32\\WindowsPowerShell\\v1.0\\powershell.exe";

    /**
     * Left open after name like ', so getProcessId appends the executable name and the closing
     * quotes; COMMAND_ALL_LINE is the complete query for node.exe and Simulator.exe.
     */
    private static final String COMMAND_LINE = " get-wmiobject -query "
        + "\"\"\"select ProcessId,CommandLine from win32_process where name like '";

    private static final String COMMAND_ALL_LINE = " get-wmiobject -query "
        + "\"\"\"select ProcessId,CommandLine from win32_process "
        + "where name like 'node.exe' or name like 'Simulator.exe'\"\"\"";

    /**
     * The platform is taken from SystemInfo.isWindows. Elsewhere, each process whose command line
     * is exposed, contains keyWords and matches command is asked to terminate, and the result is
     * true. For example, "node.exe" matches lines containing "node", while "All" matches lines
     * containing "node" or "Simulator".
     */
    public static boolean killProcess(String command, String keyWords, boolean isWindows) {
        if (!SystemInfo.isWindows) {
            ProcessHandle.allProcesses().filter(handle -> handle.info().commandLine().filter(line -> (command.equals("All")
                ? line.contains("node") || line.contains("Simulator")
                : line.contains(StringUtil.trimEnd(command, ".exe"))) && line.contains(keyWords)).isPresent())
                .forEach(ProcessHandle::destroy);
            return true;
        }
        return killWindows(command, keyWords);
    }

    /**
     * Stops at the first taskkill that fails or throws and returns false, leaving later IDs
     * untouched; an empty ID list returns true. IDs failing the same character check used for
     * launch paths are logged and skipped.
     */
    private static boolean killWindows(String command, String keyWords) {
        List<String> processIds = getProcessId(command, keyWords);
        for (String processId : processIds) {
            try {
                if (!checkCommandLine(processId)) {
                    LOG.info("ProcessId contains illegal characters {&&,&,||,|,>,>>} " + "or start with -.");
                    continue;
                }
                Process process = Runtime.getRuntime().exec("cmd /c taskkill /T /F /PID " + processId);
                StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream(), System.err);
                StreamGobbler outputGobbler = new StreamGobbler(process.getInputStream(), System.out);
                errorGobbler.start();
                outputGobbler.start();
                int exitVal = process.waitFor();
                errorGobbler.join();
                outputGobbler.join();
                // Exit codes 0 and 128 both count as success.
                if (exitVal != 0 && exitVal != 128) {
                    return false;
                }
            } catch (IOException | InterruptedException e) {
                LOG.info("kill the ProcessId failed");
                return false;
            }
        }
        return true;
    }

    private static boolean checkCommandLine(String Command) {
        String regEx = "^-|[&|>]";
        Pattern pattern = Pattern.compile(regEx);
        if (pattern.matcher(Command).find()) {
            return false;
        }
        return true;
    }

    /**
     * Parses PowerShell's list output, where a CommandLine entry is followed by a ProcessId entry;
     * the ID is kept only if the joined command line contains keyWords. On an I/O failure the IDs
     * collected so far are returned.
     */
    private static List<String> getProcessId(String name, String keyWords) {
        String command;
        if (name.equals("All")) {
            command = POWER_SHELL + COMMAND_ALL_LINE;
        } else {
            command = POWER_SHELL + COMMAND_LINE + name + "'\"\"\"";
        }
        List<String> list = new ArrayList<>();
        BufferedReader stdout = null;
        try {
            Process powerShellProcess = Runtime.getRuntime().exec(command);
            powerShellProcess.getOutputStream().close();
            String line;
            stdout = new BufferedReader(new InputStreamReader(powerShellProcess.getInputStream(), StandardCharsets.UTF_8));
            boolean commandLineStart = false;
            String commandLine = EMPTY_STRING;
            // a CommandLine value may continue on the following indented lines until ProcessId
            while ((line = stdout.readLine()) != null) {
                if (line.startsWith("CommandLine")) {
                    commandLineStart = true;
                    commandLine = line;
                    continue;
                }
                if (line.startsWith("ProcessId")) {
                    commandLineStart = false;
                    if (commandLine.contains(keyWords)) {
                        // For example, "ProcessId   : 4321" becomes "ProcessId:4321" and then
                        // "4321".
                        line = line.replaceAll(" ", EMPTY_STRING);
                        line = line.substring(line.indexOf(":") + 1);
                        list.add(line);
                    }
                    continue;
                }
                if (commandLineStart) {
                    line = trimStart(line);
                    commandLine += line;
                }
            }
        } catch (IOException ex) {
            LOG.info("get processId failed");
            return list;
        } finally {
            if (stdout != null) {
                try {
                    stdout.close();
                } catch (IOException e) {
                    LOG.info("BufferedReader close failed");
                }
            }
        }
        return list;
    }

    private static String trimStart(String value) {
        return value.replaceFirst(START_SPACES_REGEX, EMPTY_STRING);
    }

    /**
     * Copies a stream byte by byte to the given print stream until it ends, logging any read
     * error.
     */
    static class StreamGobbler extends Thread {
        InputStream is;

        PrintStream os;

        private StreamGobbler(InputStream is, PrintStream os) {
            this.is = is;
            this.os = os;
        }

        @Override
        public void run() {
            try {
                int c;
                while ((c = is.read()) != -1) {
                    os.print((char) c);
                }
            } catch (IOException x) {
                LOG.error(x);
            }
        }
    }
}
