/*
 * Stand-in for the SDK repository library of the SDK manager (com.huawei.repository), which no registry serves: the addresses of the SDK repository. The vendor's service
 * cannot be had: the system property sdk.repository.list names the package list, a file or an http://127.0.0.1 URL
 * (standin.sdkrepo.SdkRepoServer); licences and archives are found relative to it.
 */
package com.huawei.repository;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

public final class LoadUrls {
    public static final String LIST_PROPERTY = "sdk.repository.list";

    private LoadUrls() {
    }

    /** The address that answers the query for the components' metadata (the list's address; the lookup is not used). */
    public static String getQueryComponentMedataUrl(Object grsService) {
        return System.getProperty(LIST_PROPERTY);
    }

    /** The address of relative (null: the list itself) against the list's address. */
    public static String resolve(String list, String relative) throws IOException {
        if (relative != null && isUrl(relative)) {
            return relative;
        }
        if (isUrl(list)) {
            return relative == null ? list : new URL(new URL(list), relative).toString();
        }
        java.nio.file.Path path = Paths.get(list).toAbsolutePath();
        return (relative == null ? path : path.getParent().resolve(relative)).toUri().toString();
    }

    private static boolean isUrl(String location) {
        return location.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*");
    }

    /** The text at relative (null: the list itself) against the list's address. */
    public static String read(String list, String relative) throws IOException {
        try (InputStream in = new URL(resolve(list, relative)).openStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
