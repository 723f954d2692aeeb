/*
 * Fetches GRS service URL tables for one country code over HTTP. The class works both as a
 * Callable that returns the result and as a Runnable that hands the result to an optional
 * consumer. getGrsBean tries each configured base URL in order. For each URL, requestGrsBeanHelper
 * asks commonProxy for proxy candidates and tries them in turn, sending a GET through execute
 * either directly, via an HTTP proxy or via a SOCKS proxy on the shared GrsHttpClient client. The
 * first 200 response with a parseable JSON body becomes a GrsBean whose URLs come from the
 * "services" object and whose expiry comes from the Cache-Control max-age. When no URL or proxy
 * succeeds, the caller still gets a bean that carries only the request time and country code.
 */
package com.huawei.deveco.common.grs;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.deveco.common.grs.api.proxy.AccountCredentials;
import com.huawei.deveco.common.grs.api.proxy.CommonProxy;
import com.huawei.deveco.common.grs.api.proxy.ProxyInfo;
import com.huawei.deveco.common.grs.api.proxy.SimpleProxyInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Grs Task
 *
 */
public class GrsTask implements Runnable, Callable<GrsBean> {
    private static final Logger LOGGER = LoggerFactory.getLogger(GrsTask.class);

    /**
     * Default expiration time: 24h
     */
    private static final int DEFAULT_EXPIRE_AGE = 24 * 60 * 60 * 1000;

    /**
     * Maximum expiration time
     */
    private static final long MAX_EXPIRE_AGE = 2 * 24 * 60 * 60 * 1000;

    /**
     * Max age tag
     */
    private static final String MAX_AGE_TAG = "max-age=";

    /**
     * no proxy list
     */
    private static final List<ProxyInfo> NO_PROXY_LIST = Collections.singletonList(new SimpleProxyInfo(Proxy.NO_PROXY));

    /**
     * Country code
     */
    private final String countryCode;

    /**
     * Grs urls
     */
    private final String[] grsUrls;

    /**
     * Common proxy
     */
    private final CommonProxy commonProxy;

    /**
     * Consumer when task completed
     */
    private final Consumer<GrsBean> grsBeanConsumer;

    /**
     * Builds a task with no completion consumer, so run only performs the query and drops the
     * result, while call still returns it.
     */
    GrsTask(String countryCode, String[] grsUrls, CommonProxy commonProxy) {
        this(countryCode, grsUrls, commonProxy, null);
    }

    GrsTask(String countryCode, String[] grsUrls, CommonProxy commonProxy, Consumer<GrsBean> grsBeanConsumer) {
        this.countryCode = countryCode;
        this.grsUrls = grsUrls;
        this.commonProxy = commonProxy;
        this.grsBeanConsumer = grsBeanConsumer;
    }

    /**
     * The consumer is called from a finally block, so it also runs when the query throws and then
     * receives null.
     */
    @Override
    public void run() {
        GrsBean grsBean = null;
        try {
            grsBean = getGrsBean();
        } finally {
            if (grsBeanConsumer != null) {
                grsBeanConsumer.accept(grsBean);
            }
        }
    }

    /**
     * Returns the bean directly to the caller, for example through an executor future; the
     * consumer is not invoked on this path.
     */
    @Override
    public GrsBean call() {
        return getGrsBean();
    }

    private GrsBean getGrsBean() {
        // One timestamp is taken before any request and reused for every bean built in this query,
        // so lastRequestTime records when the query started, not when a server answered.
        long requestTime = System.currentTimeMillis();
        // The fallback bean is built first, so a null or empty URL list, or a query where every
        // URL fails, still yields a non-null result with country and request time set.
        GrsBean grsBean = createGrsBean(requestTime);
        if (grsUrls == null || grsUrls.length == 0) {
            return grsBean;
        }

        GrsBean requestedBean = requestGrsBean(requestTime);
        if (requestedBean != null) {
            grsBean = requestedBean;
        }

        return grsBean;
    }

    private GrsBean requestGrsBean(long requestTime) {
        GrsBean requestedBean;
        // URLs are tried in array order and the loop stops at the first one that produces a bean;
        // empty strings are skipped without sending a request.
        for (String grsUrl : grsUrls) {
            if (!"".equals(grsUrl)) {
                requestedBean = requestGrsBeanHelper(grsUrl, requestTime);
                if (requestedBean != null) {
                    return requestedBean;
                }
            }
        }
        return null;
    }

