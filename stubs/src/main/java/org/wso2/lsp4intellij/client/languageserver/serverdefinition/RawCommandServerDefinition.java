// Stand-in for lsp4intellij (org.wso2.lsp4intellij, the LSP client library for IntelliJ; the code uses a modified copy no registry serves).
package org.wso2.lsp4intellij.client.languageserver.serverdefinition;

import com.intellij.openapi.util.Pair;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A language server started as a process from a command line; it speaks LSP on its stdin and stdout. */
public class RawCommandServerDefinition extends LanguageServerDefinition {
    protected final String[] command;
    private final Map<String, Process> processes = new ConcurrentHashMap<>();

    public RawCommandServerDefinition(String ext, Map<String, String> languageIds, String[] command) {
        super(ext, languageIds);
        this.command = command;
    }

    public RawCommandServerDefinition(String ext, String[] command) {
        this(ext, null, command);
    }

    @Override
    public Pair<InputStream, OutputStream> start(String workingDir) throws IOException {
        ProcessBuilder builder = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT);
        if (workingDir != null && new File(workingDir).isDirectory()) {
            builder.directory(new File(workingDir));
        }
        Process process = builder.start();
        processes.put(String.valueOf(workingDir), process);
        return Pair.create(process.getInputStream(), process.getOutputStream());
    }

    @Override
    public void stop(String workingDir) {
        Process process = processes.remove(String.valueOf(workingDir));
        if (process != null) {
            process.destroy();
        }
    }

    @Override
    public String toString() {
        return "RawCommandServerDefinition " + ext + " " + Arrays.toString(command);
    }
}
