/*
 * Wraps the Apache HTTP client to send GET, POST and PUT requests, download a file with progress,
 * read a file's size from Content-Length and read the first line of a text resource. The
 * constructor, or getInstance using the IDE proxy settings, fills a client builder with a TLS
 * socket factory, a hostname verifier and optional proxy credentials, and keeps that builder in a
 * field. Most request methods close the current client and build a fresh one from the builder
 * before executing. The getRequestConfig overloads supply 10-second timeouts, the redirect choice
 * and a proxy, and may overwrite the shared proxy field. A CSRF token held on the object is added
 * to every POST and PUT.
 */
package com.huawei.ide.download.http;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.huawei.ide.download.ClDownloadFileEntity;
import com.huawei.ide.download.exception.DownloadException;
import com.huawei.ide.download.listener.DownloadListener;
import com.huawei.ide.download.task.DownloadTask;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.util.net.HttpConfigurable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.util.EntityUtils;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Http client
 *
 */
public class HttpClient {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(HttpClient.class);

    /**
     * default timeout 10s
     */
    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    /**
     * unknown length
     */
    private static final int UNKNOWN_LENGTH = -1;

    /**
     * status OK is 200
     */
    private static final int STATUS_OK = 200;

    /**
     * buffer size
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * percent constant
     */
    private static final int PERCENT = 100;

    /**
     * http header userAgent key, indicate the agent
     */
    private static final String STRING_USER_AGENT = "User-Agent";

    /**
     * agent value
     */
    private static final String STRING_CHROME = "Chrome/49.0.2623.75";

    /**
     * http header acceptLanguage key, indicate the language
     */
    private static final String STRING_ACCEPT = "accept-language";
    /**
     * Header name for the token in csrfToken; it is sent only on POST and PUT requests, never by
     * doGet or doGetEntity.
     */
    private static final String STRING_X_CSRF_TOKEN = "X-CSRF-Token";

    /**
     * language value
     */
    private static final String STRING_ZHCN = "zh-CN";

    /**
     * default charset
     */
    private static final String STRING_UTF_8 = "UTF-8";

    /**
     * certification flag
     */
    private static final boolean CERTIFICATION_FLAG = true;

    /**
     * http request success code
     */
    private static final int HTTP_REQUEST_SUCCESS_CODE = 200;

    /**
     * http client builder
     */
    private HttpClientBuilder custom;

    /**
     * http client
     */
    private CloseableHttpClient httpClient;
    /**
     * When non-null, doPost, doPostEntity and doPut set this after the caller's headers, so it
     * replaces any caller value under the same header name.
     */
    private String csrfToken;

    public String getCsrfToken() {
        return csrfToken;
    }

    /**
     * Takes effect on the next POST or PUT; setting null stops the header from being sent.
     */
    public void setCsrfToken(String csrfToken) {
        this.csrfToken = csrfToken;
    }

    /**
     * status code of the last download response
     */
    private int statusCode;

    /**
     * proxy
     */
    private HttpHost proxy;

    /**
     * constructor with optional proxy settings
     */
    public HttpClient(String proxyHost, int proxyPort, String proxyUsername, String proxyPassword) {
        // The proxy passed here is never set on the builder itself; it only scopes the proxy
        // credentials and is reused later by getRequestConfig(redirect, true).
        buildHttpClient(proxyHost, proxyPort, proxyUsername, proxyPassword);
    }

    /**
     * get instance with proxy config
     *
     * @return HttpClient
     */
    public static synchronized HttpClient getInstance() {
        // Reads the IDE proxy settings on every call and returns a new object each time;
        // synchronized only serialises creation.
        HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();

        // get the proxy
        if (httpConfigurable.USE_HTTP_PROXY) {
            return new HttpClient(httpConfigurable.PROXY_HOST, httpConfigurable.PROXY_PORT,
                    httpConfigurable.getProxyLogin(), httpConfigurable.getPlainProxyPassword());
        }

        // A null host means buildHttpClient leaves the proxy field null and registers no
        // credentials.
        return new HttpClient(null, 0, null, null);
    }

