/*
 * Launches the bundled harmony-preview-server Node.js script as a child process and watches its
 * output. Each start method resolves the plugin's install folder and checks every path with
 * locationCheck. It then builds the node command line from the simulator, bundle, config, port and
 * project name, and hands the launch to the shared EXECUTOR. start waits for the process and
 * streams its output through StreamGobbler, turning tagged stderr lines into IDE error
 * notifications. startRunning and startDebug instead return an AtomicReference that the executor
 * thread fills once the process has started.
 */
package com.huawei.ide.preview.util;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

public class NodeJsUtil {
    private static final Logger LOG = Logger.getInstance("#com.huawei.ide.preview.util.NodeJsUtil");

    /**
     * Shared launch pool; because the queue is unbounded, no threads beyond the six core threads
     * are created and further tasks wait in the queue.
     */
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(6, 12, 5, TimeUnit.SECONDS,
        new LinkedBlockingDeque<>());

    /**
     * Returns as soon as the launch is queued; a failure to start or a nonzero exit is only logged
     * from the executor thread. Path checks run on the caller's thread and may block it for up to
     * ten seconds per missing path.
     */
    public static void start(String node, String simulatorPath, String jsbundlePath, String configPath, int port,
        Project project) throws IOException {
        ProcessBuilder processBuilder = new ProcessBuilder();
        String root = getPluginPath() + File.separator + "harmony-preview-server";
        String app = root + File.separator + "index.js";

        locationCheck(Arrays.asList(node, app, simulatorPath, jsbundlePath, configPath));

        processBuilder.command(node + File.separator + "node", app, "-s", simulatorPath, "-j", jsbundlePath, "-c",
            configPath, "-p", port + "", "-b", project.getName());
        LOG.info(processBuilder.command().toString());
        processBuilder.directory(new File(root));
        EXECUTOR.execute(() -> {
            try {
                execute(processBuilder);
            } catch (IOException | InterruptedException e) {
                LOG.error(e);
            }
        });
    }

    /**
     * Unlike start, the process's streams are not read and its exit is not awaited. The returned
     * reference is empty until the executor thread has called ProcessBuilder.start, and stays
     * empty if that throws.
     */
    public static AtomicReference<Process> startRunning(String node, String simulatorPath, String jsbundlePath,
        String configPath, int port, Project project) throws IOException {
        ProcessBuilder processBuilder = new ProcessBuilder();
        String root = getPluginPath() + File.separator + "harmony-preview-server";
        String app = root + File.separator + "index.js";

        locationCheck(Arrays.asList(node, app, simulatorPath, jsbundlePath, configPath));

        processBuilder.command(node + File.separator + "node", app, "-s", simulatorPath, "-j", jsbundlePath, "-c",
            configPath, "-p", port + "", "-b", project.getName());
        LOG.info(processBuilder.command().toString());
        AtomicReference<Process> proc = new AtomicReference<>();
        processBuilder.directory(new File(root));
        EXECUTOR.execute(() -> {
            try {
                proc.set(executeProcess(processBuilder, project));
            } catch (IOException e) {
                LOG.error(e);
            }
        });
        return proc;
    }

    public static AtomicReference<Process> startDebug(String node, String simulatorPath, String jsbundlePath,
        String configPath, int port, Project project, int debugPort) throws IOException {
        ProcessBuilder processBuilder = new ProcessBuilder();
        String root = getPluginPath() + File.separator + "harmony-preview-server";
        String app = root + File.separator + "index.js";

        locationCheck(Arrays.asList(node, app, simulatorPath, jsbundlePath, configPath));

        // Same command as startRunning, plus -t with the debug port and the -d flag.
        processBuilder.command(node + File.separator + "node", app, "-s", simulatorPath, "-j", jsbundlePath, "-c",
            configPath, "-p", port + "", "-b", project.getName(), "-t", debugPort + "", "-d");
        processBuilder.directory(new File(root));
        AtomicReference<Process> proc = new AtomicReference<>();
        EXECUTOR.execute(() -> {
            try {
                proc.set(executeProcess(processBuilder, project));
            } catch (IOException e) {
                LOG.error(e);
            }
        });
        return proc;
    }

