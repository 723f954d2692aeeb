/*
 * Sends HTTP requests and returns the response body or a parsed object. The public methods build a
 * GET, a form POST or a JSON POST and pass it to execute. execute opens a fresh default client per
 * request and reads the body as UTF-8. It returns null on any non-200 status or IOException,
 * logging the method and path. The typed methods then parse non-null bodies with JsonUtil and pass
 * null through.
 */
package com.huawei.codemars.http;

import com.huawei.codemars.util.JsonUtil;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP 请求工具, 失败时记日志并返回 null
 */
public class HttpUtil {
    private static final Logger LOG = LoggerFactory.getLogger(HttpUtil.class);

    private HttpUtil() {
    }

    /**
     * 表单 POST
     *
     * @param url 地址
     * @param data 表单字段
     * @return 响应正文
     */
    public static String doPost(String url, NameValuePair[] data) {
        HttpPost post = new HttpPost(url);
        // Form fields are URL-encoded as UTF-8.
        post.setEntity(new UrlEncodedFormEntity(Arrays.asList(data), StandardCharsets.UTF_8));
        return execute(post);
    }

    /**
     * GET 并把 JSON 响应转为对象
     *
     * @param url 地址
     * @param classOfT 响应类型
     * @return 响应对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T sendGetRequest(String url, Class<?> classOfT) {
        String body = execute(new HttpGet(url));
        // The cast is unchecked: T is inferred at the call site, so if classOfT disagrees with it
        // the ClassCastException appears only where the caller uses the result.
        return body == null ? null : (T) JsonUtil.fromJson(new StringReader(body), classOfT);
    }

    /**
     * JSON POST 并把 JSON 响应转为对象
     *
     * @param url 地址
     * @param classOfT 响应类型
     * @param params 请求参数
     * @return 响应对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T sendPostRequest(String url, Class<?> classOfT, Map<String, Object> params) {
        HttpPost post = new HttpPost(url);
        // The whole params map is serialized to JSON and sent with the application/json content
        // type.
        post.setEntity(new StringEntity(JsonUtil.toJson(params), ContentType.APPLICATION_JSON));
        String body = execute(post);
        return body == null ? null : (T) JsonUtil.fromJson(new StringReader(body), classOfT);
    }

    private static String execute(HttpUriRequest request) {
        // Try-with-resources closes the response and then the client on every path, including the
        // early null returns.
        try (CloseableHttpClient client = HttpClients.createDefault();
            CloseableHttpResponse response = client.execute(request)) {
            int status = response.getStatusLine().getStatusCode();
            // The body is read before the status check so the entity is consumed while the
            // response is still open; it is simply discarded on failure.
            String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(),
                StandardCharsets.UTF_8);
            // Only exactly 200 counts as success; other 2xx codes such as 201 or 204 also return
            // null.
            if (status != 200) {
                // Only the URI path is logged, so any query string is left out of the log.
                LOG.error("{} {} returns {}", request.getMethod(), request.getURI().getPath(), status);
                return null;
            }
            return body;
        } catch (IOException e) {
            LOG.error("{} {} failed: {}", request.getMethod(), request.getURI().getPath(), e.getMessage());
            return null;
        }
    }
}