    /**
     * HttpClientBuilder
     */
    private void buildHttpClient(String proxyHost, int proxyPort, String proxyUsername, String proxyPassword) {
        // Kept in a field because request methods close the current client and rebuild it from
        // this builder.
        custom = HttpClients.custom();

        // certificate
        custom.setSSLSocketFactory(getSslConnectionSocketFactory());

        // With a null host the port argument is ignored and the proxy field stays unset.
        if (proxyHost != null) {
            proxy = new HttpHost(proxyHost, proxyPort);
        }

        // Credentials are offered only to the proxy's own host and port, and only when the host,
        // the login and the password are all non-null.
        if (proxy != null && proxyUsername != null && proxyPassword != null) {
            UsernamePasswordCredentials usernamePasswordCredentials = new UsernamePasswordCredentials(proxyUsername,
                    proxyPassword);
            CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            credentialsProvider.setCredentials(new AuthScope(proxy.getHostName(), proxy.getPort()),
                    usernamePasswordCredentials);

            // set credentials provider
            custom.setDefaultCredentialsProvider(credentialsProvider);
        }

        // set certificate
        custom.setSSLSocketFactory(getSslConnectionSocketFactory());

        // HttpClientBuilder uses this verifier only when no socket factory is set, which happens
        // if getSslConnectionSocketFactory returned null.
        custom.setSSLHostnameVerifier(new DefaultX509HostnameVerifier());

        // This first client serves requests until a request method closes it and builds a
        // replacement.
        httpClient = custom.build();
    }

    /**
     * SSLConnectionSocketFactory
     *
     * @return SSLConnectionSocketFactory
     */
    @Nullable
    public SSLConnectionSocketFactory getSslConnectionSocketFactory() {
        // Returns null when the TLS context cannot be created; the error is logged and the builder
        // then falls back to its own default socket factory.
        SSLConnectionSocketFactory sslsf = null;
        try {
            // With no key or trust material added, the context is initialised with the JVM default
            // trust managers.
            SSLContext sslContext = new SSLContextBuilder().build();
            sslsf = new SSLConnectionSocketFactory(sslContext, SSLConnectionSocketFactory.getDefaultHostnameVerifier());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            LOG.error(e.getMessage());
        }
        return sslsf;
    }

    /**
     * get httpClient of this
     *
     * @return CloseableHttpClient
     */
    public CloseableHttpClient getHttpClient() {
        // Returns whichever client was built last; any request method may close and replace it, so
        // a reference should not be kept across requests.
        return this.httpClient;
    }

    /**
     * get request config
     *
     * @param redirect redirect or not
     * @return RequestConfig
     */
    public RequestConfig getRequestConfig(boolean redirect) {
        // The IDE proxy settings are read on each call, so a change there applies to the next
        // config built.
        HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();
        RequestConfig.Builder builder = RequestConfig.custom();
        if (httpConfigurable.USE_HTTP_PROXY) {
            // Overwrites the shared proxy field, which getRequestConfig(redirect, true) later
            // reuses.
            proxy = new HttpHost(httpConfigurable.PROXY_HOST, httpConfigurable.PROXY_PORT);
            builder.setProxy(proxy);
        }

        // All three timeouts are 10000 ms; circular redirects are allowed but are followed only
        // when redirect is true.
        return builder.setSocketTimeout(DEFAULT_TIMEOUT).setConnectionRequestTimeout(DEFAULT_TIMEOUT)
                .setConnectTimeout(DEFAULT_TIMEOUT).setCircularRedirectsAllowed(CERTIFICATION_FLAG)
                .setRedirectsEnabled(redirect).build();
    }

