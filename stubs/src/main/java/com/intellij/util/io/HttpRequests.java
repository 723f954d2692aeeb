// Stand-in for the IntelliJ Platform's HttpRequests (com.intellij.util.io.HttpRequests), which Debian's 183 jars
// lack: HTTP GET requests through java.net: connect and read the answer as text or bytes, or save it to a file.
// The proxy of HttpConfigurable is used when it is set.
package com.intellij.util.io;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.net.HttpConfigurable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class HttpRequests {
    private static final int CONNECTION_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 60000;

    private HttpRequests() {
    }

    /** What a request's processor works on. */
    public interface Request {
        @NotNull
        String getURL();

        @NotNull
        URLConnection getConnection() throws IOException;

        @NotNull
        InputStream getInputStream() throws IOException;

        @NotNull
        byte[] readBytes(@Nullable ProgressIndicator indicator) throws IOException;

        @NotNull
        String readString() throws IOException;

        @NotNull
        File saveToFile(@NotNull File file, @Nullable ProgressIndicator indicator) throws IOException;
    }

    /** Reads a request's answer. */
    public interface RequestProcessor<T> {
        T process(@NotNull Request request) throws IOException;
    }

    /** An HTTP status other than 2xx. */
    public static class HttpStatusException extends IOException {
        private final int myStatusCode;
        private final String myUrl;

        public HttpStatusException(@NotNull String message, int statusCode, @NotNull String url) {
            super(message);
            myStatusCode = statusCode;
            myUrl = url;
        }

        public int getStatusCode() {
            return myStatusCode;
        }

        @NotNull
        public String getUrl() {
            return myUrl;
        }

        @Override
        public String toString() {
            return super.toString() + ". Status=" + myStatusCode + ", Url=" + myUrl;
        }
    }

    @NotNull
    public static RequestBuilder request(@NotNull String url) {
        return new RequestBuilder(url);
    }

    /** The settings of one request, and the calls that send it. */
    public static final class RequestBuilder {
        private final String myUrl;
        private int myConnectTimeout = CONNECTION_TIMEOUT;
        private int myReadTimeout = READ_TIMEOUT;
        private String myUserAgent;
        private String myAccept;

        RequestBuilder(String url) {
            myUrl = url;
        }

        @NotNull
        public RequestBuilder connectTimeout(int milliseconds) {
            myConnectTimeout = milliseconds;
            return this;
        }

        @NotNull
        public RequestBuilder readTimeout(int milliseconds) {
            myReadTimeout = milliseconds;
            return this;
        }

        @NotNull
        public RequestBuilder userAgent(@Nullable String userAgent) {
            myUserAgent = userAgent;
            return this;
        }

        @NotNull
        public RequestBuilder accept(@Nullable String mimeType) {
            myAccept = mimeType;
            return this;
        }

        public <T> T connect(@NotNull RequestProcessor<T> processor) throws IOException {
            RequestImpl request = new RequestImpl(this);
            try {
                return processor.process(request);
            } finally {
                request.close();
            }
        }

        /** Connects and returns the HTTP status code without reading the answer. */
        public int tryConnect() throws IOException {
            // A status of 300 or more, other than 304, makes getConnection throw
            // HttpStatusException here, so this stub's tryConnect throws where the platform's
            // returns the status code.
            return connect(request -> {
                URLConnection connection = request.getConnection();
                return connection instanceof HttpURLConnection ? ((HttpURLConnection) connection).getResponseCode() : 200;
            });
        }

        @NotNull
        public String readString() throws IOException {
            return connect(Request::readString);
        }

        @NotNull
        public byte[] readBytes(@Nullable ProgressIndicator indicator) throws IOException {
            return connect(request -> request.readBytes(indicator));
        }

        public void saveToFile(@NotNull File file, @Nullable ProgressIndicator indicator) throws IOException {
            connect(request -> request.saveToFile(file, indicator));
        }
    }

    private static final class RequestImpl implements Request {
        private final RequestBuilder myBuilder;
        private URLConnection myConnection;
        private InputStream myInputStream;

        RequestImpl(RequestBuilder builder) {
            myBuilder = builder;
        }

        @NotNull
        @Override
        public String getURL() {
            return myBuilder.myUrl;
        }

        @NotNull
        @Override
        public URLConnection getConnection() throws IOException {
            if (myConnection == null) {
                URL url = new URL(myBuilder.myUrl);
                HttpConfigurable proxy = HttpConfigurable.getInstance();
                URLConnection connection = proxy.USE_HTTP_PROXY && proxy.isHttpProxyEnabledForUrl(myBuilder.myUrl)
                        ? url.openConnection(proxy.createProxy()) : url.openConnection();
                connection.setConnectTimeout(myBuilder.myConnectTimeout);
                connection.setReadTimeout(myBuilder.myReadTimeout);
                if (myBuilder.myUserAgent != null) {
                    connection.setRequestProperty("User-Agent", myBuilder.myUserAgent);
                }
                if (myBuilder.myAccept != null) {
                    connection.setRequestProperty("Accept", myBuilder.myAccept);
                }
                // Redirects are left to java.net, which does not follow one that changes protocol,
                // such as http to https; the platform's HttpRequests follows redirects itself, up
                // to a limit.
                connection.connect();
                if (connection instanceof HttpURLConnection) {
                    int status = ((HttpURLConnection) connection).getResponseCode();
                    if (status >= 300 && status != HttpURLConnection.HTTP_NOT_MODIFIED) {
                        myConnection = connection;
                        throw new HttpStatusException("Request failed with status code " + status, status, myBuilder.myUrl);
                    }
                }
                myConnection = connection;
            }
            return myConnection;
        }

        @NotNull
        @Override
        public InputStream getInputStream() throws IOException {
            if (myInputStream == null) {
                myInputStream = getConnection().getInputStream();
            }
            return myInputStream;
        }

        @NotNull
        @Override
        public byte[] readBytes(@Nullable ProgressIndicator indicator) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(getInputStream(), out, indicator);
            return out.toByteArray();
        }

        @NotNull
        @Override
        public String readString() throws IOException {
            byte[] bytes = readBytes(null);
            return new String(bytes, charset());
        }

        private Charset charset() throws IOException {
            String type = getConnection().getContentType();
            if (type != null) {
                for (String part : type.split(";")) {
                    String p = part.trim();
                    if (p.toLowerCase(java.util.Locale.ROOT).startsWith("charset=")) {
                        try {
                            return Charset.forName(p.substring("charset=".length()).replace("\"", ""));
                        } catch (IllegalArgumentException ignored) {
                            break;
                        }
                    }
                }
            }
            return StandardCharsets.UTF_8;
        }

        @NotNull
        @Override
        public File saveToFile(@NotNull File file, @Nullable ProgressIndicator indicator) throws IOException {
            FileUtil.createParentDirs(file);
            try (OutputStream out = Files.newOutputStream(file.toPath())) {
                copy(getInputStream(), out, indicator);
            } catch (IOException e) {
                FileUtil.delete(file);
                throw e;
            }
            return file;
        }

        private void copy(InputStream in, OutputStream out, ProgressIndicator indicator) throws IOException {
            long total = getConnection().getContentLengthLong();
            long done = 0;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (indicator != null) {
                    indicator.checkCanceled();
                    if (total > 0) {
                        indicator.setFraction((double) (done + n) / total);
                    }
                }
                out.write(buffer, 0, n);
                done += n;
            }
        }

        void close() {
            try {
                if (myInputStream != null) {
                    myInputStream.close();
                }
            } catch (IOException ignored) {
                // nothing left to read
            }
            if (myConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) myConnection).disconnect();
            }
        }
    }
}
