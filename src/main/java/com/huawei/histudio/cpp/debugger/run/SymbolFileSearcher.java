/*
 * Collects the directories a native debugger should search for symbol files for a given set of
 * ABIs. findSymbolDirectories builds one insertion-ordered set from its sources in a fixed order.
 * First come the paths from the debugger state and the project's local symbol directories. When
 * ABIs are known, it then adds the APK facet's debug symbol folders, the per-ABI subfolders of
 * jniLibs, and native build outputs found by walking the module and its Android library
 * dependencies. Configured paths are walked on disk, and only folders that directly hold symbol
 * files are kept. Repeated directories collapse because the result is a set.
 */
package com.huawei.histudio.cpp.debugger.run;

import com.android.builder.model.AndroidArtifact;
import com.android.builder.model.AndroidLibrary;
import com.android.builder.model.Dependencies;
import com.android.builder.model.NativeArtifact;
import com.android.builder.model.SourceProvider;
import com.android.sdklib.devices.Abi;
import com.android.tools.idea.apk.ApkFacet;
import com.android.tools.idea.gradle.plugin.AndroidPluginGeneration;
import com.android.tools.idea.gradle.project.model.AndroidModuleModel;
import com.android.tools.idea.gradle.project.model.NdkModuleModel;
import com.android.tools.idea.gradle.project.model.NdkVariant;
import com.android.tools.idea.gradle.util.GradleUtil;
import com.android.utils.FileUtils;
import com.google.common.collect.Sets;
import com.huawei.histudio.cpp.debugger.run.editor.NativeAppDebuggerState;
import com.huawei.histudio.cpp.debugger.utils.DebuggerUtils;
import com.intellij.openapi.module.Module;
import com.intellij.util.containers.hash.HashSet;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.annotations.NotNull;

public class SymbolFileSearcher {
    /**
     * Source of user-configured symbol paths; when null, that source is skipped.
     */
    private NativeAppDebuggerState debuggerState;
    /**
     * ABIs of the target; when null, findSymbolDirectories stops after the configured and local
     * directories.
     */
    private List<Abi> abis;

    public SymbolFileSearcher(NativeAppDebuggerState state, List<Abi> abis) {
        this.debuggerState = state;
        this.abis = abis;
    }

    /**
     * A linked set keeps directories in the order the sources are visited, so earlier sources come
     * first when iterated. Facet-based sources sit behind null checks on androidFacet. IOException
     * comes from walking the configured paths.
     */
    public final Set<File> findSymbolDirectories(AndroidFacet androidFacet) throws IOException {
        Set<File> symDirs = Sets.newLinkedHashSet();
        if (debuggerState != null) {
            addSymbolDirectories(symDirs, debuggerState.getSymbolDirs());
        }

        if (androidFacet != null) {
            Module module = androidFacet.getModule();
            symDirs.addAll(DebuggerUtils.getLocalSymbolDirs(module.getProject()));
        }
        // The remaining sources are all filtered by ABI, so without ABIs only the first two
        // sources contribute.
        if (abis == null) {
            return symDirs;
        }

        if (Objects.nonNull(androidFacet)) {
            ApkFacet apkFacet = ApkFacet.getInstance(androidFacet.getModule());
            if (apkFacet != null) {
                Iterable<String> debugSymbolFolderPaths = apkFacet.getConfiguration().getDebugSymbolFolderPaths(abis);
                addSymbolDirectories(symDirs, debugSymbolFolderPaths);
            }
        }

        AndroidModuleModel androidModel = AndroidModuleModel.get(androidFacet);
        // A module without an Android model contributes no jniLibs folders.
        Collection<SourceProvider> sourceProviders = androidModel != null ? androidModel.getActiveSourceProviders() : Collections.emptyList();
        for (SourceProvider sourceProvider : sourceProviders) {
            for (File jniLibsDir : sourceProvider.getJniLibsDirectories()) {
                if (jniLibsDir.exists()) {
                    for (Abi abi : abis) {
                        // Prebuilt libraries sit in a jniLibs subfolder named by the ABI's string
                        // form, for example jniLibs/arm64-v8a. Only folders that exist are added.
                        File abiDir = new File(jniLibsDir, abi.toString());
                        if (abiDir.exists()) {
                            symDirs.add(abiDir);
                        }
                    }
                }
            }

        }
        if (androidFacet != null) {
            // A fresh seen-module set starts the recursive walk, so each module in the dependency
            // graph is visited at most once.
            visitNativeLibraries(androidFacet.getModule(), getAbiNameSet(abis), symDirs, new HashSet<>());
        }

        return symDirs;
    }

