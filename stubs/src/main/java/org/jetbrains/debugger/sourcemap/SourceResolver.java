// Stand-in for the IntelliJ JavaScript debugger's source resolver (org.jetbrains.debugger.sourcemap, not in Debian's 183 jars).
package org.jetbrains.debugger.sourcemap;

import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the raw "sources" of a source map into absolute URLs: a source with a scheme ({@code webpack:///},
 * {@code file:}, {@code http:}) stays as it is, a relative one is resolved against the base URL.
 */
public class SourceResolver {
    private final String[] canonicalizedUrls;
    private final List<String> sourceContents;

    /**
     * @param rawSources the "sources" array of the map (after "sourceRoot" is prefixed)
     * @param trimFileScheme whether a {@code file://} prefix is dropped from the results
     * @param baseUrl the URL (or path) of the map's directory; its {@code toString()} is used
     * @param sourceContents the "sourcesContent" array, or null
     * @param baseUrlIsFile whether baseUrl names the map file itself rather than its directory
     */
    public SourceResolver(List<String> rawSources, boolean trimFileScheme, Object baseUrl, List<String> sourceContents,
            boolean baseUrlIsFile) {
        this.sourceContents = sourceContents;
        String base = baseUrl == null ? null : baseUrl.toString();
        canonicalizedUrls = new String[rawSources.size()];
        for (int i = 0; i < canonicalizedUrls.length; i++) {
            String url = resolve(rawSources.get(i), base, baseUrlIsFile);
            if (trimFileScheme && url.startsWith("file://")) {
                url = url.substring("file://".length());
            }
            canonicalizedUrls[i] = url;
        }
    }

    private static String resolve(String raw, String base, boolean baseIsFile) {
        if (raw == null) {
            return "";
        }
        if (base == null || base.isEmpty() || raw.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            return raw;
        }
        String dir = base.replace('\\', '/');
        if (baseIsFile) {
            int slash = dir.lastIndexOf('/');
            dir = slash >= 0 ? dir.substring(0, slash + 1) : "";
        } else if (!dir.endsWith("/")) {
            dir += "/";
        }
        if (raw.startsWith("/")) {
            return raw;
        }
        try {
            if (dir.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
                return new URI(dir.replace(" ", "%20")).resolve(raw.replace(" ", "%20")).toString().replace("%20", " ");
            }
            return Paths.get(dir).resolve(raw).normalize().toString().replace('\\', '/');
        } catch (Exception e) {
            return dir + raw;
        }
    }

    /** The resolved URLs, index for index with the map's sources. */
    public String[] getCanonicalizedUrls() {
        return canonicalizedUrls.clone();
    }

    /** The embedded text of a source, or null. */
    public String getSourceContent(int index) {
        return sourceContents == null || index >= sourceContents.size() ? null : sourceContents.get(index);
    }

    /** The index of a resolved URL, or -1. */
    public int getSourceIndex(String url) {
        for (int i = 0; i < canonicalizedUrls.length; i++) {
            if (canonicalizedUrls[i].equals(url)) {
                return i;
            }
        }
        return -1;
    }
}
