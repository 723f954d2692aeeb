/*
 * Serves GRS lookups by blocking the caller until a server query finishes, keeping the latest
 * result in grsCache. When needQueryFromServer reports that a refresh is needed, syncRefreshGrs
 * submits a GrsTask to a one-worker executor, or joins the task already in flight, and waits up to
 * 45 seconds. taskMap, guarded by taskLock, holds at most one in-flight future under TASK_FLAG, so
 * concurrent callers share a single server request.
 */
package com.huawei.deveco.common.grs;

import com.huawei.deveco.common.grs.api.proxy.CommonProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Synchronous GRS
 *
 */
class SyncGrs extends AbstractGrs {
    private static final Logger LOGGER = LoggerFactory.getLogger(SyncGrs.class);

    /**
     * time out
     */
    private static final int TIMEOUT = 45;

    /**
     * Task flag
     */
    private static final String TASK_FLAG = "TASK_FLAG";

    /**
     * executorService
     */
    private final ExecutorService executorService = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(10),
            (r, executor) -> LOGGER.warn("GrsExecutor has reach max request, discard new request!"));

    /**
     * task lock
     */
    private final Object taskLock = new Object();

    /**
     * grs task map
     */
    private final Map<String, Future<GrsBean>> taskMap = new HashMap<>(1);

    /**
     * grs cache
     */
    private GrsBean grsCache;

    /**
     * Construction
     *
     * @param cachePath   GRS cache file path
     * @param commonProxy GRS Proxy
     */
    SyncGrs(String cachePath, CommonProxy commonProxy) {
        super(cachePath, commonProxy);
    }

    @Override
    protected GrsBean getGrsBean(String serviceName, String key, String countryCode, CommonProxy commonProxy,
                                 String[] grsUrls) {
        // A refresh replaces the cache even with the empty fallback bean from a failed query, so
        // lastRequestTime is still updated.
        if (needQueryFromServer(grsCache, serviceName, key, countryCode)) {
            grsCache = syncRefreshGrs(countryCode, grsUrls, commonProxy);
        }
        return grsCache;
    }

    @Override
    protected void setGrsBean(GrsBean grsBean) {
        grsCache = grsBean;
    }

    private GrsBean syncRefreshGrs(String countryCode, String[] grsUrls, CommonProxy commonProxy) {
        Future<GrsBean> future = getGrsBeanFuture(countryCode, grsUrls, commonProxy);
        if (future != null) {
            try {
                // Every caller sharing this future waits up to 45 s and, on success, passes the
                // same bean to serialize.
                GrsBean grsBean = future.get(TIMEOUT, TimeUnit.SECONDS);
                serialize(grsBean);
                return grsBean;
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                handleException(e);
            } finally {
                // Each waiting caller clears the flag when it finishes, so the next refresh
                // submits a new task instead of reusing a completed or failed future.
                synchronized (taskLock) {
                    taskMap.remove(TASK_FLAG);
                }
            }
        }

        // After a failure or timeout, the caller gets a bean with only the current time set, with
        // no country code or URLs.
        GrsBean grsBean = new GrsBean();
        grsBean.setLastRequestTime(System.currentTimeMillis());
        return grsBean;
    }

    private Future<GrsBean> getGrsBeanFuture(String countryCode, String[] grsUrls, CommonProxy commonProxy) {
        synchronized (taskLock) {
            Future<GrsBean> future = taskMap.get(TASK_FLAG);
            if (future == null) {
                // The cast selects submit(Callable), so the future yields the task's GrsBean;
                // submitted as a Runnable it would yield null.
                future = executorService.submit((Callable<GrsBean>) new GrsTask(countryCode, grsUrls, commonProxy));
                taskMap.put(TASK_FLAG, future);
                return future;
            }
            return future;
        }
    }

    private void handleException(Exception exception) {
        if (exception instanceof InterruptedException) {
            LOGGER.warn("query grs bean interrupted!", exception);
            // Restores the interrupt flag that Future.get cleared when it threw, so the calling
            // thread can still see the interruption.
            Thread.currentThread().interrupt();
        } else if (exception instanceof ExecutionException) {
            LOGGER.warn("query grs bean encounter executionException", exception);
        } else if (exception instanceof TimeoutException) {
            LOGGER.warn("query grs bean timeout!", exception);
        } else {
            LOGGER.warn("query grs bean encounter unknown exception!", exception);
        }
    }
}
