/*
 * Stand-in for the IntelliJ Platform host program: the module manager of the host's project (the modules a sync
 * made; see RunCommand). Only listing and finding modules is supported.
 */
package host;

import com.intellij.openapi.module.ModifiableModuleModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleDescription;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.UnloadedModuleDescription;
import com.intellij.util.graph.Graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HostModuleManager extends ModuleManager {
    private final List<Module> myModules = new ArrayList<>();

    synchronized void add(Module module) {
        myModules.add(module);
    }

    @Override
    public synchronized Module[] getModules() {
        return myModules.toArray(Module.EMPTY_ARRAY);
    }

    @Override
    public synchronized Module findModuleByName(String name) {
        for (Module module : myModules) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

    @Override
    public Module[] getSortedModules() {
        return getModules();
    }

    @Override
    public Comparator<Module> moduleDependencyComparator() {
        return Comparator.comparing(Module::getName);
    }

    @Override
    public List<Module> getModuleDependentModules(Module module) {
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
        throw new UnsupportedOperationException("the host makes modules by a sync only");
    }

    @Override
    public Module loadModule(String filePath) {
        throw new UnsupportedOperationException("the host makes modules by a sync only");
    }

    @Override
    public void disposeModule(Module module) {
        throw new UnsupportedOperationException("the host makes modules by a sync only");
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
        throw new UnsupportedOperationException("the host makes modules by a sync only");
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
