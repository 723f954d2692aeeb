/*
 * Uploads a local file as a multipart POST, trying one of several comma-separated upload URLs read
 * from an IDE property. uploadFile first checks that the file exists, waiting once if it does not,
 * and that it is not empty. It then calls executeMultiPartRequest, which keeps posting while the
 * counter in a ReturnMsg stays above zero. For each attempt, executeRequest zeroes the counter
 * after a 200 or 503 response and lowers it after any other status or an IOException. The response
 * from the last attempt is kept, and the upload counts as a success only if that response contains
 * "group".
 */
package com.huawei.ide.common;

import com.huawei.ide.common.exception.MsgException;
import com.huawei.ide.common.exception.SampleFileException;
import com.huawei.ide.common.exception.UploadException;
import com.huawei.ide.common.remotetest.util.TokenUtils;
import com.huawei.ide.common.util.FileBodyProgress;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.huawei.ide.download.http.HttpClient;
import com.intellij.openapi.project.Project;
import com.intellij.util.net.HttpConfigurable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.Random;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.slf4j.Logger;

/**
 * This class is responsible for uploading apks and images
 */
public class SampleFileHelper {
    private static final Logger logger = SecurityLoggerFactory.getLogger(SampleFileHelper.class);
    /**
     * Holds one or more URLs joined by commas, which are split apart for each upload.
     */
    private static final String UPLOAD_APK_URL =
            IdeProperties.getURLofDeveco("cloud.test.upload.apk.url");
    /**
     * The attempt count is measured against this value. The index of the retry URL is EXCUTE_TIMES
     * minus the remaining count, and the output warning appears when the counter first drops to
     * EXCUTE_TIMES - 1.
     */
    private static final int EXCUTE_TIMES = 5;
    /**
     * Used only so the static uploadFile can call the instance method executeMultiPartRequest.
     */
    private static SampleFileHelper fileUpload = new SampleFileHelper();

    private SampleFileHelper() {
    }

    /**
     * send a request
     *
     * @param httpRequestBase the httpRequestBase
     * @param returnMsg the returnMsg
     * @param project the project
     * @return the String
     */
    private static String executeRequest(HttpRequestBase httpRequestBase, ReturnMsg returnMsg, Project project) {
        String responseString = "";
        // Works on a local copy of the counter and writes it back to returnMsg only on the paths
        // that change it.
        int executeTimes = returnMsg.getExecuteTimes();
        CloseableHttpClient client = HttpClient.getInstance().getHttpClient();
        CloseableHttpResponse response = null;
        try {
            response = client.execute(httpRequestBase);
            if (response != null) {
                responseString = HttpClient.getInstance().getString(response);
                // Both 200 and 503 set the counter to 0, which ends the upload loop. A 503 is
                // treated as an expired token and shows the token dialog, with no retry.
                if (response.getStatusLine().getStatusCode() == 200) {
                    logger.info("upload apk success!");
                    returnMsg.setExecuteTimes(0);
                } else if (response.getStatusLine().getStatusCode() == 503) {
                    logger.info("the jwt is expired");
                    TokenUtils.showTokenInvalidDialog(project);
                    returnMsg.setExecuteTimes(0);
                } else {
                    executeTimes--;
                    if (executeTimes == EXCUTE_TIMES - 1) {
                        DevEcoOutput.showWarningActivateDevEcoOutput(project, "The first connection timed out and will continue to retry 4 times");
                    }
                    returnMsg.setExecuteTimes(executeTimes);
                    logger.info("Get cloud test device failed, the response code is {}",
                            response.getStatusLine().getStatusCode());
                }
            } else {
                logger.info("upload apk error connection");
            }
        } catch (IOException e) {
            // A failed connection uses up one attempt without writing a warning to the output.
            executeTimes--;
            returnMsg.setExecuteTimes(executeTimes);
        } finally {
            // The response body has already been read into responseString, so closing the response
            // here loses nothing.
            IOUtils.closeQuietly(response);
        }
        // The body is returned even for a status other than 200, and the caller's "group" check
        // decides whether the upload succeeded.
        return responseString;
    }

