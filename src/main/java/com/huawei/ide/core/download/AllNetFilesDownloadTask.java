/*
 * Runs a two-phase resource download on a background thread. First it fetches each base module's
 * module.xml, retrying with back-off. Then it downloads, together under an IDE progress task,
 * every resource file and main jar missing from its local path. Progress, failures and completion
 * go out through one shared static observable. A static flag marks a run in progress so the retry
 * link refuses to start a second one. On the module.xml failure and download-finished paths,
 * handleResult clears the flag and loads and initializes all modules, and on failure it posts a
 * warning with a link that submits a fresh task.
 */
package com.huawei.ide.core.download;

import com.huawei.ide.common.DevEcoOutput;
import com.huawei.ide.common.thread.DefaultThreadPool;
import com.huawei.ide.common.util.BackOff;
import com.huawei.ide.common.util.MessageBundle;
import com.huawei.ide.core.download.observer.DownloadObservable;
import com.huawei.ide.core.main.dependency.Resource;
import com.huawei.ide.core.main.module.manager.Application;
import com.huawei.ide.core.main.module.manager.BaseModule;
import com.huawei.ide.core.main.module.manager.Module;
import com.huawei.ide.core.main.module.manager.RepoPathUtil;
import com.huawei.ide.download.NetFileInfo;
import com.huawei.ide.download.listener.DownloadListener;
import com.huawei.ide.download.task.imp.DownloadMultiBackProgressTask;
import com.huawei.ide.download.task.imp.DownloadSingleTask;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All files download the background asynchronous task class
 */
public class AllNetFilesDownloadTask implements Callable<Boolean> {
    private static final Logger LOG = LoggerFactory.getLogger(AllNetFilesDownloadTask.class);

    /**
     * One observable shared by all instances, so observers see events from every run, including
     * runs started from the retry link.
     */
    private static final DownloadObservable DOWNLOAD_OBSERVABLE = new DownloadObservable();

    /**
     * Back-off used between module.xml retry rounds; sleep receives the current failed-round
     * count.
     */
    private static final BackOff BACK_OFF = BackOff.builder().build();

    /**
     * Number of module.xml rounds allowed: round 1 fails and sleeps with 1, round 2 fails and
     * sleeps with 2, and a failing round 3 returns false without sleeping.
     */
    private static final int MAX_ATTEMPTS = 3;

    // 需要下载的文件数量
    private int needDownloadSize = 0;

    private Project project;

    /**
     * Set in call from Application.getInstance(); every other method reads it, so call must run
     * first.
     */
    private Application application;

    // 是否在下载资源
    private static boolean isDownloading = false;

    /**
     * The project is used for the progress task and for all output and event-log messages.
     */
    public AllNetFilesDownloadTask(Project project) {
        this.project = project;
    }

    /**
     * DevEco是否在下载资源
     *
     * @return DevEco是否在下载资源
     */
    public static boolean isDownloading() {
        return isDownloading;
    }

    /**
     * 设置DevEco是否在下载资源
     *
     * @param isDownloading DevEco是否在下载资源
     */
    public static void setIsDownloading(boolean isDownloading) {
        // Writes the static flag shared by every instance, not a per-task field.
        AllNetFilesDownloadTask.isDownloading = isDownloading;
    }

    /**
     * 下载所有资源
     *
     * @return 是否下载成功
     */
    @Override
    public Boolean call() {
        // Set before any work so a retry link clicked during this run prints a wait message
        // instead of submitting a duplicate task.
        setIsDownloading(true);
        LOG.info("start download resources");

        // 通知下载开始
        DOWNLOAD_OBSERVABLE.notifyObserversStartDownload();
        application = Application.getInstance();

        // 下载module.xml
        if (!downloadModules()) {
            // Even when module.xml files are missing, handleResult still initializes whatever
            // modules are present and offers the retry link.
            handleResult(false);
            return false;
        }

        // 下载module.jar和相关依赖
        downloadModuleJarAndDependency();
        // True only means the module.xml phase succeeded; the dependency download reports its own
        // result through onFinished into handleResult.
        return true;
    }

    /**
     * 初始化模块
     */
    private void initModules() {
        // Runs on both the success and failure paths, so modules are initialized with whatever
        // files are on disk at that point.
        application.loadAllModuleJarAndRes();
        application.initAllModules();
    }

