package com.huawei.ide.common.util;

/**
 * Exponential back-off between the retries of a failed download: the first retry waits the initial interval,
 * each further one twice the one before, never more than the maximum interval
 */
public final class BackOff {
    private static final long DEFAULT_INITIAL_MILLIS = 1000L;

    private static final long DEFAULT_MAX_MILLIS = 60 * 1000L;

    private final long initialMillis;

    private final long maxMillis;

    private BackOff(long initialMillis, long maxMillis) {
        this.initialMillis = initialMillis;
        this.maxMillis = maxMillis;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * the wait before a retry
     *
     * @param retryCount the number of the retry, from 1
     * @return milliseconds to wait
     */
    public long delayMillis(int retryCount) {
        if (retryCount <= 0) {
            return 0L;
        }
        long delay = initialMillis;
        for (int i = 1; i < retryCount && delay < maxMillis; i++) {
            delay *= 2;
        }
        return Math.min(delay, maxMillis);
    }

    /**
     * waits before a retry
     *
     * @param retryCount the number of the retry, from 1
     * @throws InterruptedException the thread was interrupted while waiting
     */
    public void sleep(int retryCount) throws InterruptedException {
        Thread.sleep(delayMillis(retryCount));
    }

    /**
     * Builder of a back-off
     */
    public static final class Builder {
        private Builder() {
        }

        public BackOff build() {
            return new BackOff(DEFAULT_INITIAL_MILLIS, DEFAULT_MAX_MILLIS);
        }
    }
}