    /**
     * Reuses the proxy held in the field, set by the constructor or an earlier getRequestConfig
     * call; with proxyFlag true and no proxy ever set, the proxy is null and requests go direct.
     */
    public RequestConfig getRequestConfig(boolean redirect, boolean proxyFlag) {
        RequestConfig.Builder builder = RequestConfig.custom();
        if (proxyFlag) {
            builder.setProxy(proxy);
        }

        return builder.setSocketTimeout(DEFAULT_TIMEOUT).setConnectionRequestTimeout(DEFAULT_TIMEOUT)
                .setConnectTimeout(DEFAULT_TIMEOUT).setCircularRedirectsAllowed(CERTIFICATION_FLAG)
                .setRedirectsEnabled(redirect).build();
    }

    /**
     * Chooses the proxy per URL from the IDE settings, so hosts excluded from proxying go direct;
     * getFileSize and getLatestVersion use this overload with redirects off.
     */
    public RequestConfig getRequestConfig(boolean redirect, String requestUrl) {
        HttpConfigurable httpConfigurable = HttpConfigurable.getInstance();
        RequestConfig.Builder builder = RequestConfig.custom();

        boolean matchFlag = httpConfigurable.isHttpProxyEnabledForUrl(requestUrl);

        // get the proxy
        if (matchFlag) {
            // Like the other overload, this overwrites the shared proxy field.
            proxy = new HttpHost(httpConfigurable.PROXY_HOST, httpConfigurable.PROXY_PORT);
            builder.setProxy(proxy);
        }

        return builder.setSocketTimeout(DEFAULT_TIMEOUT).setConnectionRequestTimeout(DEFAULT_TIMEOUT)
                .setConnectTimeout(DEFAULT_TIMEOUT).setCircularRedirectsAllowed(CERTIFICATION_FLAG)
                .setRedirectsEnabled(redirect).build();
    }

    /**
     * http get request
     *
     * @param url           url
     * @param header        header
     * @param param         param
     * @param requestConfig request config
     * @return CloseableHttpResponse
     * @throws DownloadException on failed
     */
    public CloseableHttpResponse doGet(String url, Map<String, String> header, Map<String, String> param,
                                       RequestConfig requestConfig) throws DownloadException {
        // Each call closes the current client and builds a fresh one, so a response kept from an
        // earlier call belongs to a closed client and should be fully read before the next
        // request.
        IOUtils.closeQuietly(httpClient);
        httpClient = custom.build();
        // set certificate
        custom.setSSLSocketFactory(getSslConnectionSocketFactory());

        // The builder's default headers use addHeader, and the caller headers below use setHeader,
        // which replaces a default of the same name, so a caller can override User-Agent or
        // accept-language here.
        RequestBuilder requestBuilder = getRequestBuilder(url, requestConfig);

        // add header
        if (header != null) {
            Set<Map.Entry<String, String>> entries = header.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                requestBuilder.setHeader(entry.getKey(), entry.getValue());
            }
        }

