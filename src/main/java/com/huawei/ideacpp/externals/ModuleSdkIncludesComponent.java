/*
 * Keeps a module's libraries in step with its include directories: the SDK include paths, the
 * external directories from CompileInfoComponent and the preprocessed-header cache directory. Each
 * path becomes a module library of INCLUDE_PATH_KIND, named by the path, with one SOURCES root.
 * Libraries of that kind whose name is no longer wanted are removed. The wanted paths are gathered
 * on the calling thread and the current libraries are read on a pooled thread. Model edits are
 * made on the event thread through invokeAndWait.
 */
package com.huawei.ideacpp.externals;

import com.huawei.ideacpp.module.CishModuleType;
import com.huawei.ideacpp.sdk.CishSdkTypeBase;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleComponent;
import com.intellij.openapi.module.ModuleTypeManager;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ModuleRootModificationUtil;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.impl.libraries.LibraryEx;
import com.intellij.openapi.roots.libraries.Library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class ModuleSdkIncludesComponent implements ModuleComponent {
    private static final Logger LOG = Logger.getInstance(ModuleSdkIncludesComponent.class);
    /**
     * Null for modules that are not of the CishModuleType, which turns every sync into a no-op.
     */
    @Nullable
    private final Module module;

    public ModuleSdkIncludesComponent(Module module) {
        // Only modules of that type subscribe to compile-info changes, and the connection is
        // disposed together with the module.
        if (ModuleTypeManager.getInstance().findByID(module.getModuleTypeName()) instanceof CishModuleType) {
            this.module = module;
            module.getMessageBus().connect(module).subscribe(CompileInfoComponent.CHANGED_TOPIC, this::syncSdkIncludes);
        } else {
            this.module = null;
        }

    }

    /**
     * Runs the first sync once the module is added; later syncs come from CHANGED_TOPIC.
     */
    public void moduleAdded() {
        this.syncSdkIncludes();
    }

    private void syncSdkIncludes() {
        if (this.module == null) {
            return;
        }
        Sdk sdk;
        if ((sdk = ModuleRootManager.getInstance(this.module).getSdk()) == null) {
            return;
        }
        SdkTypeId sdkType;
        if (!((sdkType = sdk.getSdkType()) instanceof CishSdkTypeBase)) {
            return;
        }
        // Duplicate paths do no harm here because the list becomes a set before it is compared.
        List<String> toLibPaths;
        (toLibPaths = new ArrayList()).addAll(((CishSdkTypeBase)sdkType).getIncludePaths(sdk.getHomePath()));
        CompileInfoComponent compileInfo = this.module.getComponent(CompileInfoComponent.class);
        toLibPaths.addAll(compileInfo.getAllExternalIncludeDirectories());
        toLibPaths.add(ServiceManager.getService(PreprocessedHeaderCacheComponent.class).getCacheDirectory());
        Application application;
        (application = ApplicationManager.getApplication()).executeOnPooledThread(() -> {
            try {
                // The module may be disposed between scheduling this task and running it.
                if (this.module.isDisposed()) {
                    return;
                }

                Set<String> toLibIncludes = new HashSet();
                // Collects the names of all libraries, not only include-path ones; the kind is
                // checked only at removal time.
                ModuleRootManager.getInstance(this.module).orderEntries().forEachLibrary((library) -> {
                    toLibIncludes.add(library.getName());
                    return true;
                });
                Set<String> toLibPathSet = new HashSet(toLibPaths);
                // Remove libraries whose include path is no longer wanted
                application.invokeAndWait(() -> {
                    try {
                        Iterator includeIterator = toLibIncludes.iterator();

                        while(includeIterator.hasNext()) {
                            String key = (String)includeIterator.next();
                            // Include libraries are named by their path, so a name missing from
                            // the wanted set marks a stale one. The kind check leaves libraries of
                            // other kinds alone.
                            if (!toLibPathSet.contains(key)) {
                                ModuleRootModificationUtil.updateModel(this.module, (modifiableModel) -> {
                                    Library library;
                                    if ((library = modifiableModel.getModuleLibraryTable().getLibraryByName(key)) != null
                                            && ((LibraryEx)library).getKind() == com.huawei.ideacpp.externals.CPPIncludePathLibraryType.INCLUDE_PATH_KIND) {
                                        OrderEntry entry;
                                        if ((entry = modifiableModel.findLibraryOrderEntry(library)) != null) {
                                            modifiableModel.removeOrderEntry(entry);
                                        }
                                    }
                                });
                            }
                        }

                        return;
                    } catch (Exception e) {
                        LOG.warn(e);
                    }
                });
                // What remains are wanted paths that have no library of that name yet. A name held
                // by a library of another kind also counts as present, so no include library is
                // added for it.
                toLibPathSet.removeAll(toLibIncludes);
                // Add a module library for each include path that is still missing
                if (!toLibPathSet.isEmpty()) {
                    application.invokeAndWait(() -> {
                        application.runWriteAction(() -> {
                            try {
                                Iterator pathIterator = toLibPathSet.iterator();

                                while(pathIterator.hasNext()) {
                                    String key = (String)pathIterator.next();
                                    String url = String.format("file://%s", key);
                                    ModuleRootModificationUtil.updateModel(this.module, (libraryModel) -> {
                                        // The assert below expects createLibrary on the module
                                        // table to have added an order entry. That entry is then
                                        // set to compile scope and is not exported.
                                        LibraryEx library = (LibraryEx)libraryModel.getModuleLibraryTable().createLibrary(key);
                                        LibraryEx.ModifiableModelEx addTargetEdit = library.getModifiableModel();
                                        addTargetEdit.setKind(com.huawei.ideacpp.externals.CPPIncludePathLibraryType.INCLUDE_PATH_KIND);
                                        Iterator rootIterator = Collections.singletonList(url).iterator();

                                        while(rootIterator.hasNext()) {
                                            String root = (String)rootIterator.next();
                                            addTargetEdit.addRoot(root, OrderRootType.SOURCES);
                                        }

                                        LibraryOrderEntry orderEntry = libraryModel.findLibraryOrderEntry(library);
                                        assert orderEntry != null : library;
                                        orderEntry.setScope(DependencyScope.COMPILE);
                                        orderEntry.setExported(false);
                                        // The library's own modifiable model is committed in a
                                        // nested write action on the event thread.
                                        application.invokeAndWait(() -> {
                                            WriteAction.run(addTargetEdit::commit);
                                        });
                                    });
                                }

                            } catch (Exception e) {
                                LOG.warn(e);
                            }
                        });
                    });
                }

            } catch (Exception e) {
                // Any failure in the task is only logged, and changes made before it stay in
                // place.
                LOG.warn(e);
            }
        });
    }
}
