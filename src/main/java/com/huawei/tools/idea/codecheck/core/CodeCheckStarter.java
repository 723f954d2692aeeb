/*
 * Runs a code check for one or more languages as an IDE background task and shows the combined
 * result in the CodeCheck tool window. start() marks the project as STARTED, brings the tool
 * window forward and queues a task whose run() calls asyncStart off the UI thread. asyncStart
 * clears old results, creates a project cache directory and calls doSingleCheckTask for each
 * CheckInfo in list order; each call writes its own output.xml, and CcUiUtil then reads these
 * files and shows the defects. The state becomes FINISHED only when all of this completes; on any
 * other exit the finally block sets ABORTED.
 */
package com.huawei.tools.idea.codecheck.core;

import com.huawei.tools.idea.codecheck.actions.CheckState;
import com.huawei.tools.idea.codecheck.exceptions.NullOrNotExistException;
import com.huawei.tools.idea.codecheck.i18n.CodeCheckBundle;
import com.huawei.tools.idea.codecheck.model.CheckCodeParams;
import com.huawei.tools.idea.codecheck.model.CheckInfo;
import com.huawei.tools.idea.codecheck.notification.BalloonNotifications;
import com.huawei.tools.idea.codecheck.result.CodeCheckToolWindow;
import com.huawei.tools.idea.codecheck.utils.CcUiUtil;
import com.huawei.tools.idea.codecheck.utils.CodeCheckUtil;
import com.huawei.tools.idea.codecheck.utils.TimeUtil;
import com.huawei.tools.idea.codecheck.utils.ToolWindowUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.impl.ToolWindowImpl;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public class CodeCheckStarter {
    private static final Logger LOG = Logger.getInstance(CodeCheckStarter.class);
    private Project project;
    private List<CheckInfo> checkInfoList;

    public CodeCheckStarter(@NotNull Project project, @NotNull List<CheckInfo> checkInfoList) {
        this.project = project;
        this.checkInfoList = checkInfoList;
    }

    public void start() {
        // The state is set before the tool window lookup, so it is STARTED even when one of the
        // early returns below queues no task.
        CheckState.set(this.project, CheckState.STARTED);
        final ToolWindow toolWindow = ToolWindowUtil.getToolWindow(this.project, "CodeCheck");
        if (null == toolWindow) {
            LOG.warn("No CodeCheck ToolWindow!");
            return;
        }

        // ensureContentInitialized exists only on the implementation type, so a window of any
        // other type stops the check here.
        if (!(toolWindow instanceof ToolWindowImpl)) {
            return;
        }
        ((ToolWindowImpl) toolWindow).ensureContentInitialized();
        // 让工具栏到最前
        ToolWindowUtil.showWindow(toolWindow);

        Task task = new Task.Backgroundable(this.project, "Running CodeCheck...") {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                asyncStart(progressIndicator);
            }
        };

        // queue() only schedules the task, so start() returns at once and the scan runs on a
        // background thread with its own progress indicator.
        task.queue();
    }

    private void asyncStart(@NotNull ProgressIndicator indicator) {
        Objects.requireNonNull(indicator, "indicator should not be null");
        indicator.setIndeterminate(true);
        // Each doSingleCheckTask submits one job and waits for it to finish before the next
        // language starts, so normally a single core thread runs the jobs one after another.
        BlockingDeque<Runnable> blockingDeque =
            new LinkedBlockingDeque<>(4);
        ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 2,
                60L, TimeUnit.SECONDS, blockingDeque);
        // Read in the finally block to tell a completed run from a failed or cancelled one.
        boolean finished = false;
        try {
            final CodeCheckToolWindow codeCheckToolWindow = CodeCheckUtil.getCodeCheckToolWindow(this.project);
            if (null == codeCheckToolWindow) {
                throw new NullOrNotExistException(CodeCheckBundle.message("no_tool_window"));
            }
            // Clears the previous run's results so they do not mix with this run's results.
            codeCheckToolWindow.clearAllData();

            // 创建当前项目专属缓存目录
            String projectCachePath = CodeCheckUtil.createProjectCacheDir(this.project);
            // 开始扫描，每类语言的扫描结果放入到其对应的缓存目录下
            for (CheckInfo checkInfoSingle : this.checkInfoList) {
                // Languages run in sequence; an exception from one skips the remaining languages
                // and the result display.
                doSingleCheckTask(indicator, executor, projectCachePath, checkInfoSingle);
            }
            String defectMessage =
                CcUiUtil.showDefectResult(projectCachePath, this.checkInfoList, codeCheckToolWindow);
            // An empty message from showDefectResult leads to the success balloon; any text is
            // shown as a warning.
            if (StringUtil.isEmpty(defectMessage)) {
                BalloonNotifications.showSuccessNotification(
                    CodeCheckBundle.message("check.succeeded"),
                    null,
                    "Code Check",
                    false);
            } else {
                BalloonNotifications.showWarnNotification(defectMessage,
                    null,
                    "Code Check",
                    false);
            }
            LOG.info(String.format(
                Locale.ENGLISH,
                "Check finished! Elapsed time = {%s}",
                TimeUtil.getInstance().getElapsedTime()));
            CheckState.set(this.project, CheckState.FINISHED);
            finished = true;
        } catch (ProcessCanceledException e) {
            LOG.warn(e.getMessage(), e);
        } catch (NullOrNotExistException | IOException | InterruptedException | ExecutionException | JSONException e) {
            LOG.warn(e.getMessage(), e);
            BalloonNotifications.showWarnNotification("[Error occurred during code check.] " + e.getMessage(),
                this.project,
                "Code Check",
                true);
        } finally {
            // shutdown() accepts no new jobs but does not interrupt a running one and does not
            // wait for it.
            executor.shutdown();
            if (!finished) {
                CheckState.set(this.project, CheckState.ABORTED);
            }
        }
    }

    /**
     * 执行一次单语言扫描任务
     *
     * @param indicator          页面工具
     * @param executor           线程执行器
     * @param projectCachePath   当前工程缓存目录
     * @param checkInfoSingle    单语言扫描子任务信息
     * @throws IOException          IO异常
     * @throws InterruptedException 线程中断
     * @throws ExecutionException   执行异常
     */
    private void doSingleCheckTask(@NotNull ProgressIndicator indicator,
                                   ThreadPoolExecutor executor,
                                   String projectCachePath,
                                   CheckInfo checkInfoSingle) throws IOException, InterruptedException, ExecutionException {
        Objects.requireNonNull(indicator, "indicator should not be null");
        // 创建结果缓存目录
        String resultCachePath = CodeCheckUtil.createResultCacheDir(projectCachePath, checkInfoSingle);
        TimeUtil.getInstance().getStartTime();
        // 页面提示文字
        indicator.setText(String.format(Locale.ENGLISH,
            CodeCheckBundle.message("code.check.running"),
            checkInfoSingle.getCheckLanguage()));

        // 刷新文件库，不立即刷新
        LocalFileSystem.getInstance().refresh(false);

        // 多线程处理来自用户的停止检查
        Future<String> resultHolder = executor.submit(() -> ProgressManager.getInstance().runProcess(() -> {
            try {
                CodeCheckCmd codeCheckCmd = new CodeCheckCmd();
                CheckCodeParams checkCodeParams = getCheckCodeParams(checkInfoSingle, resultCachePath);
                codeCheckCmd.checkCode(checkCodeParams);
            } catch (com.intellij.execution.ExecutionException | TimeoutException e) {
                LOG.error(e.getMessage(), e);
                return e.getMessage();
            }
            return "";
        }, indicator));

        // Polls every 500 ms so a user cancel is noticed while the engine runs: checkCanceled
        // throws ProcessCanceledException out to asyncStart.
        for (; ; ) {
            // 检测是否用户停止检查
            indicator.checkCanceled();
            try {
                String result = resultHolder.get(500, TimeUnit.MILLISECONDS);
                // For example, a result of "engine failed" becomes InterruptedException("engine
                // failed"); a blank result ends the wait.
                if (!StringUtil.isEmptyOrSpaces(result)) {
                    LOG.warn("[Error when running engine] " + result);
                    throw new InterruptedException(result);
                } else {
                    break;
                }
            } catch (TimeoutException ignored) {
                // 未完成，继续等待
            }
        }
    }

    /**
     * Builds the engine input from one CheckInfo; getFilePaths gives an empty set, never null. For
     * example, on Windows "C:\cache\java" becomes "C:/cache/java/output.xml" once the separators
     * are normalized.
     */
    private CheckCodeParams getCheckCodeParams(CheckInfo checkInfo, @NotNull String resultCachePath) {
        CheckCodeParams checkCodeParams = new CheckCodeParams();
        checkCodeParams.setLanguage(checkInfo.getCheckLanguage());
        checkCodeParams.setDetectFiles(checkInfo.getFilePaths());
        checkCodeParams.setOutPath(FileUtil.toSystemIndependentName(
            resultCachePath + File.separator + "output.xml"));
        return checkCodeParams;
    }
}
