/*
 * Stand-in for the IntelliJ Platform host program: the project's file index with its modules: the module of a file
 * is the module of the host's module manager whose folder holds it; all else is asked of the index given.
 */
package host;

import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

final class HostModuleFileIndex {
    private HostModuleFileIndex() {
    }

    static ProjectFileIndex withModules(Project project, ProjectFileIndex index) {
        return (ProjectFileIndex) Proxy.newProxyInstance(ProjectFileIndex.class.getClassLoader(),
            new Class<?>[] {ProjectFileIndex.class}, (proxy, method, args) -> {
                if ("getModuleForFile".equals(method.getName())) {
                    return ((HostModuleManager) ModuleManager.getInstance(project)).moduleForFile((VirtualFile) args[0]);
                }
                try {
                    return method.invoke(index, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
    }
}