    /**
     * upload apk
     *
     * @param file the file
     * @param project the project
     * @param fileProgress the progress
     * @return the String
     * @throws UploadException - upload exception
     * @throws MsgException - msg exception
     */
    public static String uploadFile(File file, Project project, FileBodyProgress.FileProgress fileProgress) throws UploadException, MsgException {
        String result = "";
        BufferedReader fr = null;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        try {
            // the first time check
            File localFile = new File(file.getCanonicalPath());
            if (!localFile.exists()) {
                logger.info("The uploaded file does not exist locally: {}, delay 5 seconds to retry..", file.getCanonicalPath());
                // Waits once for 5 seconds so a file that is still being written can appear. If
                // the thread is interrupted, this surfaces as an UploadException.
                Thread.sleep(5 * 1000);
                //the second time check
                localFile = new File(file.getCanonicalPath());
                if (!localFile.exists()) {
                    throw new MsgException("The file is not found");
                }
            }

            fis = new FileInputStream(file.getCanonicalPath());
            isr = new InputStreamReader(fis, "UTF-8");
            fr = new BufferedReader(isr);
            // Reads a single character only to reject an empty file. The upload itself reads the
            // file separately through FileBodyProgress.
            if (fr.read() == -1) {
                logger.info("The file is empty");
                throw new MsgException("The file is empty!");
            }
            result = fileUpload.executeMultiPartRequest(
                    UPLOAD_APK_URL, localFile, localFile.getName(), project, fileProgress);
        } catch (IOException | InterruptedException e) {
            logger.info("upload file exception：{}", e);
            // IOException and InterruptedException are wrapped as UploadException. MsgException
            // from the checks or from the request passes through unchanged.
            throw new UploadException("error:" + e);
        } finally {
            IOUtils.closeQuietly(fr);
            IOUtils.closeQuietly(isr);
            IOUtils.closeQuietly(fis);
        }
        return result;
    }

    private String executeMultiPartRequest(String urlString, File file, String fileName, Project project,
                                           FileBodyProgress.FileProgress fileProgress) throws MsgException {
        String[] urlStringList = urlString.split(",");
        String returnStr = "";
        String urlStr = "";
        ReturnMsg returnMsg = new ReturnMsg();
        try {
            // One entity is built and attached to the new post made for each attempt.
            MultipartEntity entity = new MultipartEntity();
            FileBodyProgress bin = new FileBodyProgress(file, fileProgress);

            // Upload the file flow under the attachment label
            entity.addPart("attachment", bin);

            boolean firstUpload = true;
            Random random = new SecureRandom();
            while (returnMsg.getExecuteTimes() > 0) {

                // the first attempt picks a random url (not the last one), retries follow the list by attempt count
                if (firstUpload && urlStringList.length > 2) {
                    firstUpload = false;
                    urlStr = urlStringList[random.nextInt(urlStringList.length - 1)];
                } else if (EXCUTE_TIMES - returnMsg.getExecuteTimes() > urlStringList.length - 1) {
                    urlStr = urlStringList[urlStringList.length - 1];
                } else {
                    urlStr = urlStringList[EXCUTE_TIMES - returnMsg.getExecuteTimes()];
                }

                HttpPost postRequest = new HttpPost(urlStr);
                postRequest.setEntity(entity);
                // The CSRF header is sent only when the shared HTTP client holds a token.
                if (HttpClient.getInstance().getCsrfToken() != null) {
                    postRequest.setHeader("X-CSRF-Token", HttpClient.getInstance().getCsrfToken());
                }

                postRequest.setHeader("jwtToken", LoginAccount.getInstance().getToken());
                postRequest.setHeader("ajaxRequest", "true");

                // The request config from the HTTP client is applied only when the IDE's HTTP
                // proxy setting is on.
                if (HttpConfigurable.getInstance().USE_HTTP_PROXY) {
                    postRequest.setConfig(HttpClient.getInstance().getRequestConfig(false, false));
                }
                // returnStr is overwritten on every attempt, so only the last response is checked
                // below.
                returnStr = executeRequest(postRequest, returnMsg, project);
            }
            // Any final response that is empty or lacks "group", including one with status 200,
            // makes the upload fail.
            if (returnStr.equals("") || !returnStr.contains("group")) {
                throw new MsgException("error:fail to upload files after 5 times, returnStr:===" + returnStr + "===");
            }
        } catch (SampleFileException e) {
            throw e;
        } finally {
            logger.info("");
        }
        return returnStr;
    }
}