        // add param
        if (param != null) {
            Set<Map.Entry<String, String>> entries = param.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // For a GET, RequestBuilder appends parameters to the URL query string; an empty
                // map adds nothing.
                requestBuilder.addParameter(entry.getKey(), entry.getValue());
            }
        }

        try {
            // The caller owns the returned response and must close it; the status code is not
            // checked here.
            return httpClient.execute(requestBuilder.build());
        } catch (IOException e) {
            // I/O failures are rethrown as DownloadException with the original exception as the
            // cause.
            throw new DownloadException(e.getMessage(), e);
        }
    }

    /**
     * http get request
     *
     * @param url           url
     * @param header        header
     * @param requestConfig request config
     * @param httpEntity    httpEntity
     * @return CloseableHttpResponse
     * @throws IOException http get probable io error
     */
    public CloseableHttpResponse doGetEntity(String url, Map<String, String> header, RequestConfig requestConfig,
                                             HttpEntity httpEntity) throws IOException {
        IOUtils.closeQuietly(httpClient);
        httpClient = custom.build();
        // set certificate
        custom.setSSLSocketFactory(getSslConnectionSocketFactory());

        // Unlike getRequestBuilder, this advertises gzip and deflate instead of identity encoding.
        RequestBuilder requestBuilder = RequestBuilder.get().setConfig(requestConfig)
                .addHeader(STRING_USER_AGENT, STRING_CHROME)
                .addHeader(STRING_ACCEPT, STRING_ZHCN).addHeader("Accept-Encoding", "gzip, deflate").setUri(url);

        // add header
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                requestBuilder.setHeader(entry.getKey(), entry.getValue());
            }
        }

        if (httpEntity != null) {
            // With an entity set, RequestBuilder sends the GET with that body.
            requestBuilder.setEntity(httpEntity);
        }

        // Unlike doGet, I/O errors propagate as IOException.
        return httpClient.execute(requestBuilder.build());
    }

    /**
     * fetch the content length
     *
     * @param url url
     * @return content length
     * @throws DownloadException failed to download
     */
    public int getFileSize(String url) throws DownloadException {
        // Stays -1 when no Content-Length header arrives, which the check below reports as an
        // error.
        int len = UNKNOWN_LENGTH;
        IOUtils.closeQuietly(httpClient);
        httpClient = custom.build();
        // Uses the per-URL proxy config with redirects off, so a URL that redirects returns a
        // non-200 status and fails.
        RequestBuilder requestBuilder = getRequestBuilder(url, getRequestConfig(false, url));
        CloseableHttpResponse response = null;

        try {
            // The response is closed on every path below, so its connection is released back to
            // the pool by this method.
            response = httpClient.execute(requestBuilder.build());
        } catch (IOException e) {
            throw new DownloadException(e.getMessage(), e);
        }

        try {
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode != STATUS_OK) {
                throw new DownloadException("cannot access the file, statusCode=" + responseCode);
            }

            Header[] headers = response.getHeaders("Content-Length");
            if (null != headers && headers.length > 0) {
                // Only the first Content-Length header is used. A value above Integer.MAX_VALUE (about
                // 2 GiB) is reported as a DownloadException.
                try {
                    // For example, Content-Length 1048576 returns 1048576, while a header value of
                    // -1 parses but then fails the unknown-length check.
                    len = Integer.parseInt(headers[0].getValue());
                } catch (NumberFormatException e) {
                    throw new DownloadException("cannot fetch the file size");
                }
            }

            if (len == UNKNOWN_LENGTH) {
                throw new DownloadException("cannot fetch the file size");
            }

            return len;
        } finally {
            IOUtils.closeQuietly(response);
        }
    }

    /**
     * Shared by doGet and getFileSize; identity asks the server for an unencoded body.
     */
    private RequestBuilder getRequestBuilder(String url, RequestConfig requestConfig) {
        return RequestBuilder.get().setConfig(requestConfig)
                .addHeader(STRING_USER_AGENT, STRING_CHROME)
                .addHeader(STRING_ACCEPT, STRING_ZHCN)
                .addHeader("Accept-Encoding", "identity")
                .setUri(url);
    }

    /**
     * Unpacks the entity's URL, headers, parameters and config and delegates to doGet, which
     * rebuilds the client.
     */
    private CloseableHttpResponse getCloseableHttpResponse(
            ClDownloadFileEntity clDownloadFileEntity) throws DownloadException {
        String url = clDownloadFileEntity.getUrl();
        Map<String, String> header = clDownloadFileEntity.getHeader();
        Map<String, String> param = clDownloadFileEntity.getParam();
        RequestConfig requestConfig = clDownloadFileEntity.getRequestConfig();
        return doGet(url, header, param, requestConfig);
    }

    /**
     * @param clDownloadFileEntity clDownloadFileEntity
     * @return boolean
     * @throws DownloadException DownloadException
     */
    public boolean downloadFile(ClDownloadFileEntity clDownloadFileEntity) throws DownloadException {
        // Returns true once the whole body is written and false only when a cancel is honoured;
        // non-200 statuses and I/O failures surface as DownloadException.
        String url = clDownloadFileEntity.getUrl();
        InputStream is = null;
        OutputStream os = null;
        CloseableHttpResponse response = null;

        try {
            response = getCloseableHttpResponse(clDownloadFileEntity);
            // Stored in the field rather than a local, so it still holds the last status after the
            // method throws.
            statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != STATUS_OK) {
                throw new DownloadException("Failed to download, errorCode=" + statusCode);
            }

            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            // Commons IO creates any missing parent directories and overwrites an existing file at
            // dest.
            os = FileUtils.openOutputStream(clDownloadFileEntity.getDest());

            byte[] buffer = new byte[BUFFER_SIZE];
            // The first read comes before the loop, so an empty body skips the loop, leaves an
            // empty file and returns true.
            int len = is.read(buffer);
            long read = 0;
            // This is -1 when the length is unknown. Progress then stays at 0.0, because only a
            // positive length is divided by. For example, 2048 of 4096 bytes read gives 50.0.
            long contentLength = entity.getContentLength();

            while (len != -1) {
                os.write(buffer, 0, len);
                // A long counter keeps bodies over 2 GiB from overflowing, and read times 100
                // stays within long range.
                read += len;

                double progress = 0.0;

                // A zero or unknown length leaves progress at 0.0, so there is no division by zero.
                if (0 < contentLength) {
                    progress = ((double) (read * PERCENT)) / (contentLength);
                }
                // Fetched on every chunk, so the listener is called once per buffer of up to 4096
                // bytes.
                DownloadListener listener = clDownloadFileEntity.getListener();
                if (listener != null) {
                    listener.onDownloading(url, progress);
                }

                DownloadTask downloadTask = clDownloadFileEntity.getDownloadTask();
                if (null != downloadTask) {
                    ProgressIndicator indicator = downloadTask.getProgressIndicator();
                    DownloadListener taskListener = downloadTask.getListener();

                    // An indeterminate indicator gets no fraction and is never checked for
                    // cancellation.
                    if (null != indicator && !indicator.isIndeterminate()) {
                        // the indicator expects a fraction between 0 and 1
                        indicator.setFraction(progress / PERCENT);
                        // Determine whether to cancel
                        if (indicator.isCanceled() && null != taskListener) {
                            // Cancel is honoured only when a task listener exists. The partial file
                            // is removed and the method returns false.
                            taskListener.onCancel();
                            indicator.stop();
                            // Releases the connection without draining the remaining body; the
                            // finally block closes these objects again, which closeQuietly
                            // tolerates.
                            response.close();
                            os.close();
                            FileUtils.deleteQuietly(clDownloadFileEntity.getDest());
                            return false;
                        }
                    }
                }

                len = is.read(buffer);
            }
            // This drains the rest of the entity so the connection can be reused.
            EntityUtils.consume(entity);

            return true;
        } catch(IOException e){
            throw new DownloadException(e.getMessage(),e);
        } finally{
            // Runs on success, cancel and failure alike; after a failure the partial file stays on
            // disk, because only the cancel path deletes it.
            IOUtils.closeQuietly(os);
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(response);
        }
    }


    /**
     * Get the latest version
     *
     * @param url url to get the latest one
     * @return version in String
     * @throws DownloadException DownloadException
     */
    public String getLatestVersion(String url) throws DownloadException {
        BufferedReader in = null;
        CloseableHttpResponse response = null;
        String version = null;

        try {
            // Redirects are off, so a 3xx or error status is reported as a DownloadException.
            response = doGet(url, null, null, getRequestConfig(false, url));
            if (response != null) {
                int responseCode = response.getStatusLine().getStatusCode();
                if (responseCode != STATUS_OK) {
                    throw new DownloadException("Failed to download, errorCode=" + responseCode);
                }
                in = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent(), StandardCharsets.UTF_8));

                // read first line
                version = in.readLine();
            }
        } catch (IOException e) {
            throw new DownloadException("Failed to download:" + e.getMessage(), e);
        } finally {
            IOUtils.closeQuietly(response);
            IOUtils.closeQuietly(in);
        }

        // Holds the first line without its terminator, or null when the body is empty.
        return version;
    }

    /**
     * http post
     *
     * @param url           url
     * @param header        header
     * @param params        params
     * @param requestConfig requestConfig
     * @param contentType   contentType
     * @return CloseableHttpResponse
     * @throws IOException http post probable io error
     */
    public CloseableHttpResponse doPost(String url, Map<String, String> header, JSONObject params,
                                        RequestConfig requestConfig, String contentType) throws IOException {
        // A null params throws NullPointerException here; toString yields the JSON text.
        String paramsStr = params.toString();
        // This constructor builds a Content-Type of the MIME type plus charset=UTF-8, defaulting
        // to text/plain; the call below then replaces it with the bare contentType, so
        // application/json is sent without the charset parameter, though the bytes are still
        // UTF-8.
        StringEntity entity = new StringEntity(paramsStr, contentType, STRING_UTF_8);
        if (null != contentType) {
            entity.setContentType(contentType);
        }

        // doPostEntity rebuilds the client and adds the token and fixed headers.
        return doPostEntity(url, header, requestConfig, entity);
    }

    /**
     * http post
     *
     * @param url           url
     * @param header        header
     * @param params        params
     * @param requestConfig requestConfig
     * @param contentType   contentType
     * @return CloseableHttpResponse
     * @throws IOException http post probable io error
     */
    public CloseableHttpResponse doPost(String url, Map<String, String> header, JSONArray params,
                                        RequestConfig requestConfig, String contentType) throws IOException {
        // Same as the JSONObject overload, with a JSON array serialised as the body.
        String paramsStr = params.toString();
        StringEntity entity = new StringEntity(paramsStr, contentType, STRING_UTF_8);
        if (null != contentType) {
            entity.setContentType(contentType);
        }

        return doPostEntity(url, header, requestConfig, entity);
    }

    /**
     * http post
     *
     * @param url           url
     * @param header        header
     * @param param         param
     * @param requestConfig requestConfig
     * @return CloseableHttpResponse
     * @throws IOException http post probable io error
     */
    public CloseableHttpResponse doPost(String url, Map<String, String> header, Map<String, Object> param,
                                        RequestConfig requestConfig) throws IOException {
        // Same close-and-rebuild step as doGet, so earlier responses should already be consumed.
        IOUtils.closeQuietly(httpClient);
        httpClient = custom.build();
        // set certificate
        custom.setSSLSocketFactory(getSslConnectionSocketFactory());

        HttpPost httpPost = new HttpPost(url);
        // A null config leaves the client's defaults in force for this request.
        httpPost.setConfig(requestConfig);

        // param
        setMethodParams(param, httpPost);

        // header
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                httpPost.setHeader(entry.getKey(), entry.getValue());
            }
        }
        if (csrfToken != null) {
            httpPost.setHeader(STRING_X_CSRF_TOKEN, csrfToken);
        }
        // Set after the caller headers, so User-Agent and accept-language always take these values
        // on POST, unlike on GET where callers can override them.
        httpPost.setHeader(STRING_USER_AGENT, STRING_CHROME);
        httpPost.setHeader(STRING_ACCEPT, STRING_ZHCN);

        // IOException propagates, and the caller must close the returned response.
        return httpClient.execute(httpPost);
    }

    /**
     * Turns each entry into a form field via String.valueOf, so a map of page to 2 gives page=2
     * and a null value becomes the text null; a null map leaves the request without a body.
     */
    private void setMethodParams(Map<String, Object> param,
                                 HttpEntityEnclosingRequestBase httpEntityEnclosingRequestBase)
            throws UnsupportedEncodingException {
        if (param != null) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                nameValuePairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
            }
            // The form is URL-encoded as UTF-8, so a space in a value is sent as a plus sign.
            httpEntityEnclosingRequestBase.setEntity(new UrlEncodedFormEntity(nameValuePairs, STRING_UTF_8));
        }
    }

    /**
     * http post
     *
     * @param url           url
     * @param header        header
     * @param requestConfig requestConfig
     * @param httpEntity    httpEntity
     * @return CloseableHttpResponse
     * @throws IOException http post probable io error
     */
    public CloseableHttpResponse doPostEntity(String url, Map<String, String> header,
                                              RequestConfig requestConfig, HttpEntity httpEntity) throws IOException {
        // Closes and rebuilds the client exactly as the other request methods do before every
        // POST.
        IOUtils.closeQuietly(httpClient);
        httpClient = custom.build();
        // set certificate
        custom.setSSLSocketFactory(getSslConnectionSocketFactory());

        HttpPost httpPost = new HttpPost(url);
        httpPost.setConfig(requestConfig);

        // A null entity sends the POST with no body.
        httpPost.setEntity(httpEntity);

        // header
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                httpPost.setHeader(entry.getKey(), entry.getValue());
            }
        }
        if (csrfToken != null) {
            httpPost.setHeader(STRING_X_CSRF_TOKEN, csrfToken);
        }
        httpPost.setHeader(STRING_USER_AGENT, STRING_CHROME);
        httpPost.setHeader(STRING_ACCEPT, STRING_ZHCN);

        // Any IOException propagates; the caller reads the body, for example with getString, and
        // closes the response.
        return httpClient.execute(httpPost);
    }

    /**
     * get the string of the response
     *
     * @param response response
     * @return response in string
     * @throws IOException IO exception
     */
    public String getString(HttpResponse response) throws IOException {
        // The body is decoded as UTF-8 whatever charset the response declares; a response with no
        // entity throws NullPointerException on the next line.
        HttpEntity entity = response.getEntity();
        InputStream in = entity.getContent();

        try {
            String context = IOUtils.toString(in, STRING_UTF_8);
            // Releases the entity once it is read; the response itself is not closed here and
            // remains the caller's to close.
            EntityUtils.consume(entity);
            return context;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Sends json as the body with a JSON content type; caller headers may replace Content-Type,
     * but the CSRF token, User-Agent and accept-language set afterwards always win.
     */
    public CloseableHttpResponse doPut(String url, Map<String, String> header, String json, RequestConfig requestConfig)
            throws IOException {
        IOUtils.closeQuietly(httpClient);
        httpClient = custom.build();
        // set certificate
        custom.setSSLSocketFactory(getSslConnectionSocketFactory());

        HttpPut httpPut = new HttpPut(url);
        httpPut.setConfig(requestConfig);
        httpPut.addHeader("Content-Type", "application/json; charset=utf-8");
        // ContentType.APPLICATION_JSON carries charset UTF-8, so the string is encoded as UTF-8
        // bytes.
        StringEntity stringEntity = new StringEntity(json, ContentType.APPLICATION_JSON);
        stringEntity.setContentEncoding(STRING_UTF_8);
        httpPut.setEntity(stringEntity);
        // header
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                httpPut.setHeader(entry.getKey(), entry.getValue());
            }
        }
        if (csrfToken != null) {
            httpPut.setHeader(STRING_X_CSRF_TOKEN, csrfToken);
        }
        httpPut.setHeader(STRING_USER_AGENT, STRING_CHROME);
        httpPut.setHeader(STRING_ACCEPT, STRING_ZHCN);

        // Executes on the freshly built client; the caller closes the returned response.
        return httpClient.execute(httpPut);
    }
}
