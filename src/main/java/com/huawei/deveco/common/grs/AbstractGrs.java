/*
 * Resolves service URLs from a cached GrsBean and keeps that bean in a JSON file. The constructor
 * picks the proxy (a direct connection when none is given) and the cache path, then reads the file
 * and passes the bean to setGrsBean. Every public getUrl overload funnels into
 * getUrlViaCommonProxy, which asks the subclass's getGrsBean for the bean and reads the URL from
 * it. Subclasses use needQueryFromServer to decide when to refresh, and serialize to persist the
 * result. serialize holds a lock on a sibling .lck file, writes a .tmp file, then swaps it in as
 * the cache file.
 */
package com.huawei.deveco.common.grs;

import com.alibaba.fastjson.JSON;
import com.huawei.deveco.common.grs.api.GrsService;
import com.huawei.deveco.common.grs.api.Host;
import com.huawei.deveco.common.grs.api.HttpProxy;
import com.huawei.deveco.common.grs.api.proxy.CommonProxy;
import com.huawei.deveco.common.grs.api.proxy.SimpleProxy;
import com.huawei.deveco.common.grs.api.proxy.SimpleProxyInfo;
import com.huawei.deveco.common.grs.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GRS服务类。
 * <p>
 * 使用单例模式，使用{@link #init}进行初始化，如果传入的{@link CommonProxy}为null，则不使用代理。</p>
 */
abstract class AbstractGrs implements GrsService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractGrs.class);

    private static final String EMPTY_STR = "";

    /**
     * 300000 ms, the minimum age of the last request before needQueryFromServer will ask for a new
     * one.
     */
    private static final int REQUEST_INTERVAL = 5 * 60 * 1000;

    /**
     * With CACHE_FILENAME these give three sibling files: grs.json, grs.json.lck and grs.json.tmp.
     */
    private static final String LCK = "lck";
    private static final String CACHE_FILENAME = "grs.json";
    private static final String TMP = "tmp";


    /**
     * Shared direct-connection proxy, used as the default and as the fallback when a caller's HTTP
     * proxy is missing or cannot be resolved.
     */
    private final CommonProxy noProxy = new SimpleProxy(new SimpleProxyInfo(Proxy.NO_PROXY));
    /**
     * Supplies the default server list for the overloads that take no grsUrls.
     */
    private final GrsProperties grsProperties = new GrsProperties();
    private CommonProxy commonProxy = noProxy;
    /**
     * Full path of the cache file, for example "/x/caches" becomes "/x/caches/grs.json" on Unix;
     * left null when no directory is given, which turns every file operation into a no-op.
     */
    private String cachePath;

    AbstractGrs(final String cachePath, final CommonProxy commonProxy) {
        if (commonProxy != null) {
            this.commonProxy = commonProxy;
        }
        if (cachePath != null) {
            this.cachePath = cachePath + File.separator + CACHE_FILENAME;
        }
        // Runs while subclass constructors have not yet run, so a setGrsBean override must not
        // rely on subclass fields that have initializers.
        init();
    }

    /**
     * 使用缓存文件进行初始化。
     */
    protected void init() {
        deserializeCache();
    }

    @Override
    public String getUrl(final String serviceName, final String key, final String countryCode) {
        return getUrl(serviceName, key, countryCode, grsProperties.getGrsUrls());
    }

    @Override
    public String getUrl(final String serviceName, final String key, final String countryCode, final String[] grsUrls) {
        return getUrlViaCommonProxy(serviceName, key, countryCode, commonProxy, grsUrls);
    }

    @Override
    public String getUrlViaProxy(final String serviceName, final String key, final String countryCode, final HttpProxy httpProxy) {
        return getUrlViaProxy(serviceName, key, countryCode, httpProxy, grsProperties.getGrsUrls());
    }

    @Override
    public String getUrlViaProxy(final String serviceName, final String key, final String countryCode, final HttpProxy httpProxy, final String[] grsUrls) {
        // The per-call proxy replaces the configured commonProxy for this lookup only.
        return getUrlViaCommonProxy(serviceName, key, countryCode, createSimpleProxy(httpProxy), grsUrls);
    }

    /**
     * 通过GRS获取对应取值。
     *
     * @param serviceName  服务名
     * @param key          key
     * @param countryCode  指定GRS服务器区服码
     * @param commonProxy  代理项目
     * @param bootstrapUrl 指定服务器列表
     * @return 对应的URL，未获取到时为空串
     */
    protected String getUrlViaCommonProxy(final String serviceName, final String key, final String countryCode, final CommonProxy commonProxy, final String[] bootstrapUrl) {
        final GrsBean bean = getGrsBean(serviceName, key, countryCode, commonProxy, bootstrapUrl);
        if (bean == null) {
            // No bean yet (for example no cache and no finished refresh) yields an empty string,
            // not null.
            return EMPTY_STR;
        } else {
            return bean.getUrl(serviceName, key);
        }
    }

    /**
     * 获取GRS结构
     */
    protected abstract GrsBean getGrsBean(String serviceName, String key, String countryCode, CommonProxy commonProxy, String[] bootstrapUrl);

    /**
     * 设置GRS结构
     */
    protected abstract void setGrsBean(GrsBean grsBean);

    /**
     * 写入缓存文件。目前采用加锁读写方案，如果获取锁失败将放弃写入
     */
    protected void serialize(final GrsBean grsBean) {
        // If another holder has the lock, nothing is written and the call returns quietly.
        wrapFileOperation(cacheFile -> {
            File tmpFile = getSuffixFile(cacheFile, TMP);
            if (!writeToTmpFile(tmpFile, grsBean)) {
                LOGGER.warn("write grs cache to tmp file failed");
                deleteFile(tmpFile);
                return;
            }

            // Writing to the tmp file first means a failed write leaves the previous cache file
            // untouched.
            rename(tmpFile, cacheFile);
        });
    }

    /**
     * Runs the consumer with the cache file while holding an exclusive lock on the .lck file; does
     * nothing when no cache path is set.
     */
    private void wrapFileOperation(Consumer<File> consumer) {
        if (!isCachePathValid()) {
            return;
        }

        File srcFile = new File(cachePath);
        File lockFile = getSuffixFile(srcFile, LCK);
        boolean locked = false;
        // Opening the FileOutputStream creates the lock file if it is absent; tryLock returns null
        // instead of blocking when the file is already locked.
        try (FileOutputStream outputStream = new FileOutputStream(lockFile); FileChannel channel = outputStream.getChannel();
             // 通过尝试获取锁方式, 当文件被锁住时返回的fileLock为空, 由lock方式会在这里等待
             FileLock fileLock = channel.tryLock()) {
            if (fileLock == null) {
                LOGGER.warn("cannot get lock, give up");
                return;
            }
            locked = true;
            // 获取锁成功, 填写grs缓存
            consumer.accept(srcFile);
        } catch (IOException e) {
            // The error is only logged, so callers of serialize never see a failure.
            LOGGER.error("wrap file encounter exception {}", e.getMessage());
        } finally {
            // Resources are closed before this block runs, so the lock is released first; only a
            // call that got the lock deletes the lock file.
            if (locked) {
                deleteFile(lockFile);
            }
        }
    }


    /**
     * 删除文件
     */
    private boolean deleteFile(File fileToBeDelete) {
        // Returns true when the file is absent or was deleted, and false only when it exists and
        // could not be removed.
        if (fileToBeDelete.exists() && !fileToBeDelete.delete()) {
            LOGGER.warn("delete bak file {} failed", fileToBeDelete.getName());
            return false;
        }
        return true;
    }

    private void rename(File srcFile, File desFile) {
        // The target is removed first because File.renameTo may fail onto an existing file; if
        // that removal fails, the tmp file is left behind.
        if (!deleteFile(desFile)) {
            LOGGER.warn("rename {} to {} failed, delete failed", srcFile.getName(), desFile.getName());
            return;
        }

        if (!srcFile.renameTo(desFile)) {
            LOGGER.warn("rename {} to {} failed", srcFile.getName(), desFile.getName());
        }
    }

    /**
     * 向临时文件写入数据
     */
    private boolean writeToTmpFile(File tmpFile, GrsBean grsBean) {
        try (OutputStream outputStream = new FileOutputStream(tmpFile)) {
            // Serialises the whole bean as JSON with fastjson.
            JSON.writeJSONString(outputStream, grsBean);
            return true;
        } catch (IOException ioe) {
            LOGGER.warn("save grs cache failed");
        }

        return false;
    }

    /**
     * 从缓存中获取数据
     */
    private void deserializeCache() {
        if (!isCachePathValid()) {
            return;
        }

        // A missing file is not an error: setGrsBean is simply not called and the subclass starts
        // without a bean.
        File srcFile = new File(cachePath);
        if (!srcFile.exists()) {
            LOGGER.info("cache file not exist!");
            return;
        }
        try (InputStream inputStream = new FileInputStream(srcFile)) {
            setGrsBean(JSON.parseObject(inputStream, GrsBean.class));
        } catch (FileNotFoundException e) {
            LOGGER.warn("cache file {} not found", srcFile.getName());
        } catch (IOException e) {
            LOGGER.warn("deserialize cache file {} not found", srcFile.getName());
        } catch (Exception e) {
            // Parse errors from a corrupt file land here, leaving the bean unset instead of
            // failing construction.
            LOGGER.warn("deserialize cache file failed, unknown reason {}", e.getMessage());
        }
    }

    /**
     * 校验缓存文件路径合法性, 缓存文件路径非空
     *
     * @return 校验结果合法:true 校验结果非法:false
     */
    private boolean isCachePathValid() {
        if (cachePath == null || cachePath.isEmpty()) {
            LOGGER.debug("cache path not set.");
            return false;
        }
        return true;
    }

    private File getSuffixFile(File orig, String suffix) {
        // Appends to the full path, for example grs.json with "lck" gives grs.json.lck.
        return new File(orig + "." + suffix);
    }

    private CommonProxy createSimpleProxy(final HttpProxy httpProxy) {
        if (httpProxy == null) {
            return noProxy;
        }

        // A resolution failure yields null and the lookup falls back to a direct connection.
        final SocketAddress proxyAddress = createAddress(httpProxy.getHost());
        if (proxyAddress == null) {
            return noProxy;
        }

        // The credentials travel with the HTTP proxy inside SimpleProxyInfo.
        return new SimpleProxy(new SimpleProxyInfo(new Proxy(Proxy.Type.HTTP, proxyAddress), httpProxy.getCredentials()));
    }

    private SocketAddress createAddress(final Host host) {
        try {
            // Resolves the hostname through the system resolver, which can block on a DNS lookup.
            InetAddress address = InetAddress.getByName(host.getHostname());
            return new InetSocketAddress(address, host.getPort());
        } catch (UnknownHostException e) {
            LOGGER.warn("Failed to resolve host {}", host);
            return null;
        }
    }

    /**
     * 判断是否需要进行GRS的请求
     *
     * @param grsBean 当前缓存结构
     */
    protected boolean needQueryFromServer(final GrsBean grsBean, final String serviceName, final String key, final String countryCode) {
        // The checks run in a fixed order. Example: with the last request 2 minutes ago, 120000 <
        // 300000 returns false even if the country differs or the URL is missing. At 10 minutes
        // with expireAge 3600000, it goes on to the country and URL checks.
        if (grsBean == null) {
            return true;
        }

        long currentMillis = System.currentTimeMillis();
        // Math.abs makes a lastRequestTime in the future count by its distance from now.
        if (Math.abs(currentMillis - grsBean.getLastRequestTime()) < REQUEST_INTERVAL) {
            return false;
        }
        if (Math.abs(currentMillis - grsBean.getLastRequestTime()) > grsBean.getExpireAge()) {
            return true;
        }
        // countryCode must be non-null once a bean exists and the interval has passed.
        if (!countryCode.equals(grsBean.getCountryCode())) {
            return true;
        }
        if (StringUtil.isEmpty(grsBean.getUrl(serviceName, key))) {
            return true;
        }

        return false;
    }
}
