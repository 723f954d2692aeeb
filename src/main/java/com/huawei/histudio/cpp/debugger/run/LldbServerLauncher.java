/*
 * Prepares an LLDB server on a device for one app process and starts it through run-as. The
 * constructor uses the client to derive the app's lldb directories, an abstract socket directory
 * and a time-stamped socket name. pushFiles stages the server binary and start script in
 * /data/local/tmp, creates lldb and lldb/bin in the app's data directory, and copies both files
 * there under run-as. startServer must follow a successful pushFiles: it runs the copied script on
 * a pooled thread and returns at once with a connect URL built from the same socket directory and
 * name.
 */
package com.huawei.histudio.cpp.debugger.run;

import com.android.ddmlib.AdbCommandRejectedException;
import com.android.ddmlib.Client;
import com.android.ddmlib.ClientData;
import com.android.ddmlib.CollectingOutputReceiver;
import com.android.ddmlib.IDevice;
import com.android.ddmlib.ShellCommandUnresponsiveException;
import com.android.ddmlib.SyncException;
import com.android.ddmlib.SyncService;
import com.android.ddmlib.TimeoutException;
import com.android.tools.idea.run.ConsolePrinter;
import com.android.tools.idea.run.ErrorMatchingReceiver;
import com.android.tools.idea.run.tasks.ShellCommandLauncher;
import com.android.tools.idea.run.util.ProcessHandlerLaunchStatus;
import com.huawei.histudio.cpp.debugger.exceptions.RunAsExecutionException;
import com.huawei.histudio.cpp.debugger.run.editor.NativeAppDebuggerState;
import com.huawei.histudio.cpp.debugger.utils.DebuggerUtils;
import com.huawei.histudio.cpp.debugger.utils.ProgressTracker;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.util.ConcurrencyUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * The LldbServer startup entry class helps to push the lldb server and start
 * the script if conditions are met.
 *
 */
public class LldbServerLauncher {
    private static final Logger log = Logger.getInstance(LldbServerLauncher.class);
    private final IDevice device;
    private final ClientData clientData;
    private final ProcessHandlerLaunchStatus launchStatus;
    private final ConsolePrinter printer;
    private final NativeAppDebuggerState debuggerState;
    /**
     * Abstract socket directory from getNamedSocketDirectory, e.g. "/com.example.app-0"; it is
     * empty when there is no client data.
     */
    private final String socketDirectory;
    private final String socketName;

    /**
     * App-private directories, e.g. "<dataDir>/lldb" and "<dataDir>/lldb/bin"; the pushed files
     * end up in lldbBinDir and the start script runs from there.
     */
    private final String lldbDir;
    private final String lldbBinDir;

    /**
     * Constructor
     *
     * @param client        client
     * @param launchStatus  launchStatus
     * @param printer       printer
     * @param debuggerState debuggerState
     * @throws TimeoutException                  TimeoutException
     * @throws AdbCommandRejectedException       AdbCommandRejectedException
     * @throws ShellCommandUnresponsiveException ShellCommandUnresponsiveException
     * @throws IOException                       IOException
     */
    public LldbServerLauncher(@NotNull Client client, @NotNull ProcessHandlerLaunchStatus launchStatus,
                              @NotNull ConsolePrinter printer, @NotNull NativeAppDebuggerState debuggerState)
            throws TimeoutException, AdbCommandRejectedException, ShellCommandUnresponsiveException, IOException {
        // A null client leaves device and client data null; getNamedSocketDirectory and
        // isRestrictedUser handle that, but pushing and starting need a real device.
        this.device = client == null ? null : client.getDevice();
        this.clientData = client == null ? null : client.getClientData();
        this.launchStatus = launchStatus;
        this.printer = printer;
        this.debuggerState = debuggerState;
        // This runs after clientData is set, because the socket directory is built from its
        // package name and user id.
        this.socketDirectory = this.getNamedSocketDirectory();
        // The millisecond time stamp gives each launcher its own socket name, e.g.
        // "platform-123456.sock".
        this.socketName = String.format(Locale.ENGLISH, "platform-%d.sock", System.currentTimeMillis());
        // With no client data the join yields "/lldb", because the empty first part still gets a
        // separator.
        this.lldbDir = String.join("/", this.clientData != null ? this.clientData.getDataDir() : "", "lldb");
        this.lldbBinDir = String.join("/", this.lldbDir, "bin");

        // For a user id above zero, every run-as command gets --user. Bare run-as is run first,
        // and its usage text must mention that option, otherwise construction throws
        // IllegalStateException.
        if (this.isRestrictedUser() && this.device != null) {
            CollectingOutputReceiver receiver = new CollectingOutputReceiver();
            this.device.executeShellCommand("run-as", receiver);

            if (!receiver.getOutput().contains("--user")) {
                throw new IllegalStateException("Unable to run run-as with a restricted user account.");
            }
        }
    }