    /**
     * Copies a child's stream to a print stream character by character until the stream ends. Only
     * when the target is System.err does it also collect lines and raise an IDE error for those
     * beginning with one of the tags.
     */
    static class StreamGobbler extends Thread {
        InputStream is;

        PrintStream os;

        List<String> tags;

        private StreamGobbler(InputStream is, PrintStream os, List<String> tags) {
            this.is = is;
            this.os = os;
            this.tags = tags;
        }

        @Override
        public void run() {
            try {
                int c;
                StringBuilder builder = new StringBuilder();
                Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8);
                while ((c = reader.read()) != -1) {
                    os.print((char) c);
                    if (os != System.err) {
                        continue;
                    }
                    // A line ends at CR or LF. For example, reading "[Previewer server] bind
                    // failed\n" notifies with "[Previewer server] bind failed" and then clears the
                    // buffer; only the first matching tag notifies.
                    if ((c == '\r' || c == '\n') && !builder.toString().isEmpty()) {
                        for (String tag : tags) {
                            if (builder.toString().startsWith(tag)) {
                                PropertyUtil.notifyError(builder.toString());
                                break;
                            }
                        }
                        builder.delete(0, builder.length());
                    } else {
                        builder.append((char) c);
                    }
                }
                // Text left when the stream ends without a final line break is checked against the
                // tags too.
                if (builder.toString().isEmpty()) {
                    return;
                }
                for (String tag : tags) {
                    if (builder.toString().startsWith(tag)) {
                        PropertyUtil.notifyError(builder.toString());
                    }
                }
            } catch (IOException x) {
                LOG.error(x);
            }
        }
    }

    /**
     * Rejects any path that starts with '-' or contains &, | or >, then requires it to exist.
     * Paths are checked in list order, so the first bad one aborts with an IOException.
     */
    private static void locationCheck(List<String> paths) throws IOException {
        String regEx = "^-|[&|>]";
        Pattern p = Pattern.compile(regEx);
        for (String path : paths) {
            if (p.matcher(path).find()) {
                throw new IOException(
                    "Path [" + path + "] contains illegal characters {&&,&,||,|,>,>>} " + "or start with -.");
            }

            // wait up to ten seconds for the path to appear
            int i = 0;
            while (i < 10) {
                if (new File(path).exists()) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                    i++;
                } catch (InterruptedException e) {
                    LOG.error(e);
                    return;
                }
            }
            if (!new File(path).exists()) {
                throw new IOException("Path [" + path + "] is not a file or directory.");
            }
        }
    }

    /**
     * Resolves the canonical install folder of this plugin by its fixed ID; a missing plugin
     * becomes an IOException, so the start methods fail before launching.
     */
    private static String getPluginPath() throws IOException {
        PluginId currentPluginId = PluginId.getId("com.huawei.simulate-previewer");
        IdeaPluginDescriptor plugin = PluginManager.getPlugin(currentPluginId);
        if (plugin == null) {
            throw new IOException("plugin [com.huawei.simulate-previewer] not found");
        }
        return plugin.getPath().getCanonicalPath();
    }

    /**
     * Starts the process and returns it without waiting for it or reading its streams.
     */
    private static Process executeProcess(ProcessBuilder processBuilder, Project project) throws IOException {
        Process proc;
        proc = processBuilder.start();
        return proc;
    }

    /**
     * Both pipes are drained on separate threads so the child cannot stall on a full output
     * buffer. errorTags mark stderr lines worth notifying, while stdout is only copied. Joining
     * after waitFor lets the gobblers finish the remaining output.
     */
    private static void execute(ProcessBuilder processBuilder) throws IOException, InterruptedException {
        Process proc = processBuilder.start();
        List<String> errorTags = new ArrayList<>();
        errorTags.add("[Previewer engine]");
        errorTags.add("[Previewer server]");
        List<String> outputTags = new ArrayList<>();
        StreamGobbler errorGobbler = new StreamGobbler(proc.getErrorStream(), System.err, errorTags);
        StreamGobbler outputGobbler = new StreamGobbler(proc.getInputStream(), System.out, outputTags);
        errorGobbler.start();
        outputGobbler.start();
        int exitVal = proc.waitFor();
        if (exitVal != 0) {
            LOG.warn("Error exit:" + processBuilder.toString());
        }
        errorGobbler.join();
        outputGobbler.join();
    }
}
