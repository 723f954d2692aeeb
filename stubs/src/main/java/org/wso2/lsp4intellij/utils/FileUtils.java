// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij.utils;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Paths;

/** File URIs for files, editors and projects, in one form ({@code file:///path}) so they compare equal. */
public final class FileUtils {
    private FileUtils() {
    }

    /** The URI of a path. */
    public static String pathToUri(String path) {
        if (path == null) {
            return null;
        }
        return normalize(Paths.get(path).toAbsolutePath().normalize().toUri().toString());
    }

    /** Puts a file URI in one form: {@code file:///path} with no trailing slash. */
    public static String normalize(String uri) {
        if (uri == null) {
            return null;
        }
        String result = uri;
        if (!result.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            return pathToUri(result);
        }
        if (result.startsWith("file:") && !result.startsWith("file:///")) {
            result = "file:///" + result.substring("file:".length()).replaceFirst("^/+", "");
        }
        while (result.endsWith("/") && !result.endsWith(":///")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public static String projectToUri(Project project) {
        return project == null || project.getBasePath() == null ? null : pathToUri(project.getBasePath());
    }

    public static String VFSToURI(VirtualFile file) {
        return file == null ? null : pathToUri(file.getPath());
    }

    public static String editorToURIString(Editor editor) {
        return VFSToURI(FileDocumentManager.getInstance().getFile(editor.getDocument()));
    }

    /** The file of a URI, or null. */
    public static VirtualFile URIToVFS(String uri) {
        try {
            File file = new File(new URI(normalize(uri)));
            return VirtualFileManager.getInstance().findFileByUrl("file://" + file.getPath().replace('\\', '/'));
        } catch (URISyntaxException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The extension of a URI's file name, or "". */
    public static String extensionOf(String uri) {
        int slash = uri.lastIndexOf('/');
        int dot = uri.lastIndexOf('.');
        return dot > slash ? uri.substring(dot + 1) : "";
    }
}
