/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.configurations.GeneralCommandLine
 * (not in Debian's 183 jars): an executable, its parameters, environment and working directory, started as
 * an operating-system process.
 */
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeneralCommandLine {
    private String exePath;
    private final List<String> parameters = new ArrayList<>();
    private final Map<String, String> environment = new LinkedHashMap<>();
    private File workDirectory;
    /**
     * The charset is fixed to the platform default here, while IntelliJ's command line lets
     * callers set it.
     */
    private final Charset charset = Charset.defaultCharset();

    public GeneralCommandLine() {
    }

    public GeneralCommandLine(String... command) {
        if (command.length > 0) {
            exePath = command[0];
            parameters.addAll(Arrays.asList(command).subList(1, command.length));
        }
    }

    public void setExePath(String exePath) {
        this.exePath = exePath;
    }

    public void setWorkDirectory(String path) {
        workDirectory = path == null ? null : new File(path);
    }

    public void setWorkDirectory(File directory) {
        workDirectory = directory;
    }

    public void addParameter(String parameter) {
        parameters.add(parameter);
    }

    public void addParameters(String... parameters) {
        this.parameters.addAll(Arrays.asList(parameters));
    }

    /** Variables added to (or replacing those of) the environment the process inherits. */
    public Map<String, String> getEnvironment() {
        return environment;
    }

    public Charset getCharset() {
        return charset;
    }

    /** The executable and the parameters, as the process gets them. */
    public List<String> getCommandLineList() {
        List<String> command = new ArrayList<>();
        command.add(exePath);
        command.addAll(parameters);
        return command;
    }

    /** The command line for showing: each part that holds a blank or a quote is quoted. */
    public String getCommandLineString() {
        StringBuilder text = new StringBuilder();
        for (String part : getCommandLineList()) {
            if (text.length() > 0) {
                text.append(' ');
            }
            if (part.isEmpty() || part.matches(".*[\\s\"].*")) {
                text.append('"').append(part.replace("\"", "\\\"")).append('"');
            } else {
                text.append(part);
            }
        }
        return text.toString();
    }

    public Process createProcess() throws ExecutionException {
        if (exePath == null || exePath.isEmpty()) {
            throw new ExecutionException("Executable is not specified");
        }
        if (workDirectory != null && !workDirectory.isDirectory()) {
            throw new ExecutionException("Cannot start process, the working directory '" + workDirectory
                + "' does not exist");
        }
        ProcessBuilder builder = new ProcessBuilder(getCommandLineList());
        // The process always starts from this JVM's environment plus the added variables, while
        // IntelliJ's command line can also start from no parent environment or the console's.
        builder.environment().putAll(environment);
        builder.directory(workDirectory);
        try {
            return builder.start();
        } catch (IOException e) {
            throw new ExecutionException(e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        return getCommandLineString();
    }
}