    @NotNull
    private static Set<String> getAbiNameSet(@NotNull List<Abi> abis) {
        if (abis == null) {
            throwNullCheckFailure(8);
        }

        Set<String> abiNames;
        if (Objects.isNull(abis)) {
            abiNames = new HashSet<>();
        } else {
            abiNames = abis.stream().map(abi -> abi.toString()).collect(Collectors.toSet());
        }

        if (abiNames == null) {
            throwNullCheckFailure(9);
        }

        return abiNames;
    }

    /**
     * Each path is first converted to the platform's separators. Its whole tree, the root
     * included, is then walked, and every directory that directly contains at least one symbol
     * file is added. A directory holding only subfolders is not added itself, though its
     * subfolders may be.
     */
    private static void addSymbolDirectories(@NotNull Set<File> symDirs, @NotNull Iterable<String> paths) throws IOException {
        if (symDirs == null) {
            throwNullCheckFailure(0);
        }
        if (paths == null) {
            throwNullCheckFailure(1);
        }
        if (paths == null) {
            return;
        }

        Iterator pathIterator = paths.iterator();

        while (true) {
            while (pathIterator.hasNext()) {
                String path = (String) pathIterator.next();
                File dir = new File(FileUtils.toSystemDependentPath(path));
                // Accepts regular files with extension so, or any entry with extension dwo. The
                // comparison lowercases with an English locale, so lib.SO matches while
                // locale-specific case rules cannot change the result.
                FileFilter symbolFileFilter = file -> {
                    String extension = FilenameUtils.getExtension(file.getName()).toLowerCase(Locale.ENGLISH);
                    if ((!file.isFile() || !extension.equals("so")) && !extension.equals("dwo")) {
                        return false;
                    } else {
                        return true;
                    }
                };

                // Every directory that directly holds symbol files is a symbol directory.
                Files.walkFileTree(dir.toPath(), new SimpleFileVisitor<Path>() {
                    @Override
                    public final FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
                        File file = dir.toFile();
                        // listFiles gives null when the directory cannot be listed, and that
                        // counts the same as having no symbol files.
                        File[] files = file.listFiles(symbolFileFilter);
                        if (files != null && files.length != 0) {
                            symDirs.add(file);
                        }

                        return FileVisitResult.CONTINUE;
                    }

                    @Override
                    public final FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
                        // Entries that cannot be read are skipped, so one failure neither stops
                        // the walk nor raises an IOException.
                        return FileVisitResult.CONTINUE;
                    }
                });
            }

