/*
 * Stand-in for the IntelliJ Platform host program: the module manager of the host's project: the modules of the
 * module files in the project's folder and in its sub-folders (FOLDER/NAME.iml, see HostModule), loaded when first
 * asked for, and those loaded later from their module file (a sync, a module action). Only listing, finding and
 * loading modules is supported.
 */
package host;

import com.intellij.openapi.components.ComponentConfig;
import com.intellij.openapi.module.ModifiableModuleModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleDescription;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.UnloadedModuleDescription;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.graph.Graph;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the modules of module files in the project folder's direct children, loading them once on
 * first request, and loads more from module files by path. Creating or disposing modules, module
 * graphs and modifiable models throw UnsupportedOperationException here.
 */
public class HostModuleManager extends ModuleManager {
    private final List<Module> myModules = new ArrayList<>();
    private final Project myProject;
    private final ComponentConfig[] myComponents;
    private boolean myLoaded;

    public HostModuleManager(Project project, ComponentConfig[] moduleComponents) {
        myProject = project;
        myComponents = moduleComponents;
    }

    @Override
    public synchronized Module[] getModules() {
        if (!myLoaded) {
            myLoaded = true;
            VirtualFile base = myProject.getBaseDir();
            for (VirtualFile dir : base == null ? new VirtualFile[0] : base.getChildren()) {
                load(dir.isDirectory() ? dir.findChild(dir.getName() + ".iml") : dir.getName().endsWith(".iml") ? dir : null);
            }
        }
        return myModules.toArray(Module.EMPTY_ARRAY);
    }

    private void load(VirtualFile moduleFile) {
        try {
            if (moduleFile != null) {
                myModules.add(new HostModule(myProject, moduleFile, myComponents));
            }
        } catch (Exception e) {
            System.err.println("module " + moduleFile.getPath() + " not loaded: " + e);
        }
    }

    /** The module whose folder holds the file, or null. */
    public Module moduleForFile(VirtualFile file) {
        for (Module module : getModules()) {
            VirtualFile moduleFile = module.getModuleFile();
            // by path: the host's files come from more than one local file system
            if (moduleFile != null && FileUtil.isAncestor(moduleFile.getParent().getPath(), file.getPath(), false)) {
                return module;
            }
        }
        return null;
    }

    @Override
    public synchronized Module findModuleByName(String name) {
        for (Module module : getModules()) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

    @Override
    public Module[] getSortedModules() {
        // Unlike the platform, modules are not sorted by dependency: they come back in load order,
        // and moduleDependencyComparator below orders them by name only.
        return getModules();
    }

    @Override
    public Comparator<Module> moduleDependencyComparator() {
        return Comparator.comparing(Module::getName);
    }

    @Override
    public List<Module> getModuleDependentModules(Module module) {
        // Always empty; no dependencies between modules are known here.
        return Collections.emptyList();
    }

    @Override
    public boolean isModuleDependent(Module module, Module onModule) {
        return false;
    }

    @Override
    public String[] getModuleGroupPath(Module module) {
        return null;
    }

    @Override
    public boolean hasModuleGroups() {
        return false;
    }

    @Override
    public Collection<ModuleDescription> getAllModuleDescriptions() {
        // Empty even when modules are loaded, where the platform describes every module, loaded or
        // unloaded.
        return Collections.emptyList();
    }

    @Override
    public Collection<UnloadedModuleDescription> getUnloadedModuleDescriptions() {
        return Collections.emptyList();
    }

    @Override
    public UnloadedModuleDescription getUnloadedModuleDescription(String moduleName) {
        return null;
    }

    @Override
    public Module newModule(String filePath, String moduleTypeId) {
        throw new UnsupportedOperationException("the host loads modules from their files only");
    }

    /** The module of the module file: one of the modules, else loaded from the file and added. */
    @Override
    public synchronized Module loadModule(String filePath) {
        for (Module module : getModules()) {
            if (module.getModuleFile() != null && FileUtil.pathsEqual(module.getModuleFile().getPath(), filePath)) {
                return module;
            }
        }
        try {
            Module module = new HostModule(myProject, LocalFileSystem.getInstance().refreshAndFindFileByIoFile(new File(filePath)),
                myComponents);
            myModules.add(module);
            return module;
        } catch (Exception e) {
            throw new IllegalStateException("module " + filePath + " not loaded: " + e, e);
        }
    }

    @Override
    public void disposeModule(Module module) {
        throw new UnsupportedOperationException("the host loads modules from their files only");
    }

    @Override
    public Graph<Module> moduleGraph() {
        throw new UnsupportedOperationException("no module graph in the host");
    }

    @Override
    public Graph<Module> moduleGraph(boolean includeTests) {
        throw new UnsupportedOperationException("no module graph in the host");
    }

    @Override
    public ModifiableModuleModel getModifiableModel() {
        throw new UnsupportedOperationException("the host loads modules from their files only");
    }

    @Override
    public Object getModuleGrouper(ModifiableModuleModel model) {
        throw new UnsupportedOperationException("no module groups in the host");
    }

    @Override
    public void setUnloadedModules(List<String> unloadedModuleNames) {
        throw new UnsupportedOperationException("no unloaded modules in the host");
    }
}
