/*
 * Resolves a URL for a service and sp in a given country, keeping one GrsBean per country in
 * memory and refreshing it from the GRS servers when needed. getUrlViaProxy checks the cached bean
 * with needQueryFromServer. On a refresh, queryGrsBeanFromServer hands a GrsCallable to a
 * two-thread pool, and concurrent callers for the same country share one pending Future. The
 * answer, or an empty bean stamped with the current time on failure, replaces the cache entry, so
 * a failed query is not repeated for five minutes.
 */
package com.huawei.deveco.common.grs;

import com.huawei.deveco.common.grs.api.GrsService;
import com.huawei.deveco.common.grs.api.HttpProxy;
import com.huawei.deveco.common.grs.util.StringUtil;
import com.intellij.openapi.diagnostic.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * GRS service
 *
 */
public abstract class AbstractGrsService implements GrsService {
    private static final Logger LOGGER = Logger.getInstance(AbstractGrsService.class);
    /**
     * Minimum time between server queries for one country: 5 * 60 * 1000 = 300000 ms, five
     * minutes.
     */
    private static final int REQUEST_INTERVAL = 5 * 60 * 1000;
    /**
     * Seconds each caller waits for the pending query before falling back to an empty bean.
     */
    private static final int TIMEOUT = 5;
    /**
     * Guards the check-then-submit on requestFutureMap so two threads cannot both submit a query
     * for the same country.
     */
    private final Object FUTURE_LOCK = new Object();

    private final ConcurrentMap<String, GrsBean> grsCaches = new ConcurrentHashMap<>();

    /**
     * Queries in flight, keyed by country; the first caller whose wait ends removes the entry.
     */
    private final ConcurrentMap<String, Future<GrsBean>> requestFutureMap = new ConcurrentHashMap<>();

    private final ExecutorService executorService = Executors.newFixedThreadPool(2);

    private GrsProperties grsProperties = new GrsProperties();

    @Override
    public String getUrlViaProxy(String service, String sp, String country, HttpProxy httpProxy) {
        // Uses the default server list from GrsProperties.
        return getUrlViaProxy(service, sp, country, httpProxy, grsProperties.getGrsUrls());
    }

    @Override
    public String getUrlViaProxy(String service, String sp, String country, HttpProxy httpProxy, String[] grsUrls) {
        // The cache is keyed by country only; service and sp only decide whether the cached bean
        // is good enough, and a queried bean always replaces the entry.
        GrsBean grsBean = grsCaches.get(country);
        if (needQueryFromServer(grsBean, service, sp)) {
            grsBean = queryGrsBeanFromServer(country, grsUrls, httpProxy);
            grsCaches.put(country, grsBean);
        }

        if (grsBean != null) {
            return grsBean.getUrl(service, sp);
        }

        return "";
    }

    private GrsBean queryGrsBeanFromServer(String country, String[] grsUrls, HttpProxy httpProxy) {
        Future<GrsBean> future;
        synchronized (FUTURE_LOCK) {
            future = requestFutureMap.get(country);
            if (future == null) {
                future = executorService.submit(new GrsCallable(country, grsUrls, httpProxy));
                requestFutureMap.put(country, future);
            }
        }
        try {
            return future.get(TIMEOUT, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            handleException(e);
        } finally {
            // Removing the entry in finally, even after a timeout, lets the next refresh submit a
            // new query while the old one may still be running.
            requestFutureMap.remove(country);
        }
        // On any failure an empty bean stamped now is returned, which needQueryFromServer treats
        // as fresh for REQUEST_INTERVAL.
        GrsBean grsBean = new GrsBean();
        grsBean.setLastRequestTime(System.currentTimeMillis());
        return grsBean;
    }

    private void handleException(Exception e) {
        if (e instanceof InterruptedException) {
            LOGGER.warn("query grs bean interrupted!", e);
            // Restores the interrupt flag so callers up the stack still see the interruption.
            Thread.currentThread().interrupt();
        } else if (e instanceof ExecutionException) {
            LOGGER.warn("query grs bean encounter executionException", e);
        } else if (e instanceof TimeoutException) {
            LOGGER.warn("query grs bean timeout!", e);
        } else {
            LOGGER.warn("query grs bean encounter unknown exception!", e);
        }
    }

    private boolean needQueryFromServer(GrsBean grsBean, String service, String sp) {
        if (grsBean == null) {
            return true;
        }

        long currentTime = System.currentTimeMillis();
        // Math.abs also covers a clock set backwards; within five minutes of the last request the
        // bean is used as is, even with no URL for this service.
        if (Math.abs(currentTime - grsBean.getLastRequestTime()) < REQUEST_INTERVAL) {
            return false;
        }

        // Past the server-given expire age a refresh is needed; with the default 86400000 ms, a
        // bean fetched a day ago is queried again.
        if (Math.abs(currentTime - grsBean.getLastRequestTime()) > grsBean.getExpireAge()) {
            return true;
        }

        // Between five minutes and expiry, refresh only when this service and sp have no URL.
        if (StringUtil.isEmpty(grsBean.getUrl(service, sp))) {
            return true;
        }

        return false;
    }
}
