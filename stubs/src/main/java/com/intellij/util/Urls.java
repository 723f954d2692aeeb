// Stand-in for the IntelliJ Platform's Urls (com.intellij.util.Urls), which Debian's 183 jars lack: makes Url values
// from encoded URL text or from local paths. A local file's URL is file:///path, and prints as such.
package com.intellij.util;

import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

public final class Urls {
    private Urls() {
    }

    /** Parses "scheme://authority/path?params"; text without "://" is a path of the local file system. */
    @NotNull
    public static Url newFromEncoded(@NotNull String url) {
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return newLocalFileUrl(url);
        }
        String scheme = url.substring(0, schemeEnd);
        String rest = url.substring(schemeEnd + 3);
        int query = indexOfParameters(rest);
        String parameters = query < 0 ? null : rest.substring(query);
        if (query >= 0) {
            rest = rest.substring(0, query);
        }
        if ("file".equals(scheme) || "jar".equals(scheme)) {
            return new UrlImpl(scheme, null, rest.startsWith("/") ? rest : "/" + rest, parameters);
        }
        int slash = rest.indexOf('/');
        String authority = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash);
        return new UrlImpl(scheme, authority, path, parameters);
    }

    @NotNull
    public static Url newLocalFileUrl(@NotNull String path) {
        String normal = FileUtil.toSystemIndependentName(path);
        return new UrlImpl("file", null, normal.startsWith("/") ? normal : "/" + normal, null);
    }

    private static int indexOfParameters(String text) {
        int question = text.indexOf('?');
        int hash = text.indexOf('#');
        if (question < 0) {
            return hash;
        }
        return hash < 0 ? question : Math.min(question, hash);
    }

    private static final class UrlImpl implements Url {
        private final String myScheme;
        private final String myAuthority;
        private final String myPath;
        private final String myParameters;

        UrlImpl(String scheme, String authority, String path, String parameters) {
            myScheme = scheme;
            myAuthority = authority;
            myPath = path;
            myParameters = parameters;
        }

        @NotNull
        @Override
        public String getPath() {
            return myPath;
        }

        @Override
        public boolean isInLocalFileSystem() {
            return "file".equals(myScheme);
        }

        @Nullable
        @Override
        public String getScheme() {
            return myScheme;
        }

        @Nullable
        @Override
        public String getAuthority() {
            return myAuthority;
        }

        @Nullable
        @Override
        public String getParameters() {
            return myParameters;
        }

        @NotNull
        @Override
        public String toExternalForm() {
            String base = myScheme + "://" + (myAuthority == null ? "" : myAuthority) + myPath;
            return myParameters == null ? base : base + myParameters;
        }

        @NotNull
        @Override
        public Url trimParameters() {
            return myParameters == null ? this : new UrlImpl(myScheme, myAuthority, myPath, null);
        }

        @Override
        public String toString() {
            return toExternalForm();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof UrlImpl && toExternalForm().equals(((UrlImpl) o).toExternalForm());
        }

        @Override
        public int hashCode() {
            return Objects.hash(toExternalForm());
        }
    }
}
