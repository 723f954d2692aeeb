/*
 * Performs one lookup for a country against a list of GRS server URLs and builds a GrsBean from
 * the first usable answer. call tries each URL in order: it appends the country as issue_country
 * and sends a GET through the optional proxy. It skips a URL whose response is not 200, has no
 * body, is not JSON or throws. The first JSON answer sets the bean's expire age from Cache-Control
 * max-age and its URLs from the services object. If every URL fails, the bean is still returned,
 * holding its request time and any expire age already read.
 */
package com.huawei.deveco.common.grs;

import com.alibaba.fastjson.JSONObject;
import com.huawei.deveco.common.grs.api.AccountCredentials;
import com.huawei.deveco.common.grs.api.Host;
import com.huawei.deveco.common.grs.api.HttpProxy;
import com.intellij.openapi.diagnostic.Logger;

import java.io.IOException;
import java.net.URI;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.util.EntityUtils;

/**
 * GRS result callable
 *
 */
public class GrsCallable implements Callable<GrsBean> {
    private static final Logger LOGGER = Logger.getInstance(GrsCallable.class);
    /**
     * Fallback expire age: 1000 * 3600 * 24 = 86400000 ms, one day.
     */
    private static final int DEFAULT_EXPIRE_AGE = 1000 * 3600 * 24;
    /**
     * Upper bound for a server max-age, 30 days in ms; the long literal keeps 2592000000 from
     * overflowing int.
     */
    private static final long MAX_EXPIRE_AGE = 1000L * 3600 * 24 * 30;
    private static final String MAX_AGE_TAG = "max-age=";

    private String country;
    private String[] grsUrls;
    private HttpProxy httpProxy;

    /**
     * Constructor
     *
     * @param country
     * @param grsUrls
     * @param httpProxy
     */
    public GrsCallable(String country, String[] grsUrls, HttpProxy httpProxy) {
        this.country = country;
        // A null or empty list becomes an empty array, so call sends no request and returns a bean
        // with only its request time; otherwise the array is cloned so the caller's later changes
        // do not affect the query.
        if (grsUrls == null || grsUrls.length == 0) {
            this.grsUrls = new String[]{};
        } else {
            this.grsUrls = grsUrls.clone();
        }
        this.httpProxy = httpProxy;
    }

    @Override
    public GrsBean call() {
        long now = System.currentTimeMillis();

        GrsBean grsBean = new GrsBean();
        // Stamped before any request so the bean is dated even when all servers fail.
        grsBean.setLastRequestTime(now);

        HttpClient client = GrsHttpClient.getInstance().getClient();
        // One context, carrying proxy credentials if any, is shared by all attempts.
        HttpClientContext context = createContext(httpProxy);
        for (String url : grsUrls) {
            if ("".equals(url)) {
                continue;
            }

            HttpEntity entity = null;
            HttpResponse response = null;
            // A base URL u and country CN become u?issue_country=CN.
            url = String.format(Locale.ENGLISH, "%s?issue_country=%s", url, country);
            try {
                response = client.execute(createRequest(url, httpProxy), context);

                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    continue;
                }

                entity = response.getEntity();
                if (entity == null) {
                    continue;
                }

                // The expire age is set before the body is parsed, so it stays on the bean even if
                // this body is not JSON and the next URL is tried.
                grsBean.setExpireAge(getExpireAge(response.getAllHeaders()));
                String jsonStr = EntityUtils.toString(entity);
                JSONObject json = JSONObject.parseObject(jsonStr);
                if (json == null) {
                    continue;
                }
                String isSuccess = json.getString("isSuccess");
                // A failed isSuccess is only logged; the services are still parsed and this answer
                // ends the loop.
                if (!"1".equals(isSuccess)) {
                    LOGGER.warn("query grs failed, status code is " + isSuccess);
                }
                parseServices(json.getJSONObject("services"), grsBean);
                return grsBean;
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("request grs failed, error ", e);
            } finally {
                // Runs on every path, including continue and return.
                close(entity, response);
            }
        }

