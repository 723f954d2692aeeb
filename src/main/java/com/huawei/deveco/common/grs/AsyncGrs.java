/*
 * Serves URLs from an in-memory GrsBean without waiting on the network and refreshes that bean in
 * the background. getGrsBean returns the current snapshot, which may be stale or null. When
 * needQueryFromServer calls for a refresh, it also submits a GrsTask to a one-thread executor. The
 * task's callback stores the new bean, persists it through serialize and clears runningTask, so
 * only one refresh is submitted at a time.
 */
package com.huawei.deveco.common.grs;

import com.huawei.deveco.common.grs.api.proxy.CommonProxy;
import com.huawei.deveco.common.grs.util.StringUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 异步服务。
 * <p>
 * 在{@link #getGrsBean}将直接根据缓存中的数据进行返回，若缓存数据过期后将异步转发请求。</p>
 * 为了避免阻塞，如果没有缓存数据，将返回null
 */
class AsyncGrs extends AbstractGrs {
    private static final Logger LOGGER = LoggerFactory.getLogger(AsyncGrs.class);

    /**
     * Zero core threads and at most one worker, which ends after 120 s idle; up to 10 queued
     * tasks, and further ones are logged and dropped.
     */
    private final ExecutorService executorService = new ThreadPoolExecutor(0, 1,
        120L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<>(10), (r, executor) ->
        LOGGER.warn("GrsExecutor has reach max request, discard new request!"));

    /**
     * volatile so a bean stored by the worker thread is visible to calling threads.
     */
    private volatile GrsBean grsCache;

    // 判断是否有异步线程已经在运行，采用无锁实现
    private AtomicBoolean runningTask = new AtomicBoolean(false);

    AsyncGrs(final String cachePath, final CommonProxy commonProxy) {
        super(cachePath, commonProxy);
    }

    @Override
    protected GrsBean getGrsBean(final String serviceName, final String key, final String countryCode, final CommonProxy commonProxy, final String[] bootstrapUrl) {
        // Read once so the check and the return use the same snapshot.
        GrsBean finalGrsBean = grsCache;
        if (needQueryFromServer(finalGrsBean, serviceName, key, countryCode)) {
            asyncRefreshGrs(countryCode, bootstrapUrl, commonProxy);
        }

        // The old bean is returned even when a refresh was just started.
        return finalGrsBean;
    }

    @Override
    protected void setGrsBean(final GrsBean grsBean) {
        this.grsCache = grsBean;
    }

    private void asyncRefreshGrs(final String countryCode, final String[] bootstrapUrl, final CommonProxy commonProxy) {
        // Only the caller that flips false to true submits a task; others skip while a refresh is
        // running.
        if (runningTask.compareAndSet(false, true)) {
            executorService.execute(new GrsTask(countryCode, bootstrapUrl, commonProxy, grsBean -> {
                try {
                    if (grsBean != null) {
                        // Filling in the requested country lets the next needQueryFromServer
                        // country check match.
                        if (StringUtil.isEmpty(grsBean.getCountryCode())) {
                            grsBean.setCountryCode(countryCode);
                        }
                        grsCache = grsBean;
                        serialize(grsBean);
                    }
                } finally {
                    // In finally so the flag is cleared even if the result is null or serialize
                    // throws, allowing the next refresh.
                    runningTask.set(false);
                }
            }));
        }
    }
}
