/*
 * Detects a compiler by looking for one of the subclass's executable names in a directory, then
 * runs that compiler to get its version, its default include search list and preprocessed output.
 * findCompiler is the common first step of these operations; when it finds nothing they return
 * null, an empty list or do nothing. Include lists are cached per language and home in pathCache,
 * so that query runs the compiler once per key for the life of the instance, while version and
 * preprocessing run it on every call.
 */
package com.huawei.ideacpp.sdk;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.projectRoots.AdditionalDataConfigurable;
import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.openapi.projectRoots.SdkModel;
import com.intellij.openapi.projectRoots.SdkModificator;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.openapi.util.io.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * C/C++类语言SDK类型的基类，提供公共实现
 */
public abstract class CishSdkTypeBase extends SdkType {
    private static final Logger log = Logger.getInstance(CishSdkTypeBase.class);

    /**
     * Keyed as langOption + ":" + sdkHome, e.g. "c++:/usr/bin", so lists for different homes stay
     * apart.
     */
    private ConcurrentHashMap<String, List<String>> pathCache = new ConcurrentHashMap<>();

    public CishSdkTypeBase(@NotNull String name) {
        super(name);
    }

    /**
     * Executable file names a home directory is searched for, checked in the set's own iteration
     * order.
     */
    protected abstract Set<String> getBinaryNames();


    @Override
    @Nullable
    public String suggestHomePath() {
        // Walks the PATH entries in order and returns the first directory holding a matching
        // compiler, not the compiler path; e.g. with PATH "/opt/bin:/usr/bin" and g++ only in
        // /usr/bin, it returns "/usr/bin".
        String pathValue = System.getenv("PATH");
        for (String dir : pathValue.split(File.pathSeparator)) {
            String found = findCompiler(dir);
            if (found != null) {
                return dir;
            }
        }
        return null;
    }

    @Nullable
    private static String findExecutable(final String path, final Set<String> execNames) {
        // A candidate must exist, be a regular file and be executable; the first name in iteration
        // order that passes wins, and its canonical path is returned.
        for (String execName : execNames) {
            File exec = new File(path, execName);
            if (exec.exists() && exec.isFile() && exec.canExecute()) {
                return FileUtil.toCanonicalPath(exec.getPath(), false);
            }
        }
        return null;
    }

    @Override
    public boolean isValidSdkHome(final String path) {
        String compiler = findCompiler(path);
        return (compiler != null);
    }

    @NotNull
    @Override
    public String suggestSdkName(@Nullable final String currentSdkName, final String sdkHome) {
        String fullPath = findCompiler(sdkHome);
        // The name is the compiler's file name without ".exe", e.g. "C:\mingw\bin\gcc.exe" gives
        // "gcc" and "/usr/bin/clang++" gives "clang++".
        return fullPath != null ? new File(fullPath).getName().replace(".exe", "") : "Unknown";
    }

    @Nullable
    @Override
    public String getVersionString(final String sdkHome) {
        String compiler = findCompiler(sdkHome);
        if (compiler == null) {
            return null;
        }
        final String[] args = new String[]{compiler, "--version"};
        String firstLine = null;
        ProcessBuilder processBuilder = new ProcessBuilder(args);
        try {
            Process process = processBuilder.start();
            try (BufferedReader processOutputReader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                firstLine = processOutputReader.readLine();
                String line;
                while ((line = processOutputReader.readLine()) != null) ;
                int result = process.waitFor();
                if (result != 0) {
                    // 执行编译器--version返回非0时不可靠，放弃返回version号
                    return null;
                }
            }
            catch (IOException | InterruptedException e) {
                // A read error or interruption after the first line was read is only logged, so
                // that line is still returned.
                log.warn(e);
            }
        } catch (IOException e2) {
            log.warn(e2);
        }
        return (firstLine != null) ? firstLine.trim() : null;
    }

    public abstract List<String> getIncludePaths(String sdkHome);

