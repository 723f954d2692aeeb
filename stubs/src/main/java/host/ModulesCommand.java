/*
 * Stand-in for the IntelliJ Platform host program: the command "modules [--wait SECONDS]". Lists the modules of the
 * host's project (see HostModule) once the project has opened: each one's type, SDK, content roots and libraries.
 * With --wait it first lets the module components work that long (their syncs run on pooled threads).
 */
package host;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.SwingUtilities;
import java.io.PrintStream;

public final class ModulesCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length != 0 && !(args.length == 2 && "--wait".equals(args[0]))) {
            System.err.println("usage: host modules [--wait SECONDS]");
            return 2;
        }
        if (args.length == 2) {
            Thread.sleep(Integer.parseInt(args[1]) * 1000L);
            SwingUtilities.invokeAndWait(() -> { });
        }
        for (Module module : ModuleManager.getInstance(host.getProject()).getModules()) {
            ModuleRootManager roots = ModuleRootManager.getInstance(module);
            out.println("module " + module.getName() + " type=" + module.getModuleTypeName()
                + " sdk=" + (roots == null ? null : roots.getSdk()));
            for (VirtualFile root : roots == null ? new VirtualFile[0] : roots.getContentRoots()) {
                out.println("  content root " + root.getPath());
            }
            if (module instanceof HostModule) {
                for (Object library : ((HostModule) module).getLibraries()) {
                    out.println("  " + library);
                }
            }
        }
        return 0;
    }
}
