/*
 * Collects include directories for a module from a compile_commands.json or compile_flags.txt that
 * sits directly in one of the module's content roots. Each source is parsed lazily on first use
 * and cached in a field. A listener on file-system changes drops the matching cache and publishes
 * CHANGED_TOPIC, so the next query parses the file again. A per-file lookup prefers the
 * compile-commands entry for that exact path and falls back to the flags list, which is shared by
 * all files. Every parsed path is resolved against a base directory and normalized, so lookups and
 * comparisons use one string form.
 */
package com.huawei.ideacpp.externals;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleComponent;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.util.messages.Topic;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompileInfoComponent implements ModuleComponent {
    /**
     * Published synchronously after either cache is cleared. ModuleSdkIncludesComponent subscribes
     * to it and syncs the module's include libraries again.
     */
    public static final Topic<CompileInfoChanged> CHANGED_TOPIC = new Topic("Changes to compile info", CompileInfoChanged.class);
    private static final Logger LOG = Logger.getInstance(CompileInfoComponent.class);
    /**
     * Matches -I followed by at most one space and then a single-quoted, double-quoted or bare
     * token, each captured in its own group. For cc -I inc -I'my dir' the matches yield inc and my
     * dir.
     */
    private static final Pattern INCLUDE_PATTERN = Pattern.compile("-I ?(?:'([^']+)'|\"([^\"]+)\"|(\\S+))");
    private final Module module;
    /**
     * Null means the data has not been loaded yet or the listener invalidated it, and the getter
     * then reloads it.
     */
    private CompileFlags compileFlags;
    /**
     * Follows the same rule as compileFlags: null means the getter must reload it.
     */
    private CompileCommands compileCommands;

    public CompileInfoComponent(Module module) {
        this.module = module;
        // Drop the cached compile info whenever one of its source files changes
        module.getMessageBus().connect(module).subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
            // Walks every event and skips those that have no file. A compile_flags.txt event
            // clears the flags cache and a compile_commands.json event clears the commands cache,
            // and each is followed by its own publish, so several matches in one batch publish
            // several times. Only the file name is checked, not the directory it is in.
            public void after(@NotNull List<? extends VFileEvent> events) {
                Iterator eventIterator = events.iterator();

                while(true) {
                    String fileName;
                    do {
                        VFileEvent event;
                        do {
                            if (!eventIterator.hasNext()) {
                                return;
                            }

                            event = (VFileEvent)eventIterator.next();
                        } while(event.getFile() == null);

                        fileName = event.getFile().getName();
                        if (fileName.equals("compile_flags.txt")) {
                            CompileInfoComponent.this.compileFlags = null;
                            module.getMessageBus().syncPublisher(CompileInfoComponent.CHANGED_TOPIC).onChange();
                        }
                    } while(!fileName.equals("compile_commands.json"));

                    CompileInfoComponent.this.compileCommands = null;
                    module.getMessageBus().syncPublisher(CompileInfoComponent.CHANGED_TOPIC).onChange();
                }
            }
        });
    }

    /**
     * Looks up the file's canonical path among the compile-commands keys. A file with no entry, or
     * whose entry had no -I flags and so was never stored, gets the compile_flags.txt list
     * instead, and that list is empty when the file is absent. Example: with an entry only for
     * /p/a.cpp, /p/b.cpp gets the flags list.
     */
    public final List<String> getIncludeDirectories(VirtualFile implementationFile) {
        List includeDirs;
        if ((includeDirs = this.getCompileCommands().getIncludeDirectories(implementationFile.getCanonicalPath())) != null) {
            return includeDirs;
        } else {
            return this.getCompileFlags().includeDirectories;
        }
    }

    /**
     * Returns the union of the include directories from both sources, keeping a directory only
     * when it exists in the local file system, has a canonical path and lies outside every content
     * root. A directory equal to a root counts as inside. Iteration follows a HashSet, so the
     * order is not stable, and each entry is the stored string rather than the canonical path.
     */
    public List<String> getAllExternalIncludeDirectories() {
        Set<String> result = new HashSet();
        Iterator directoriesIterator = this.getCompileCommands().includeDirectoriesByFile.values().iterator();

        while(directoriesIterator.hasNext()) {
            List<String> directories = (List)directoriesIterator.next();
            result.addAll(directories);
        }

        result.addAll(this.getCompileFlags().includeDirectories);
        List<String> externalDirectories = new ArrayList();
        VirtualFile[] contentRoots = ModuleRootManager.getInstance(this.module).getContentRoots();
        Iterator directoryIterator = result.iterator();

        while(directoryIterator.hasNext()) {
            String directory = (String)directoryIterator.next();
            VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByPath(directory);
            if (virtualFile != null) {
                String absolutePath;
                if ((absolutePath = virtualFile.getCanonicalPath()) != null) {
                    VirtualFile[] roots = contentRoots;
                    int rootCount = contentRoots.length;
                    boolean insideRoot = false;

                    // Every root is checked even after a match; the flag only records whether any
                    // root contains the directory.
                    for(int i = 0; i < rootCount; ++i) {
                        VirtualFile contentRoot = roots[i];
                        String contentRootPath;
                        if ((contentRootPath = contentRoot.getCanonicalPath()) != null && FileUtil.isAncestor(contentRootPath, absolutePath, false)) {
                            insideRoot = true;
                        }
                    }

                    if (!insideRoot) {
                        externalDirectories.add(directory);
                    }
                }
            }
        }

        return externalDirectories;
    }

    /**
     * The first content root that holds compile_flags.txt wins. When no root has one, an empty
     * result is cached as well, so the roots are not searched again until the listener clears the
     * field.
     */
    private CompileFlags getCompileFlags() {
        CompileFlags cached;
        if ((cached = this.compileFlags) != null) {
            return cached;
        } else {
            VirtualFile[] contentRoots;
            int rootCount = (contentRoots = ModuleRootManager.getInstance(this.module).getContentRoots()).length;

            for(int i = 0; i < rootCount; ++i) {
                VirtualFile compileFlagsPath = contentRoots[i].findChild("compile_flags.txt");
                if (compileFlagsPath != null && compileFlagsPath.exists()) {
                    return this.compileFlags = parseCompileFlags(compileFlagsPath);
                }
            }

            return this.compileFlags = new CompileFlags();
        }
    }

    /**
     * Reads the file as UTF-8 with one flag per line, and trimming lets CRLF endings work too.
     * -Ifoo adds foo directly, while a lone -I takes the next line as the path. Paths resolve
     * against the file's own directory: with the file in /p/build, -I../inc gives /p/inc. A read
     * failure logs a warning and yields an empty list.
     */
    private static CompileFlags parseCompileFlags(VirtualFile compileFlagsPath) {
        try {
            byte[] bytes = compileFlagsPath.contentsToByteArray();
            String[] lines;
            int lineCount = (lines = (new String(bytes, StandardCharsets.UTF_8)).split("\n")).length;
            List<String> includeDirectories = new ArrayList();
            String baseDirectory = compileFlagsPath.getParent().getPath();
            // Set when "-I" stood alone, so the next line is the include path
            boolean lastWasBareI = false;

            for(int i = 0; i < lineCount; ++i) {
                String line = lines[i].trim();
                if (lastWasBareI) {
                    includeDirectories.add(resolvePath(baseDirectory, line));
                    lastWasBareI = false;
                } else if (line.equals("-I")) {
                    lastWasBareI = true;
                } else if (line.startsWith("-I")) {
                    String includeDirectory = line.substring(2);
                    includeDirectories.add(resolvePath(baseDirectory, includeDirectory));
                }
            }

            return new CompileFlags(includeDirectories);
        } catch (IOException e) {
            LOG.warn(e.toString());
            return new CompileFlags();
        }
    }

    /**
     * Uses the same search order and empty-result caching as getCompileFlags, applied to
     * compile_commands.json.
     */
    private CompileCommands getCompileCommands() {
        CompileCommands cached;
        if ((cached = this.compileCommands) != null) {
            return cached;
        } else {
            VirtualFile[] contentRoots;
            int rootCount = (contentRoots = ModuleRootManager.getInstance(this.module).getContentRoots()).length;

            for(int i = 0; i < rootCount; ++i) {
                VirtualFile compileCommandsPath = contentRoots[i].findChild("compile_commands.json");
                if (compileCommandsPath != null && compileCommandsPath.exists()) {
                    return this.compileCommands = parseCompileCommands(compileCommandsPath);
                }
            }

            return this.compileCommands = new CompileCommands();
        }
    }

    /**
     * Each array entry needs string fields "directory" and "file". A missing field raises
     * JSONException, which discards the whole file and returns an empty map. A "command" string is
     * scanned with INCLUDE_PATTERN and takes precedence over an "arguments" array. Include paths
     * resolve against the entry's directory. An entry is stored under its resolved file path only
     * if it found at least one include, and a later entry for the same path replaces an earlier
     * one.
     */
    private static CompileCommands parseCompileCommands(VirtualFile compileCommandsPath) {
        try {
            byte[] bytes = compileCommandsPath.contentsToByteArray();
            JSONArray compileCommandsArray = new JSONArray(new String(bytes, StandardCharsets.UTF_8));
            Map<String, List<String>> includeDirectoriesByFile = new HashMap();

            for(int i = 0; i < compileCommandsArray.length(); ++i) {
                JSONObject commandObject;
                String directory = (commandObject = compileCommandsArray.getJSONObject(i)).getString("directory");
                String file = commandObject.getString("file");
                List<String> includeDirectories = new ArrayList();
                if (commandObject.has("command")) {
                    String command = commandObject.getString("command");
                    Matcher m = INCLUDE_PATTERN.matcher(command);

                    while(m.find()) {
                        String includePath = extractIncludePath(m);
                        String resolvedIncludePath = resolvePath(directory, includePath);
                        includeDirectories.add(resolvedIncludePath);
                    }
                } else if (commandObject.has("arguments")) {
                    JSONArray argumentsArray = commandObject.getJSONArray("arguments");
                    // Set when "-I" stood alone, so the next argument is the include path
                    boolean lastWasBareI = false;

                    // Mirrors the compile_flags.txt parsing over array items, but the argument
                    // that follows a lone -I is used without trimming.
                    for(int j = 0; j < argumentsArray.length(); ++j) {
                        String argument = argumentsArray.getString(j);
                        if (lastWasBareI) {
                            String resolvedIncludePath = resolvePath(directory, argument);
                            includeDirectories.add(resolvedIncludePath);
                            lastWasBareI = false;
                        } else if (argument.trim().equals("-I")) {
                            lastWasBareI = true;
                        } else if (argument.startsWith("-I")) {
                            String includePath = argument.substring(2);
                            String resolvedIncludePath = resolvePath(directory, includePath);
                            includeDirectories.add(resolvedIncludePath);
                        }
                    }
                }

                if (!includeDirectories.isEmpty()) {
                    String fileFullPath = resolvePath(directory, file);
                    includeDirectoriesByFile.put(fileFullPath, includeDirectories);
                }
            }

            return new CompileCommands(includeDirectoriesByFile);
        } catch (JSONException | IOException e) {
            LOG.warn(e.toString());
            return new CompileCommands();
        }
    }

    /**
     * Keeps an absolute path and joins a relative one to directory, then normalizes either to drop
     * . and .. segments. The file system is not touched, so symlinks are not resolved. Example:
     * ("/p/build", "../inc") gives /p/inc, and ("/p", "/usr/include") gives /usr/include.
     */
    private static String resolvePath(String directory, String pathStr) {
        Path targetPath;
        if ((new File(pathStr)).isAbsolute()) {
            targetPath = Paths.get(pathStr);
        } else {
            targetPath = Paths.get(directory, pathStr);
        }

        String resolvedPath = targetPath.normalize().toString();
        return resolvedPath;
    }

    /**
     * Returns whichever of the three alternative groups matched, or an empty string if none of
     * them is set.
     */
    private static String extractIncludePath(Matcher m) {
        for(int i = 1; i <= m.groupCount(); ++i) {
            if (m.group(i) != null) {
                return m.group(i);
            }
        }

        return "";
    }

    public interface CompileInfoChanged {
        void onChange();
    }

    /**
     * Holds include directories keyed by normalized absolute source path. The no-argument form is
     * the empty result used when the file is absent or cannot be parsed.
     */
    private static class CompileCommands {
        private final Map<String, List<String>> includeDirectoriesByFile;

        public CompileCommands() {
            this.includeDirectoriesByFile = new HashMap();
        }

        public CompileCommands(Map<String, List<String>> includeDirectoriesByFile) {
            this.includeDirectoriesByFile = includeDirectoriesByFile;
        }

        @Nullable
        public final List<String> getIncludeDirectories(String file) {
            return (List)this.includeDirectoriesByFile.get(file);
        }
    }

    /**
     * Holds one include list that applies to every file. The no-argument form holds an immutable
     * empty list.
     */
    private static class CompileFlags {
        final List<String> includeDirectories;

        CompileFlags() {
            this(Collections.emptyList());
        }

        CompileFlags(List<String> includeDirectories) {
            this.includeDirectories = includeDirectories;
        }
    }
}
