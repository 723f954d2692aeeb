// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij.client.languageserver.serverdefinition;

import com.intellij.openapi.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Collections;
import java.util.Map;

/** How to start a language server for files of some extensions: its streams come from {@link #start}. */
public abstract class LanguageServerDefinition {
    /** The extensions served, separated by ','. */
    public final String ext;
    /** Language id per extension, for didOpen. */
    protected final Map<String, String> languageIds;

    protected LanguageServerDefinition(String ext, Map<String, String> languageIds) {
        this.ext = ext;
        this.languageIds = languageIds == null ? Collections.emptyMap() : languageIds;
    }

    /** Starts the server in the given working directory; gives the server's output and input streams. */
    public abstract Pair<InputStream, OutputStream> start(String workingDir) throws IOException;

    /** Stops the server started for the working directory. */
    public abstract void stop(String workingDir);

    /** The "initializationOptions" of the initialize request for a workspace root. */
    public Object getInitializationOptions(URI rootUri) {
        return null;
    }

    /** The LSP language id of a file extension. */
    public String languageIdFor(String extension) {
        return languageIds.getOrDefault(extension, extension);
    }

    /** Whether this definition serves the extension. */
    public boolean serves(String extension) {
        for (String e : ext.split(",")) {
            if (e.trim().equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " for " + ext;
    }
}
