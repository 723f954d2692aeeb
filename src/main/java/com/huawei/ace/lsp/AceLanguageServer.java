/*
 * Builds the Node.js command line that launches an ACE language server script. Subclasses supply
 * the file type and the server file name. getStartCommand joins the Node executable from
 * NodeFinder, an optional inspect flag, the canonical path of the script found under an ace-server
 * directory, and a transport flag. If Node or the script cannot be found, the result is an empty
 * array rather than an exception, and a missing script is also shown to the user as an error
 * notification.
 */
package com.huawei.ace.lsp;

import com.huawei.ace.utils.AcePluginInfo;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.SystemProperties;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import org.apache.commons.io.FileUtils;

/**
 * ACE language server started with Node.js
 */
public abstract class AceLanguageServer {
    private static final Logger LOGGER = Logger.getInstance(AceLanguageServer.class);

    private boolean isInspect = false;

    /**
     * -1 yields a bare --inspect; any other value, e.g. 9229, yields --inspect=9229.
     */
    private int inspectPort = -1;

    /**
     * Together with socketPort this decides the last argument; the port is read only when the kind
     * is not STDIO.
     */
    private TransportKind transportKind = TransportKind.STDIO;

    private int socketPort = -1;

    /**
     * getFileType for LSP server
     *
     * @return file type
     */
    public abstract Optional<FileType> getFileType();

    /**
     * getSupportExtensions for LSP server
     *
     * @return extensions
     */
    public Optional<String> getSupportExtensions() {
        final Optional<FileType> fileType = getFileType();
        // Empty when the subclass reports no file type; otherwise it holds the type's default
        // extension.
        return fileType.map(FileType::getDefaultExtension);
    }

    private boolean serverExists(File server) {
        if (server == null) {
            return false;
        }
        // A name without an extension is checked with .js appended to its canonical path: a file
        // named server is looked up as server.js, while server.js is checked unchanged.
        String extension = FileUtilRt.getExtension(server.getName());
        String newName = FileUtil.toCanonicalPath(server.getPath(), File.separatorChar);
        if (StringUtil.isEmpty(extension)) {
            extension = ".js";
            newName += extension;
        }
        return FileUtil.exists(newName);
    }

    /**
     * getStartCommand
     *
     * @return start command array
     */
    String[] getStartCommand() {
        final List<String> cmds = new ArrayList<>();
        final String nodePath = NodeFinder.getNodePath();
        // No usable Node means no command; the loader treats an empty array as a reason to skip
        // registration.
        if (StringUtil.isEmpty(nodePath)) {
            return new String[]{};
        }
        cmds.add(nodePath);

        if (isInspect) {
            if (inspectPort == -1) {
                cmds.add("--inspect");
            } else {
                cmds.add(String.format(Locale.ROOT, "--inspect=%d", inspectPort));
            }
        }

        try {
            // Base path and server file are joined by plain string concatenation with no separator
            // inserted, so getServerFile's value is appended to the canonical directory exactly as
            // returned.
            final File serverPath = FileUtils.getFile(getServerBasePath() + getServerFile());
            if (!serverExists(serverPath)) {
                throw new IOException(String.format(Locale.ROOT, "The language server of [%s] does not exist.",
                            getSupportExtensions()));
            }
            cmds.add(serverPath.getCanonicalPath());
        } catch (IOException e) {
            final Project project = ProjectManager.getInstance().getDefaultProject();
            Notifications.Bus.notify(new Notification("ACE Messages",
                    AcePluginInfo.getPluginName(), e.getLocalizedMessage(), NotificationType.ERROR), project);
            LOGGER.error(e);
            return new String[]{};
        }

        // Added after the script path, so Node passes it to the script as an argument instead of
        // reading it as its own option.
        final String transportKindParam = getTransportKindParam();
        if (transportKindParam.length() > 0) {
            cmds.add(transportKindParam);
        }
        return cmds.toArray(new String[]{});
    }

    /**
     * is inspect node, used to debug the language server
     *
     * @return isInspect
     */
    public boolean isInspect() {
        return isInspect;
    }

    /**
     * set inspect node, used to debug the language server
     *
     * @param inspect inspect
     */
    public void setInspect(boolean inspect) {
        this.isInspect = inspect;
    }

    private TransportKind getTransportKind() {
        return transportKind;
    }

    /**
     * getServerFile
     *
     * @return server file
     */
    protected abstract String getServerFile();

    private int getSocketPort() {
        return this.socketPort;
    }

    /**
     * Searches three places in order: ace-server inside the ACE plugin directory, then under the
     * IDE home, then under the user home. The first existing directory is returned as a canonical
     * path; if none exists, an IOException is thrown.
     */
    private String getServerBasePath() throws IOException {
        // ensure first find ace-server in the ACE plugin directory.
        final Optional<String> acePluginPath = getAcePluginPath();
        if (acePluginPath.isPresent()) {
            File serverBase = FileUtils.getFile(acePluginPath.get(), "ace-server");
            if (serverBase.exists() && serverBase.isDirectory()) {
                return FileUtil.toCanonicalPath(serverBase.getPath());
            }
        }
        String ideHome = PathManager.getHomePath();
        File serverBase = FileUtils.getFile(ideHome, "ace-server");
        if (!serverBase.exists() || !serverBase.isDirectory()) {
            serverBase = FileUtils.getFile(SystemProperties.getUserHome(), "ace-server");
        }
        if (!serverBase.exists() || !serverBase.isDirectory()) {
            throw new IOException("ACE service not available.");
        }
        return FileUtil.toCanonicalPath(serverBase.getPath());

    }

    private Optional<String> getAcePluginPath() {
        final Optional<IdeaPluginDescriptor> plugin =
                Optional.ofNullable(PluginManager.getPlugin(PluginId.getId("com.huawei.ace")));
        // A descriptor without a path maps to null, which Optional.map turns into an empty result.
        return plugin.map(descriptor -> {
            final File path = descriptor.getPath();
            if (path != null) {
                return FileUtil.toCanonicalPath(path.getPath());
            }
            return null;
        });
    }

    private String getTransportKindParam() {
        if (getTransportKind() == TransportKind.STDIO) {
            return "--stdio";
        }
        // For SOCKET, a port of 2089 gives --socket=2089.
        return String.format(Locale.ROOT, "--socket=%d", getSocketPort());
    }
}