    /**
     * Push lldb-server and scripts.
     *
     * @param project project
     * @throws ExecutionException ExecutionException
     */
    public final void pushFiles(Project project) throws ExecutionException {
        log.info("Pushing files to the device...");
        ProgressTracker.getInstance().postText("Pushing files to the device...");

        SyncService syncService = null;
        try {
            // One sync connection serves both pushLocalFile calls, and the finally block closes it
            // whether the push succeeds or fails.
            if ((syncService = this.device.getSyncService()) == null) {
                throw new ExecutionException("Unable to obtain SyncService.");
            }

            File localLldbServer = DebuggerUtils.getLldbServer(project);
            File localStartServerScript = DebuggerUtils.getLldbStartScript();

            // Both files are staged in /data/local/tmp; copyToAppFolder later moves their content
            // into the app's bin directory under run-as.
            String lldbServerTempPath = pushLocalFile(syncService, localLldbServer);
            String startServerScriptTempPath = pushLocalFile(syncService, localStartServerScript);

            // Create folders before the time of first use.
            String command = wrapWithRunAs(String.format(Locale.ENGLISH, "sh -c 'mkdir %s; mkdir %s'",
                    this.lldbDir, this.lldbBinDir));
            // This goes through executeWithRunAs so that an unknown-package reply from run-as is
            // detected instead of being read as mkdir output.
            String output = executeWithRunAs(command, 5, TimeUnit.SECONDS);

            // Since we use mkdir without -p, output some warnings how dir or file exists already.
            if (!output.isEmpty()) {
                log.warn(output);
            }

            // The server binary is copied before the start script; both land in lldbBinDir with
            // mode 500.
            copyToAppFolder(lldbServerTempPath);
            copyToAppFolder(startServerScriptTempPath);
        } catch (SyncException | AdbCommandRejectedException | ShellCommandUnresponsiveException
                | TimeoutException | IOException e) {
            // Push and copy failures are logged and passed on to the caller, so startServer
            // does not run after a failed push.
            log.error(e.getMessage());
            throw new ExecutionException(e.getMessage(), e);
        } finally {
            if (syncService != null) {
                syncService.close();
            }
        }
    }

    /**
     * Start lldb-server.
     */
    public final String startServer() {
        ProgressTracker.getInstance().postText("Starting LLDB server...");
        final String startCmd = getStartCommand();
        log.info(String.format(Locale.ENGLISH, "Starting LLDB server: %s", startCmd));
        printer.stdout("Starting LLDB server: " + startCmd);

        // The server shell stays open while the server lives, so it runs on a pooled thread under
        // a recognisable name, and this method does not wait for the server to listen.
        ApplicationManager.getApplication().executeOnPooledThread(() -> ConcurrencyUtil.runUnderThreadName(
                "lldb-server executor", () -> {
                    try {
                        // A zero limit, which ddmlib treats as no output timeout, keeps the call
                        // open until the server exits; its output is then only logged.
                        String result = executeWithRunAs(wrapWithRunAs(startCmd), 0, TimeUnit.DAYS);
                        log.info(String.format(Locale.ENGLISH, "LLDB server exited: %s", result));
                    } catch (TimeoutException | AdbCommandRejectedException | ShellCommandUnresponsiveException
                            | IOException | RunAsExecutionException e) {
                        log.warn(String.format(Locale.ENGLISH, "Error occurred when starting the LLDB server: %s", e));
                    }
                }));

        // The URL is returned before the server is known to be ready, so the caller has to retry
        // the connect.
        return getConnectUrl();
    }

    private String pushLocalFile(SyncService syncService, File localFile) throws IOException,
            AdbCommandRejectedException, TimeoutException, SyncException {
        String fileName = localFile.getName();
        // The staged path keeps only the local file name, e.g. a local x.sh goes to
        // /data/local/tmp/x.sh.
        String tmpDestFile = String.join("/", "/data/local/tmp", fileName);

        // Read the date from the local file. Note that we need to round-down to the nearest second since we
        // can't get more information than this from the remote side.
        Date localFileLmt = new Date(1000 * (localFile.lastModified() / 1000));

        SyncService.FileStat destFileStat;
        // The push is skipped only when the remote file exists with a non-zero mode, the same
        // rounded time and the same size. For example, a local time of 1234567 ms is compared as
        // 1234000. A missing remote file or any difference pushes again.
        if ((destFileStat = syncService.statFile(tmpDestFile)) != null && destFileStat.getMode() != 0
                && localFileLmt.equals(destFileStat.getLastModified())
                && localFile.length() == Long.parseLong(String.valueOf(destFileStat.getSize()))) {
            log.info(String.format(Locale.ENGLISH, "Remote file %s is up-to-date.", tmpDestFile));
        } else {
            log.info(String.format(Locale.ENGLISH, "Pushing the file from %s to %s on the target device...",
                    localFile, tmpDestFile));
            this.device.pushFile(localFile.getCanonicalPath(), tmpDestFile);
        }

        // The staged path is returned whether or not a push happened.
        return tmpDestFile;
    }