    /**
     * Gets the compiler's default include directories by reading its verbose preprocessing of an
     * empty input; an empty list is returned when no compiler is found or the run fails.
     */
    protected final List<String> collectIncludePaths(String sdkHome, String langOption) {
        String compiler = findCompiler(sdkHome);
        if (compiler == null) {
            return Collections.emptyList();
        }
        // A null from the mapping function stores nothing, so failed starts are retried on the
        // next call, while the empty list from a non-zero exit is cached.
        List<String> paths = pathCache.computeIfAbsent(langOption + ":" + sdkHome, lang -> {
            // With "-E -v" and "-" the compiler preprocesses standard input and prints its search
            // list to stderr, which is why the error stream is read.
            final String[] args = new String[]{compiler, "-x" + langOption, "-E", "-v", "-"};
            List<String> result = new ArrayList<>();
            boolean afterHeader = false;
            boolean headerFinished = false;

            ProcessBuilder processBuilder = new ProcessBuilder(args);
            try {
                Process process = processBuilder.start();
                try (OutputStreamWriter out = new OutputStreamWriter(process.getOutputStream())) {
                    try (InputStreamReader err = new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8)) {
                        try (BufferedReader processOutputReader = new BufferedReader(err)) {
                            // The stream is closed right after the newline so the compiler sees
                            // end of input and finishes; otherwise the read loop below would wait
                            // forever.
                            out.write("\n");
                            out.close();

                            String line;
                            // E.g. "#include "..." search starts here:", "#include <...> search
                            // starts here:", " /usr/include", "End of search list." yields
                            // ["/usr/include"]: both header lines are skipped and only lines
                            // between them and the end marker are kept.
                            while ((line = processOutputReader.readLine()) != null) {
                                // format:
                                // #include "..." search starts here:
                                // #include <...> search starts here:
                                // paths
                                // End of search list.
                                if (headerFinished) {
                                    continue;
                                }
                                if (line.startsWith("#include") && line.contains("starts here")) {
                                    afterHeader = true;
                                    continue;
                                }
                                if (!afterHeader) {
                                    continue;
                                }
                                if (line.startsWith("End of search list")) {
                                    headerFinished = true;
                                    continue;
                                }
                                result.add(FileUtil.toCanonicalPath(line.trim()));
                            }
                            int returnCode = process.waitFor();
                            if (returnCode != 0) {
                                // 执行$gcc -v，返回非0时不可靠，放弃返回include路径
                                return Collections.emptyList();
                            }
                        }
                        catch (IOException | InterruptedException e) {
                            log.warn(e);
                            return null;
                        }
                    }
                    catch (IOException e2) {
                        // This handler and the next catch failures from closing streams; they are
                        // only logged, and the list built so far is still returned and cached.
                        log.warn(e2);
                    }
                } catch (IOException e3) {
                    log.warn(e3);
                }
            } catch (IOException e) {
                log.warn(e);
                return null;
            }
            return result;
        });
        return paths != null ? paths : Collections.emptyList();
    }

    public abstract void preprocessToFile(String sdkHome, String include, String targetFile);

    /**
     * Writes the compiler's -E output for include into targetFile; nothing is written when no
     * compiler is found, the start fails or the compiler exits non-zero.
     */
    protected final void writePreprocessed(String sdkHome, String langOption, String include, String targetFile) {
        String compiler = findCompiler(sdkHome);
        if (compiler == null) {
            return;
        }
        File includeFile = new File(include);
        ProcessBuilder processBuilder = new ProcessBuilder();
        // For an absolute path the compiler runs in that file's directory with "-I.", so includes
        // are also searched there; a relative path is resolved against this process's working
        // directory.
        if (includeFile.isAbsolute()) {
            // run in the file's directory with "." on the include path
            processBuilder.command(compiler, "-x" + langOption, "-I.", "-E", include);
            processBuilder.directory(includeFile.getParentFile());
        }
        else {
            processBuilder.command(compiler, "-x" + langOption, "-E", include);
        }
        // stderr is discarded so diagnostics cannot fill an unread pipe and stall the stdout read.
        processBuilder.redirectError(ProcessBuilder.Redirect.DISCARD);
        String result = "";
        try {
            Process process = processBuilder.start();
            try (InputStreamReader err = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
                try (BufferedReader processOutputReader = new BufferedReader(err)) {
                    // Lines are joined with "\n", so line endings become "\n" and the trailing
                    // newline is dropped.
                    result = processOutputReader.lines().collect(Collectors.joining("\n"));
                    int returnCode = process.waitFor();
                    if (returnCode != 0) {
                        return;
                    }
                }
                catch (IOException | InterruptedException e) {
                    log.warn(e);
                    return;
                }
            }
            catch (IOException e2) {
                // Only a failure closing the reader lands here; it is logged and the collected
                // output is still written.
                log.warn(e2);
            }
        } catch (IOException e) {
            log.warn(e);
            return;
        }
        try {
            FileUtil.writeToFile(new File(targetFile), result);
        } catch (IOException e) {
            log.warn(e);
            return;
        }
    }

    /**
     * Returns the canonical compiler path in sdkHome or null; detection, naming, version,
     * include-path and preprocessing all start here.
     */
    public final String findCompiler(String sdkHome) {
        return findExecutable(sdkHome, getBinaryNames());
    }

    @Override
    @Nullable
    public AdditionalDataConfigurable createAdditionalDataConfigurable(@NotNull SdkModel sdkModel, @NotNull SdkModificator sdkModificator) {
        // No extra settings panel is offered, matching saveAdditionalData below, which stores
        // nothing.
        return null;
    }

    @Override
    public void saveAdditionalData(@NotNull SdkAdditionalData additionalData, @NotNull Element additional) {
    }

}
