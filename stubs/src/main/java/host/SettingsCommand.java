/*
 * Stand-in for the IntelliJ Platform host program: the command "settings [ID [--click TEXT]]", the settings dialog.
 * With no ID it lists the settings pages of plugin.xml (applicationConfigurable, projectConfigurable,
 * moduleConfigurable): id, display name and class. With ID it makes that page (a project page for the host's project,
 * a module page for the first module it is offered for), resets it and prints its
 * component tree; with --click the user clicks the button or check box of that text, and the host then does what
 * OK does: applies the page when it is modified. Notifications are printed.
 */
package host;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.ConfigurableEP;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.util.Disposer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Container;
import java.io.PrintStream;

public final class SettingsCommand implements HostCommand {
    private static final String[] EPS = {
        "com.intellij.applicationConfigurable", "com.intellij.projectConfigurable", "com.intellij.moduleConfigurable"
    };

    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length != 0 && args.length != 1 && !(args.length == 3 && "--click".equals(args[1]))) {
            System.err.println("usage: host settings [ID [--click TEXT]]");
            return 2;
        }
        for (String ep : EPS) {
            for (Object extension : Extensions.getRootArea().getExtensionPoint(ep).getExtensions()) {
                ConfigurableEP page = (ConfigurableEP) extension;
                if (args.length == 0) {
                    out.println(ep.substring(ep.lastIndexOf('.') + 1) + " " + page.id + " \"" + page.displayName + "\" "
                        + (page.instanceClass != null ? page.instanceClass : page.providerClass));
                } else if (args[0].equals(page.id) && ep.endsWith("moduleConfigurable")) {
                    for (Module module : ModuleManager.getInstance(host.getProject()).getModules()) {
                        UnnamedConfigurable configurable = page.createConfigurable(module);
                        if (configurable != null) {
                            out.println("module " + module.getName());
                            return show(host, configurable, args.length == 3 ? args[2] : null, out);
                        }
                    }
                } else if (args[0].equals(page.id)) {
                    return show(host, page.createConfigurable(ep.endsWith("projectConfigurable") ? host.getProject() : null),
                        args.length == 3 ? args[2] : null, out);
                }
            }
        }
        if (args.length > 0) {
            System.err.println("no settings page " + args[0]);
            return 1;
        }
        return 0;
    }

    private static int show(HostLauncher host, UnnamedConfigurable page, String click, PrintStream out) throws Exception {
        Disposable session = Disposer.newDisposable();
        HostWindows.printNotifications(host.getProject(), session, out);
        try {
            int[] status = {0};
            SwingUtilities.invokeAndWait(() -> {
                JComponent component = page.createComponent();
                page.reset();
                HostWindows.printTree(component, out);
                if (click == null) {
                    return;
                }
                AbstractButton button = find(component, click);
                if (button == null) {
                    System.err.println("no button \"" + click + "\" on the page");
                    status[0] = 1;
                    return;
                }
                button.doClick();
                out.println("clicked \"" + click + "\": selected=" + button.isSelected() + ", modified=" + page.isModified());
                try {
                    if (page.isModified()) {
                        page.apply();
                        out.println("applied");
                    }
                } catch (Exception e) {
                    System.err.println("not applied: " + e.getMessage());
                    status[0] = 1;
                }
            });
            page.disposeUIResources();
            return status[0];
        } finally {
            Disposer.dispose(session);
        }
    }

    private static AbstractButton find(Component component, String text) {
        if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
            return (AbstractButton) component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                AbstractButton found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
