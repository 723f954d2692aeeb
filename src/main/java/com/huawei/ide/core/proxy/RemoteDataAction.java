/*
 * Gets remote debugging device data as a string by calling into the "remoteTest" module through
 * reflection. The data is returned only when that module is already downloaded. Otherwise the user
 * is asked to confirm a download, and the call returns "" at once while the download runs in the
 * background. When the download succeeds, the same reflective call is repeated on the event
 * thread, but its result goes nowhere. The action's own actionPerformed does nothing, so the
 * static method is the only entry point.
 */
package com.huawei.ide.core.proxy;

import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.thread.DefaultThreadPool;
import com.huawei.ide.core.download.AllNetFiles;
import com.huawei.ide.core.download.AllNetFilesDownloadTask;
import com.huawei.ide.core.util.CoreException;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.JOptionPane;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;

public class RemoteDataAction extends AnAction {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(RemoteDataAction.class);

    private static final String ACTION_TITLE = "HVD";

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
    }

    public static String getRemoteDevicesInfo(AnActionEvent e) {
        // Without a project there is nothing to report on, so callers get "", the same value every
        // path returns unless the module is already present.
        if (e == null || e.getProject() == null) {
            return "";
        }

        // 获取调试设备相关数据
        Project project = e.getProject();
        // A download is already running, so the user is told to wait and no second download task
        // is started.
        if (AllNetFilesDownloadTask.isDownloading()) {
            DevEcoOutput.outTextToDevEcoOutput(project, "The resource of HVD is downloading, please wait...");
            return "";
        }

        try {
            // A CoreException from this check, or from anything else in this block, is caught at
            // the end and only logged, and the method returns "".
            boolean isDownModule = AllNetFiles.getInstance().isDownloadModule("remoteTest");
            if (isDownModule) {
                return perform(e);
            } else {
                Object[] options = {"Ok", "Cancel"};
                // showOptionDialog returns the index of the chosen option, so 0 means "Ok".
                // Closing the dialog returns -1, which goes to the cancel branch.
                int isShowDialog = JOptionPane.showOptionDialog(null,
                        "You need to download emulator resources for the first time.", "download resources",
                        JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
                if (isShowDialog == 0) {
                    // The download runs on the shared pool. A second pooled thread blocks on
                    // Future.get, so the event thread never waits, and invokeLater then moves the
                    // follow-up back onto the event thread.
                    Future<Boolean> isDownload = DefaultThreadPool.getExecutorService().submit(new AllNetFilesDownloadTask(e.getProject()));
                    ApplicationManager.getApplication().executeOnPooledThread(() -> {
                        try {
                            boolean isDownloaded = isDownload.get();
                            ApplicationManager.getApplication().invokeLater(() -> {
                                if (isDownloaded) {
                                    // By this point getRemoteDevicesInfo has already returned "",
                                    // so the string perform produces here is not passed on.
                                    perform(e);
                                } else {
                                    DevEcoOutput.outWarningTextToDevEcoOutput(e.getProject(),
                                            "The resource of HVD download failed");
                                }
                            });
                        } catch (InterruptedException | ExecutionException exp) {
                            // An interrupted or failed download is only logged; nothing is written
                            // to the DevEco output here.
                            LOG.error(exp.getMessage());
                        }
                    });
                } else {
                    DevEcoOutput.outWarningTextToDevEcoOutput(e.getProject(),
                            "The resource of HVD download canceled.");
                }
            }
        } catch (CoreException exp) {
            LOG.error(exp.getMessage());
        }
        return "";
    }

    /**
     * Loads the device action class by name, creates it, runs it and reads its template text. Each
     * reflective failure is logged, and the method then returns "".
     */
    private static String perform(AnActionEvent actionEvent) {
        // 获取调试设备相关数据
        String remoteDevicesJson = "";
        try {
            // 反射获取调试设备信息
            Class<?> remoteDeviceAction = Class.forName("com.huawei.ide.remotetest.action.RemoteDeviceAction");
            Object remoteDeviceObj = remoteDeviceAction.newInstance();
            Method setShowDialogMes = remoteDeviceAction.getMethod("setShowDialog", boolean.class);
            // The flag is set before actionPerformed runs so that the value is already in place
            // during that call.
            setShowDialogMes.invoke(remoteDeviceObj, Boolean.valueOf(false));
            Method actionPerformedMethod = remoteDeviceAction.getMethod("actionPerformed", AnActionEvent.class);
            actionPerformedMethod.invoke(remoteDeviceObj, actionEvent);
            Method getTemplateTextMethod = remoteDeviceAction.getMethod("getTemplateText", new Class[0]);
            // Read only after actionPerformed so that the text reflects that run.
            remoteDevicesJson = (String)getTemplateTextMethod.invoke(remoteDeviceObj, new Object[0]);
        } catch (IllegalAccessException | InvocationTargetException event) {
            LOG.error("get remote device information error");
        } catch (NoSuchMethodException e) {
            LOG.error("NoSuchMethodException: get remote device information error");
        } catch (ClassNotFoundException e) {
            // Raised when the remote test module's classes are not on the classpath.
            LOG.error("error: no remote device kit module");
        } catch (InstantiationException e) {
            LOG.error("InstantiationException");
        }

        return remoteDevicesJson;
    }
}