            return;
        }
    }

    /**
     * Adds the symbol folders of one module and then recurses into its Android library
     * dependencies that map to project modules. symDirs and seenModules are shared across the
     * whole recursion.
     */
    private void visitNativeLibraries(@NotNull Module module, @NotNull Set<String> abiNames, Set<File> symDirs, @NotNull Set<Module> seenModules) {
        if (module == null) {
            throwNullCheckFailure(2);
        }
        if (abiNames == null) {
            throwNullCheckFailure(3);
        }
        if (seenModules == null) {
            throwNullCheckFailure(4);
        }
        // add returns false for a module already visited, which ends cycles and repeat visits in
        // the dependency graph.
        if (Objects.nonNull(seenModules) && !seenModules.add(module)) {
            return;
        }

        NdkModuleModel ndkModuleModel = NdkModuleModel.get(module);
        Collection<NdkVariant> variants = ndkModuleModel != null ? ndkModuleModel.getVariants() : Collections.emptyList();

        Iterator variantIterator = variants.iterator();

        while (variantIterator.hasNext()) {
            NdkVariant variant = (NdkVariant) variantIterator.next();
            Collection artifacts = variant.getArtifacts();
            Iterator artifactIterator = artifacts.iterator();

            while (artifactIterator.hasNext()) {
                NativeArtifact artifact = (NativeArtifact) artifactIterator.next();
                File outputFile = artifact.getOutputFile();
                if (outputFile.exists()) {
                    // The ABI is read from the output file's parent folder name. For example, an
                    // output at .../arm64-v8a/libfoo.so adds its folder only if arm64-v8a is among
                    // the requested ABI names. Outputs not yet built are skipped.
                    String abi = outputFile.getParentFile().getName();
                    if (abiNames.contains(abi)) {
                        symDirs.add(artifact.getOutputFile().getParentFile());
                    }
                }
            }
        }

        AndroidModuleModel androidModuleModel = AndroidModuleModel.get(module);
        // Without an Android model there is no selected variant to read, so neither native library
        // folders nor dependencies are followed.
        if (androidModuleModel == null) {
            return;
        }
        AndroidArtifact mainArtifact = androidModuleModel.getSelectedVariant().getMainArtifact();
        // Debuggable library folders from the main artifact are used only under the component
        // plugin generation. A null list counts as empty.
        if (AndroidPluginGeneration.find(module) == AndroidPluginGeneration.COMPONENT) {
            Optional.ofNullable(mainArtifact.getNativeLibraries()).ifPresent(nl -> {
                nl.forEach(library -> {
                    if (abiNames.contains(library.getAbi())) {
                        symDirs.addAll(library.getDebuggableLibraryFolders());
                    }
                });
            });
        }

        Dependencies dependencies = mainArtifact.getDependencies();
        // Only libraries that report a project path can be resolved to a module of this project;
        // the rest are skipped.
        Collection<AndroidLibrary> libraries = dependencies.getLibraries();
        Iterator libraryIterator = libraries.iterator();

        while (libraryIterator.hasNext()) {
            AndroidLibrary library = (AndroidLibrary) libraryIterator.next();
            String project = library.getProject();
            if (module == null) {
                throwNullCheckFailure(5);
            }
            if (abiNames == null) {
                throwNullCheckFailure(6);
            }
            if (seenModules == null) {
                throwNullCheckFailure(7);
            }
            // Follow library dependencies that are Android modules of this project.
            if (project != null) {
                Module dependencyModule = GradleUtil.findModuleByGradlePath(module.getProject(), project);
                if (dependencyModule != null) {
                    AndroidFacet dependencyFacet = AndroidFacet.getInstance(dependencyModule);
                    // Recursion only enters dependencies that have both an Android facet and an
                    // Android model.
                    if (dependencyFacet != null && AndroidModuleModel.get(dependencyFacet) != null) {
                        visitNativeLibraries(dependencyModule, abiNames, symDirs, seenModules);
                    }
                }
            }
        }

    }

    /**
     * Builds and throws the failure for a numeric code. Codes 0 to 8 name a null parameter, with
     * its name, the class path and a method name, and throw IllegalArgumentException. Code 9
     * reports a null return from getAbiNameSet and throws IllegalStateException. For example, code
     * 3 names abiNames.
     */
    private static void throwNullCheckFailure(int i) {
        String format;
        switch (i) {
            case 9:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }

        // The return-value format has two placeholders and the parameter format has three, so the
        // array size matches the chosen format.
        int argCount;
        switch (i) {
            case 9:
                argCount = 2;
                break;
            default:
                argCount = 3;
        }
        Object[] objs = new Object[argCount];
        switch (i) {
            case 1:
                objs[0] = "paths";
                break;
            case 2:
            case 5:
                objs[0] = "module";
                break;
            case 3:
            case 6:
                objs[0] = "abiNames";
                break;
            case 4:
            case 7:
                objs[0] = "seenModules";
                break;
            case 8:
                objs[0] = "abis";
                break;
            case 9:
                objs[0] = "com/huawei/histudio/cpp/debugger/run/SymbolFileSearcher";
                break;
            default:
                objs[0] = "symDirs";
                break;
        }

        switch (i) {
            case 9:
                objs[1] = "getAbiNameSet";
                break;
            default:
                objs[1] = "com/huawei/histudio/cpp/debugger/run/SymbolFileSearcher";
                break;
        }

        switch (i) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                objs[2] = "visitNativeLibrariesHelper";
                break;
            case 8:
                objs[2] = "getAbiNameSet";
                break;
            case 9:
                // Code 9 leaves no third slot, since its array holds only two entries.
                break;
            default:
                objs[2] = "addSymbolDirectories";
        }

        String message = String.format(format, objs);
        switch (i) {
            case 9:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }
}