    private void downloadModuleJarAndDependency() {
        LOG.info("start download dependencies");

        // Reads module details here too, because downloadModules only reads them when it had
        // modules to process, so getNetFileIfs sees resource and jar entries in every case.
        application.readModuleDetailInfoFromModelXml();

        List<NetFileInfo> netFileIfs = getNetFileIfs();
        needDownloadSize = netFileIfs.size();
        // With nothing missing only the flag is cleared; handleResult is not reached, so
        // initModules and the finished notification do not run on this path.
        if (needDownloadSize == 0) {
            setIsDownloading(false);
            return;
        }
        String title = "Download Resources";
        DownloadMultiBackProgressTask task =
                new DownloadMultiBackProgressTask(netFileIfs, project, title, false, new DownloadListener() {
                    @Override
                    public void onDownloading(String url, double progress) {
                        // 通知下载资源 进度
                        DOWNLOAD_OBSERVABLE.notifyObserverDownloading(url, progress);
                    }

                    @Override
                    public void onSuccess(String url) {
                        LOG.info(String.format(Locale.ROOT, "download dependency, url= %s", url));
                    }

                    @Override
                    public void onFailed(String url, String errorMsg) {
                        LOG.warn(String.format(Locale.ROOT,
                                "Failed to download dependency,url = %s,errorMsg = %s", url, errorMsg));
                        // 通知下载失败
                        DOWNLOAD_OBSERVABLE.notifyObserverDownloadFailed();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFinished(boolean isSuccess) {
                        LOG.info(String.format(Locale.ROOT, "Finished to download,result = %s", isSuccess));
                        // This listener callback is the only way the dependency phase's result
                        // reaches handleResult.
                        handleResult(isSuccess);
                    }
                });

        ProgressManager progressManager = ProgressManager.getInstance();
        if (progressManager != null) {
            progressManager.run(task);
        }
    }

    /**
     * 根据结果进行处理
     *
     * @param isSuccess boolean
     */
    private void handleResult(boolean isSuccess) {
        // Cleared first so the retry link's isDownloading check can pass once this run is over.
        setIsDownloading(false);
        initModules();
        if (!isSuccess) {
            // The warning and retry link are posted with invokeLater, which runs them on the IDE's
            // event thread rather than the thread that reached handleResult.
            ApplicationManager.getApplication().invokeLater(() -> {
                DevEcoOutput.outWarningTextToDevEcoOutput(project, MessageBundle.message("DOWNLOAD_NETERROR"),
                        MessageBundle.message("OPEN_PROXY"));
                DevEcoOutput.eventLogToLink(project, MessageBundle.message("RESTART_DOWNLOAD"),
                        MessageBundle.message("START_DOWNLOAD"),
                        MessageBundle.message("START_DOWNLOAD"),
                        link -> {
                            // Clicking the link while any run is active only prints a message; no
                            // second task is queued.
                            if (isDownloading()) {
                                DevEcoOutput.outTextToDevEcoOutput(project, "Downloading, please wait");
                                return;
                            }
                            // The new task goes to the shared pool; its future is only logged,
                            // never awaited.
                            Future<Boolean> future = DefaultThreadPool.getExecutorService().submit(
                                    new AllNetFilesDownloadTask(project));
                            if (future != null) {
                                LOG.info(future.toString());
                            }
                        });
            });
        } else {
            DOWNLOAD_OBSERVABLE.notifyObserversDownloadFinished();
            LOG.info("Finished downloading all modules");
            if (needDownloadSize > 0) {
                DevEcoOutput.outTextToDevEcoOutput(project, "Download all resources successfully, please try to use again.");
            }
        }
    }

    /**
     * Collects missing files from non-built-in modules. It adds each resource whose local file
     * does not exist, plus the main jar when a jar path is present and no file exists there.
     * Example: two resources, one already on disk, and an absent jar give 2 entries.
     */
    private List<NetFileInfo> getNetFileIfs() {
        LOG.info("getNetFileIfs start get NetFileIfs");
        List<NetFileInfo> downloadInfoList = new ArrayList<>();

        List<Module> notBuildInModuleList = application.getNotBuildInModuleList();
        for (Module module : notBuildInModuleList) {
            // Null entries in the module list are skipped.
            if (module == null) {
                continue;
            }
            List<Resource> resources = module.getResources();
            for (Resource resource : resources) {
                boolean isExist = Files.exists(Paths.get(RepoPathUtil.getModuleResLocalPath(resource)));
                if (!isExist) {
                    // A resource with no URL gets an empty string, whereas the jar entry below
                    // uses null.
                    downloadInfoList.add(new NetFileInfo(RepoPathUtil.getModuleResUrl(resource).orElse(""),
                            RepoPathUtil.getModuleResLocalPath(resource), true));
                    LOG.info(String.format(Locale.ROOT, "getNetFileIfs url = %s",
                            RepoPathUtil.getModuleResUrl(resource)));
                }
            }
            // The filter leaves the Optional empty both when no jar path is known and when the
            // file already exists, so neither case adds a jar entry.
            if (RepoPathUtil.getModuleMainJarLocalPath(module)
                    .filter(path -> Files.notExists(Paths.get(path))).isPresent()) {
                downloadInfoList.add(new NetFileInfo(RepoPathUtil.getModuleMainJarUrl(module).orElse(null),
                        RepoPathUtil.getModuleMainJarLocalPath(module).orElse(null),
                        true));
                LOG.info(String.format(Locale.ROOT, "getNetFileIfs url = %s",
                        RepoPathUtil.getModuleMainJarUrl(module)));
            }
        }
        return downloadInfoList;
    }

    /**
     * 下载所有module的module.xml文件
     *
     * @return 是否下载成功
     */
    private boolean downloadModules() {
        // Counts failed rounds, not individual module failures.
        int index = 0;
        List<BaseModule> allBaseModules = application.getAllBaseModules();
        // Each round passes only the modules that failed the previous round, so the list shrinks
        // until it is empty or the attempt limit is hit.
        while (allBaseModules.size() > 0) {
            try {
                allBaseModules = downloadModules(allBaseModules);
                if (allBaseModules.size() > 0) {
                    index++;
                    if (index >= MAX_ATTEMPTS) {
                        return false;
                    }
                    BACK_OFF.sleep(index);
                    DOWNLOAD_OBSERVABLE.notifyObserverDownloadFailed();
                } else {
                    // Reads module details once every module.xml is present; the loop then ends
                    // because the list is empty.
                    application.readModuleDetailInfoFromModelXml();
                }
            } catch (InterruptedException e) {
                DOWNLOAD_OBSERVABLE.notifyObserverDownloadFailed();
                LOG.error(String.format(Locale.ROOT, "Failed to download modules,reason is %s", e.getMessage()));
            }
        }
        return true;
    }

    /**
     * Returns the modules whose module.xml is still absent after one attempt; modules whose file
     * already exists are skipped and never retried.
     */
    private List<BaseModule> downloadModules(List<BaseModule> allBaseModules) {
        LOG.info("start download modules");
        List<BaseModule> needRetryModules = new ArrayList<>();
        for (BaseModule module : allBaseModules) {
            if (!Paths.get(RepoPathUtil.getModuleXmlLocalPath(module)).toFile().exists() && !downloadModule(module)) {
                needRetryModules.add(module);
                DOWNLOAD_OBSERVABLE.notifyObserverDownloadFailed();
            }
        }
        return needRetryModules;
    }

    private boolean downloadModule(BaseModule module) {
        if (Paths.get(RepoPathUtil.getModuleXmlLocalPath(module)).toFile().exists()) {
            return true;
        }

        NetFileInfo downloadInfo =
                new NetFileInfo(RepoPathUtil.getModuleXmlUrl(module).orElse(null),
                        RepoPathUtil.getModuleXmlLocalPath(module), true);
        // Passes a null listener, so no per-file progress is reported for module.xml downloads.
        DownloadSingleTask downloadSingleTask = new DownloadSingleTask(downloadInfo, null);
        ExecutorService executorService = DefaultThreadPool.getExecutorService();
        Future<Boolean> future = executorService.submit(downloadSingleTask);
        try {
            // Blocks the calling thread until the pooled download finishes.
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            // Interruption or a task failure counts as a failed download, so the module joins the
            // retry list.
            LOG.error(e.getMessage());
            return false;
        }
    }
}