    private GrsBean requestGrsBeanHelper(String grsUrl, long requestTime) {
        // Adds the country as a query parameter: base URL B and country CN give
        // B?issue_country=CN.
        String url = String.format(Locale.ENGLISH, "%s?issue_country=%s", grsUrl, countryCode);
        List<ProxyInfo> proxyInfos = commonProxy.getProxies(grsUrl);
        // A null proxy list from commonProxy falls back to a single direct-connection entry.
        proxyInfos = proxyInfos == null ? NO_PROXY_LIST : proxyInfos;
        for (ProxyInfo proxyInfo : proxyInfos) {
            HttpEntity entity = null;
            // Try-with-resources closes the response on every exit, including each continue, and
            // the finally block consumes any entity, so a failed proxy attempt releases its stream
            // before the next proxy is tried.
            try (CloseableHttpResponse response = execute(url, proxyInfo)) {
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode != HttpStatus.SC_OK) {
                    LOGGER.warn("status code is " + statusCode);
                    continue;
                }
                entity = response.getEntity();
                if (entity == null) {
                    continue;
                }
                GrsBean grsBean = createGrsBean(requestTime);
                // Expiry is read from the headers before the body is parsed, so it is set even
                // when the body has no services object.
                grsBean.setExpireAge(getExpireAge(response.getAllHeaders()));
                String result = EntityUtils.toString(entity);
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject == null) {
                    continue;
                }
                String isSuccess = jsonObject.getString("isSuccess");
                // A value other than "1" is only logged; the services in the body are still parsed
                // and returned.
                if (!"1".equals(isSuccess)) {
                    LOGGER.warn("query grs failed, status code is " + isSuccess);
                }
                parseServices(jsonObject.getJSONObject("services"), grsBean);
                return grsBean;
            } catch (IOException | JSONException e) {
                LOGGER.warn("query grs failed, parse result failed ", e);
            } finally {
                consumeEntity(entity);
            }
        }
        return null;
    }

    private GrsBean createGrsBean(long requestTime) {
        GrsBean grsBean = new GrsBean();
        grsBean.setLastRequestTime(requestTime);
        grsBean.setCountryCode(countryCode);
        return grsBean;
    }

    private CloseableHttpResponse execute(String url, ProxyInfo proxyInfo) throws IOException {
        // Proxy.Type has only DIRECT, HTTP and SOCKS, so the final branch handles SOCKS.
        if (proxyInfo.type() == Proxy.Type.DIRECT) {
            return directExecute(url);
        } else {
            if (proxyInfo.type() == Proxy.Type.HTTP) {
                return executeViaHttpProxy(url, proxyInfo);
            } else {
                return executeViaSocksProxy(url, proxyInfo);
            }
        }
    }

    private CloseableHttpResponse executeViaHttpProxy(String url, ProxyInfo proxyInfo) throws IOException {
        // getHostString returns the host as configured without a reverse lookup, and the HttpHost
        // is built from that host and the port.
        InetSocketAddress inetSocketAddress = (InetSocketAddress) proxyInfo.getProxy().address();
        HttpHost httpProxy = new HttpHost(inetSocketAddress.getHostString(), inetSocketAddress.getPort());
        // The proxy is set per request through RequestConfig, so the shared client itself is not
        // reconfigured.
        RequestConfig config = RequestConfig.custom().setProxy(httpProxy).build();
        HttpRequestBase requestBase = createRequest(url);
        requestBase.setConfig(config);
        HttpClientContext clientContext = HttpClientContext.create();
        installCredentialsProvider(clientContext, proxyInfo);
        return executeHelper(requestBase, clientContext);
    }

    private CloseableHttpResponse executeViaSocksProxy(String url, ProxyInfo proxyInfo) throws IOException {
        HttpRequestBase requestBase = createRequest(url);
        HttpClientContext clientContext = HttpClientContext.create();
        // Unlike the HTTP path, the request config names no proxy here; the SOCKS address is
        // carried only as the "socks.address" attribute of this request's context.
        clientContext.setAttribute("socks.address", proxyInfo.getProxy().address());
        installCredentialsProvider(clientContext, proxyInfo);
        return executeHelper(requestBase, clientContext);
    }

    private static void installCredentialsProvider(HttpClientContext context, ProxyInfo proxyInfo) {
        AccountCredentials credentials = proxyInfo.getCredentials();
        // Proxy authentication is set up only when a username exists and the address is an
        // InetSocketAddress, because the auth scope needs a host and port; otherwise the context
        // has no credentials provider.
        if (credentials == null || credentials.getUsername() == null) {
            return;
        }
        if (!(proxyInfo.getProxy().address() instanceof InetSocketAddress)) {
            return;
        }
        InetSocketAddress inetSocketAddress = (InetSocketAddress) proxyInfo.getProxy().address();
        CredentialsProvider provider = new BasicCredentialsProvider();
        // Registers two entries for the same host and port: one limited to the NTLM scheme, built
        // from the domain-style account string, and one for any scheme with the plain username and
        // password. This lets the client answer either kind of proxy challenge.
        provider.setCredentials(new AuthScope(inetSocketAddress.getHostString(), inetSocketAddress.getPort(),
                AuthScope.ANY_REALM, "NTLM"), new NTCredentials(createNtlmAuth(credentials.getUsername(), credentials.getPassword())));
        provider.setCredentials(new AuthScope(inetSocketAddress.getHostString(), inetSocketAddress.getPort()),
                new UsernamePasswordCredentials(credentials.getUsername(), credentials.getPassword()));
        context.setCredentialsProvider(provider);
    }

    private static String createNtlmAuth(String account, String password) {
        return account.replace('\\', '/') + ":" + password;
    }

    private CloseableHttpResponse directExecute(String url) throws IOException {
        return executeHelper(createRequest(url), null);
    }

    private CloseableHttpResponse executeHelper(HttpUriRequest request, HttpClientContext context) throws IOException {
        // Every request goes through the client returned by GrsHttpClient; a null context means a
        // direct request with no per-request proxy or credentials.
        CloseableHttpClient httpClient = GrsHttpClient.getInstance().getClient();
        if (context == null) {
            return httpClient.execute(request);
        }

        return httpClient.execute(request, context);
    }

    private void consumeEntity(HttpEntity entity) {
        if (entity != null) {
            try {
                // Consuming reads and closes the entity's content stream. A failure here is only
                // logged, so it cannot replace a bean that has already been returned.
                EntityUtils.consume(entity);
            } catch (IOException e) {
                LOGGER.warn("consume entity failed, error is ", e);
            }
        }
    }

    /**
     * Expects services shaped as {serviceName: {key: url}}, with each inner pair becoming one
     * addUrl call; for example {"a": {"k1": "u1", "k2": "u2"}} adds two URLs under service a. A
     * missing services object leaves the bean without URLs.
     */
    private void parseServices(JSONObject servicesJson, GrsBean grsBean) {
        if (servicesJson == null) {
            return;
        }
        for (String serviceName : servicesJson.keySet()) {
            JSONObject subService = servicesJson.getJSONObject(serviceName);
            for (String key : subService.keySet()) {
                grsBean.addUrl(serviceName, key, subService.getString(key));
            }
        }
    }

    private long getExpireAge(Header[] allHeaders) {
        long expireAge = 0L;
        // Every Cache-Control header and every comma-separated directive is checked, and a later
        // max-age overwrites an earlier one. For "no-cache, max-age=600", the second directive
        // splits into " max-age" and "600", which gives 600000 ms.
        for (Header header : allHeaders) {
            if (!"cache-control".equalsIgnoreCase(header.getName())) {
                continue;
            }
            // Lowercasing lets a directive written as Max-Age= match the lowercase tag.
            String controlValue = header.getValue().toLowerCase(Locale.ROOT);
            String[] controlValues = controlValue.split(",");
            for (String value : controlValues) {
                if (value.contains(MAX_AGE_TAG)) {
                    String[] maxAgeKeyValue = value.split("=");
                    expireAge = Integer.parseInt(maxAgeKeyValue[1]) * 1000L;
                }
            }
        }
        expireAge = correctMaxAge(expireAge);
        return expireAge;
    }

    private long correctMaxAge(long expireAge) {
        // Only ages in the range (0, 2 days] are kept. A missing directive (0), max-age=0, or
        // max-age=259200 (259200000 ms, which is over the 172800000 ms cap) all become the 24 h
        // default of 86400000 ms.
        if (expireAge > 0 && expireAge <= MAX_EXPIRE_AGE) {
            return expireAge;
        }
        return DEFAULT_EXPIRE_AGE;
    }

    private HttpRequestBase createRequest(String url) {
        HttpGet httpGet = new HttpGet(url);
        configHeader(httpGet);
        return httpGet;
    }

    private void configHeader(HttpGet httpGet) {
        // Every request, whether direct or proxied, carries this fixed User-Agent.
        httpGet.setHeader("User-Agent", "com.huawei.deveco.common-grs/0.1 (Windows;Linux;Mac) Deveco-grs/-1");
    }
}
