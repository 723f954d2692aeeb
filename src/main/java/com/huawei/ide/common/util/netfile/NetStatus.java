/*
 * Keeps process-wide counts of network file failures: failed file-size lookups, failed SHA checks
 * and failed jar downloads. Callers share one instance from getInstance. Every instance method is
 * synchronized on that instance, so increments, resets and reads from different threads do not
 * interleave. The SHA counter only changes for URLs that contain extension or svgtool, while the
 * size and jar counters change on every call.
 */
package com.huawei.ide.common.util.netfile;

import com.huawei.ide.common.util.log.SecurityLoggerFactory;

import org.slf4j.Logger;

public class NetStatus {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(NetStatus.class);

    public static final String  PING      = "ping ";

    public static final String  TTL       = "TTL";

    /**
     * URL substrings that decide whether the SHA counter applies; either one is enough.
     */
    private static final String EXTENSION = "extension";
    private static final String SVGTOOL   = "svgtool";

    /**
     * Created on the first getInstance call; the class-level lock there stops two threads from
     * each building an instance.
     */
    private static NetStatus netStatus;

    /**
     * Counters start at 0 and only grow until their matching setXxxToZero call.
     */
    private int                 sizeFailedTimes;

    private int                 shaFailedTimes;

    private int                 jarFailedTimes;

    /**
     * 获取类实例
     *
     * @return 类实例
     */
    public static synchronized NetStatus getInstance() {
        if (netStatus == null) {
            netStatus = new NetStatus();
        }
        return netStatus;
    }

    public synchronized int getSizeFailedTimes() {
        return this.sizeFailedTimes;
    }

    public synchronized int getShaFailedTimes() {
        return shaFailedTimes;
    }

    public synchronized int getJarFailedTimes() {
        return jarFailedTimes;
    }

    /**
     * 增加获取文件大小失败的次数
     */
    public synchronized void addSizeFailedTimes() {
        this.sizeFailedTimes++;
    }

    /**
     * 增加SHA校验失败的次数（仅统计extension或svgtool的地址）
     */
    public synchronized void addShaFailedTimes(String url) {
        if (null == url) {
            return;
        }
        // Matching is case-sensitive String.contains, so a URL holding svgtool increments the
        // count, while a URL with neither substring returns with the counter unchanged.
        if (!url.contains(EXTENSION) && !url.contains(SVGTOOL)) {
            return;
        }
        shaFailedTimes++;
    }

    /**
     * 增加jar下载失败的次数
     */
    public synchronized void addJarFailedTimes() {
        jarFailedTimes++;
    }

    /**
     * 将获取文件大小失败的次数赋值为0
     */
    public synchronized void setSizeFailedTimesToZero() {
        this.sizeFailedTimes = 0;
    }

    /**
     * 将SHA校验失败的次数赋值为0（仅针对extension或svgtool的地址）
     */
    public synchronized void setShaFailedTimesToZero(String url) {
        if (null == url) {
            return;
        }
        // Uses the same filter as addShaFailedTimes, so a reset from an unrelated URL cannot clear
        // failures recorded for extension or svgtool URLs.
        if (!url.contains(EXTENSION) && !url.contains(SVGTOOL)) {
            return;
        }
        shaFailedTimes = 0;
    }

    /**
     * 将jar下载失败的次数赋值为0
     */
    public synchronized void setJarFailedTimesToZero() {
        jarFailedTimes = 0;
    }

    /**
     * Synchronized so the three counts are read together under one lock and printed as one
     * consistent snapshot.
     */
    @Override
    public synchronized String toString() {
        return "NetStatus{" + "sizeFailedTimes=" + sizeFailedTimes + ", shaFailedTimes=" + shaFailedTimes
                + ", jarFailedTimes=" + jarFailedTimes + '}';
    }
}