    /**
     * Execute commands with run-as.
     *
     * @param command                 command
     * @param maxTimeToOutputResponse maxTimeToOutputResponse
     * @param maxTimeUnits            maxTimeUnits
     * @return result
     * @throws TimeoutException                    TimeoutException
     * @throws AdbCommandRejectedException         AdbCommandRejectedException
     * @throws ShellCommandUnresponsiveException   ShellCommandUnresponsiveException
     * @throws IOException                         IOException
     * @throws RunAsExecutionException RunAsExecutionException
     */
    private String executeWithRunAs(@NotNull String command, long maxTimeToOutputResponse, TimeUnit maxTimeUnits)
            throws TimeoutException, AdbCommandRejectedException, ShellCommandUnresponsiveException, IOException,
            RunAsExecutionException {
        // The receiver is tied to the launch status and collects the full output for the check
        // below.
        ErrorMatchingReceiver receiver = new ErrorMatchingReceiver(this.launchStatus);
        device.executeShellCommand(command, receiver, maxTimeToOutputResponse, maxTimeUnits);

        String result = receiver.getOutput().toString();
        // run-as answers with this prefix for an unknown package; here the prefix is built from
        // the client description, and a match becomes RunAsExecutionException instead of normal
        // output.
        String noRunAsMessage = String.format(Locale.ENGLISH,
                "run-as: Package '%s' is unknown", clientData.getClientDescription());
        if (result.startsWith(noRunAsMessage)) {
            log.error("run-as was broken.");
            throw new RunAsExecutionException("run-as was broken.");
        }

        return result;
    }

    private String wrapWithRunAs(String command) {
        // Example: package com.example.app with user 10 gives "run-as com.example.app --user 10
        // <command>"; user 0 gives no --user part.
        String cmd = String.format(Locale.ENGLISH, "%s %s", "run-as", clientData.getPackageName());
        if (this.isRestrictedUser()) {
            cmd = String.format(Locale.ENGLISH, "%s %s %d", cmd, "--user", clientData.getUserId());
        }

        return cmd + " " + command;
    }

    private void copyToAppFolder(String tempTargetFilePath) throws IOException {
        // Only the staged file's name is kept, so /data/local/tmp/x.sh goes to <lldbBinDir>/x.sh.
        String fileName = new File(tempTargetFilePath).getName();
        String destFilePath = String.join("/", this.lldbBinDir, fileName);
        // The staged file is read outside run-as and piped into a run-as shell. That shell writes
        // it into the app directory and sets mode 500, which is owner read and execute only.
        String copyChmodFileCommand = "cat " + tempTargetFilePath + " | " + wrapWithRunAs(
                String.format(Locale.ENGLISH, "sh -c 'cat > %s && chmod 500 %s'", destFilePath, destFilePath));

        log.info(String.format(Locale.ENGLISH, "Copying to app folder: %s => %s", tempTargetFilePath, destFilePath));
        log.info(String.format(Locale.ENGLISH, "Command: %s", copyChmodFileCommand));

        // The limit is sixty seconds; a false result becomes IOException, which pushFiles wraps
        // into ExecutionException.
        if (!ShellCommandLauncher.execute(copyChmodFileCommand, device, launchStatus, printer, 60, TimeUnit.SECONDS)) {
            throw new IOException("Command failed: " + copyChmodFileCommand);
        }
    }

    private String getStartCommand() {
        String startServerScriptPath = String.join("/",
                this.lldbBinDir, "start_lldb_server.sh");
        // The arguments, in order, are the lldb directory, the socket scheme, the socket
        // directory, the socket name and the quoted logging channels, e.g.
        // "<lldbBinDir>/start_lldb_server.sh <dataDir>/lldb unix-abstract /com.example.app-0
        // platform-123456.sock "<channels>"".
        return String.format(Locale.ENGLISH, "%s %s %s %s %s \"%s\"", startServerScriptPath, lldbDir, "unix-abstract",
                this.socketDirectory, this.socketName, this.debuggerState.getLoggingTargetChannels());
    }

    private String getConnectUrl() {
        return String.format(Locale.ENGLISH, "%s-connect://[%s]%s/%s", "unix-abstract",
                this.device.getSerialNumber(), this.socketDirectory, this.socketName);
    }

    private String getNamedSocketDirectory() {
        if (this.clientData == null) {
            log.warn("myClientData is null");
            return "";
        }

        // The package name and user id are joined by a dash, e.g. "com.example.app-0".
        String name = this.clientData.getPackageName() + '-' + this.clientData.getUserId();

        // A name of 70 characters or more keeps only its last 70, so a 75-character name drops its
        // first 5; the leading slash then makes the result at most 71 characters.
        if (name.length() >= 70) {
            name = name.substring(name.length() - 70);
        }

        return '/' + name;
    }

    private boolean isRestrictedUser() {
        if (this.clientData == null) {
            return false;
        }

        // Only a valid user id above zero counts; user 0 or an invalid id uses run-as without
        // --user.
        return this.clientData.isValidUserId() && this.clientData.getUserId() > 0;
    }
}