        return grsBean;
    }

    /**
     * Consumes the body so the connection is released, then closes the response when it is
     * closeable; a failure in either step is only logged.
     */
    private void close(HttpEntity entity, HttpResponse response) {
        if (entity != null) {
            try {
                EntityUtils.consume(entity);
            } catch (IOException e) {
                LOGGER.warn("consume entity failed, error is ", e);
            }
        }

        if (response != null && response instanceof CloseableHttpResponse) {
            try {
                ((CloseableHttpResponse) response).close();
            } catch (IOException e) {
                LOGGER.warn("close response error: ", e);
            }
        }
    }

    private void parseServices(JSONObject services, GrsBean grsBean) {
        if (services == null) {
            return;
        }

        // Each service name maps to an object whose keys and string values are added to the bean
        // as (service, key, url).
        Set<String> serviceNames = services.keySet();
        for (String serviceName : serviceNames) {
            JSONObject subService = services.getJSONObject(serviceName);
            Set<String> countries = subService.keySet();
            for (String cou : countries) {
                grsBean.addUrl(serviceName, cou, subService.getString(cou));
            }
        }
    }

    private long getExpireAge(Header[] headers) {
        long ageInMillSec = 0;
        // Headers are scanned in order and the last max-age found wins; "no-cache, max-age=3600"
        // gives 3600 * 1000 = 3600000 ms.
        for (Header header : headers) {
            if ("cache-control".equalsIgnoreCase(header.getName())) {
                String headerValue = header.getValue().toLowerCase(Locale.ENGLISH);
                String[] tags = headerValue.split(",");
                for (String tag : tags) {
                    if (tag.contains(MAX_AGE_TAG)) {
                        String[] tagStr = tag.split("=");
                        ageInMillSec = Integer.parseInt(tagStr[1]) * 1000L;
                    }
                }
            }
        }
        ageInMillSec = correctMaxAge(ageInMillSec);
        return ageInMillSec;
    }

    private long correctMaxAge(long age) {
        // Zero (no max-age found), negative or over 30 days falls back to one day; max-age=0 gives
        // 86400000 ms.
        if (age <= 0 || age > MAX_EXPIRE_AGE) {
            return DEFAULT_EXPIRE_AGE;
        }
        return age;
    }

    private HttpRequestBase createRequest(String url, HttpProxy httpProxy) throws IOException {
        URI uri = URI.create(url);
        // A URL without a host is rejected as an IOException, so call treats it like a network
        // error and tries the next one.
        if (uri.getHost() == null) {
            throw new IOException("illegal url");
        }
        HttpGet httpGet = new HttpGet(uri);
        configHeader(httpGet);
        configProxy(httpGet, httpProxy);
        return httpGet;
    }

    private void configHeader(HttpGet httpGet) {
        httpGet.setHeader("User-Agent", "com.huawei.deveco.common-grs/0.1 (Windows;Linux;Mac) Deveco-grs/-1");
    }

    private void configProxy(HttpGet httpGet, HttpProxy httpProxy) {
        if (httpProxy == null) {
            return;
        }

        Host host = httpProxy.getHost();
        if (host == null) {
            return;
        }

        // Sets the proxy per request; the credentials for it come from the context built by
        // createContext.
        RequestConfig config = RequestConfig.custom().setProxy(extractProxy(httpProxy)).build();
        httpGet.setConfig(config);
    }

    private HttpClientContext createContext(HttpProxy httpProxy) {
        HttpClientContext context = HttpClientContext.create();
        if (httpProxy == null) {
            return context;
        }

        AccountCredentials credentials = httpProxy.getCredentials();
        if (credentials == null) {
            return context;
        }

        Credentials creds = new UsernamePasswordCredentials(credentials.getUsername(), credentials.getPassword());
        CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        // Credentials are scoped to the proxy host and port only.
        credentialsProvider.setCredentials(new AuthScope(extractProxy(httpProxy)), creds);
        context.setCredentialsProvider(credentialsProvider);

        return context;
    }

    private HttpHost extractProxy(HttpProxy httpProxy) {
        Host host = httpProxy.getHost();
        return new HttpHost(host.getHostname(), host.getPort());
    }

}
