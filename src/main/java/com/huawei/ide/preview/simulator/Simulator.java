/*
 * Starts and tracks a previewer server for an IDE module. A constructor picks a free local port
 * and a launch mode (plain, running or debug), then launches the Node.js server through NodeJsUtil
 * with the module's built JS bundle. updateSource later points an existing web surface at another
 * module's bundle. stop clears the tracked module, so the next updateSource launches again. A lock
 * serializes launches, restarts and reads of the port and process.
 */
package com.huawei.ide.preview.simulator;

import com.huawei.ide.preview.util.NodeJsUtil;
import com.huawei.ide.preview.util.PropertyUtil;
import com.huawei.ide.preview.webview.PreviewWebCefSurface;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Simulator {
    private static final Logger LOG = Logger.getInstance(Simulator.class);

    /**
     * Module whose bundle is being served; null means nothing has been launched, which makes
     * updateSource do a full launch instead of a server restart.
     */
    private Module currentModule;

    private Lock lock = new ReentrantLock();

    private int port;

    private boolean isDebug = false;

    private int debugPort;

    private boolean isRunning = false;

    /**
     * Stays null in plain mode; in running and debug modes it holds the reference NodeJsUtil fills
     * from its executor thread once the process has started.
     */
    private AtomicReference<Process> processAtomicReference;

    public Simulator(Module module) {
        this(module, false);
    }

    public Simulator(Module module, boolean isRun) {
        this.isRunning = isRun;
        this.port = getConnectablePort();
        firstStart(module);
    }

    public Simulator(Module module, int debugPort, boolean isDebug) {
        this.debugPort = debugPort;
        this.isDebug = isDebug;
        this.port = getConnectablePort();
        firstStart(module);
    }

    /**
     * If nothing is running yet and the project is open, this launches from scratch. Otherwise it
     * asks the surface to restart its server with the new module's bundle directory, built with
     * forward slashes. Passing the current module again does nothing.
     */
    public void updateSource(Project project, Module module, PreviewWebCefSurface surface) {
        if (currentModule == null && project.isOpen()) {
            firstStart(module);
            return;
        }

        lock.lock();
        try {
            if (module == currentModule) {
                return;
            }
            String separator = "/";
            String bundle = module.getProject().getBasePath() + separator + module.getName() + separator + "build"
                + separator + "intermediates" + separator + "res" + separator + "debug" + separator + "lite"
                + separator + "assets" + separator + "js" + separator + "default";
            surface.restartServer(bundle);
            currentModule = module;
        } finally {
            lock.unlock();
        }
    }

    public void stop(PreviewWebCefSurface mySurface) {
        // Clearing the module first makes the next updateSource take the launch path rather than
        // the restart path.
        currentModule = null;
        if (mySurface != null) {
            mySurface.stopServer();
        }
    }

    private void firstStart(Module module) {
        LOG.info("Test: create to Simulator");
        lock.lock();
        try {
            if (module == currentModule) {
                return;
            }
            String node = PropertyUtil.getProperty(module.getProject(), "local.properties", "nodejs.dir");
            String hwsdk = PropertyUtil.getProperty(module.getProject(), "local.properties", "hwsdk.dir");
            String simulatorPath = hwsdk + File.separator + "previewer" + File.separator +
                PropertyUtil.getSDKVersion(hwsdk, module);
            String devEco = PathManager.getConfigPath();
            String bundle = module.getProject().getBasePath() + File.separator + module.getName()
                + File.separator + "build" + File.separator + "intermediates" + File.separator + "res" + File.separator
                + "debug" + File.separator + "lite" + File.separator + "assets" + File.separator + "js" + File.separator
                + "default";
            // If the previewer folder is missing, the user is notified and nothing is launched,
            // leaving currentModule unchanged.
            if (isCheckSimulator(module.getProject(), simulatorPath)) {
                if (isDebug) {
                    processAtomicReference = NodeJsUtil.startDebug(node, simulatorPath, bundle, devEco, port,
                        module.getProject(), debugPort);
                } else {
                    if (isRunning) {
                        processAtomicReference = NodeJsUtil.startRunning(node, simulatorPath, bundle, devEco, port,
                            module.getProject());
                    } else {
                        NodeJsUtil.start(node, simulatorPath, bundle, devEco, port, module.getProject());
                    }
                }
                currentModule = module;
            }
        } catch (IOException e) {
            LOG.error(e);
        } finally {
            lock.unlock();
        }
    }

    public int getPort() {
        lock.lock();
        try {
            return port;
        } finally {
            lock.unlock();
        }
    }

    private boolean isCheckSimulator(Project project, String path) {
        File previewerFile = new File(path);
        if (previewerFile.exists()) {
            return true;
        }
        PropertyUtil.notifyError(
            "The Preview component has not been downloaded. " + "Download it on the Tools tab in SDK Manager.");
        return false;
    }

    /**
     * Scans 30000 to 30999 and returns the first port on which a local connect fails. For example,
     * if 30000 accepts a connection and 30001 refuses, 30001 is returned. If every port accepts,
     * 30000 is returned anyway.
     */
    private int getConnectablePort() {
        for (int i = 30000; i < 31000; i++) {
            if (isPortConnectable(i)) {
                return i;
            }
        }
        return 30000;
    }

    private static boolean isPortConnectable(int port) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress("127.0.0.1", port));
        } catch (IOException e) {
            LOG.warn("port:" + port + " is not occupied.");
            return true;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                LOG.warn("close socket err:" + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Returns null in plain mode, and in running or debug mode until the executor thread has
     * started the process.
     */
    public Process getServerProcess() {
        lock.lock();
        try {
            if (processAtomicReference == null) {
                return null;
            }
            return processAtomicReference.get();
        } finally {
            lock.unlock();
        }
    }
}
