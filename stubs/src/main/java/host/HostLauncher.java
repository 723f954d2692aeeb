/*
 * Stand-in for the IntelliJ Platform host program: the short example that does the host's part and no more.
 * It boots the real CoreApplicationEnvironment and CoreProjectEnvironment, reads META-INF/plugin.xml from the
 * class path, registers what it declares, then runs the one command named on its command line.
 * One command per kind of extension: "extensions" is built in; a command NAME is the class host.<Name>Command.
 */
package host;

import com.intellij.core.CoreApplicationEnvironment;
import com.intellij.core.CoreProjectEnvironment;
import com.intellij.ide.plugins.IdeaPluginDescriptorImpl;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ComponentConfig;
import com.intellij.openapi.extensions.ExtensionsArea;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import org.jdom.Element;
import org.jdom.filter.ElementFilter;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HostLauncher {
    /** Attributes that name an extension's class, in the order the host looks at them. */
    private static final String[] CLASS_ATTRIBUTES = {
        "implementationClass", "implementation", "instance", "serviceImplementation", "factoryClass", "class"
    };

    private final Disposable disposable = Disposer.newDisposable();
    private final CoreApplicationEnvironment applicationEnvironment;
    private final CoreProjectEnvironment projectEnvironment;
    private final IdeaPluginDescriptorImpl plugin;
    /** Extension point name of each extension that found no extension point in this host, with the reason. */
    private final Map<Element, String> notRegistered = new LinkedHashMap<>();

    public HostLauncher() throws Exception {
        if (System.getProperty("idea.home.path") == null) {
            File home = new File("target/idea-home").getAbsoluteFile();
            home.mkdirs();
            System.setProperty("idea.home.path", home.getPath());
        }
        applicationEnvironment = new CoreApplicationEnvironment(disposable);
        projectEnvironment = new CoreProjectEnvironment(disposable, applicationEnvironment);
        ExtensionsArea rootArea = Extensions.getRootArea();
        read(HostLauncher.class.getResource("/host/HostExtensionPoints.xml")).registerExtensionPoints(rootArea);
        URL pluginXml = HostLauncher.class.getClassLoader().getResource("META-INF/plugin.xml");
        if (pluginXml == null) {
            throw new IllegalStateException("META-INF/plugin.xml is not on the class path");
        }
        plugin = read(pluginXml);
        plugin.registerExtensionPoints(rootArea);
        for (String epName : plugin.getExtensions().keySet()) {
            if (!rootArea.hasExtensionPoint(epName)) {
                for (Element element : plugin.getExtensions().get(epName)) {
                    notRegistered.put(element, "no such extension point in this host");
                }
                continue;
            }
            try {
                plugin.registerExtensions(rootArea, epName);
            } catch (RuntimeException | LinkageError e) {
                for (Element element : plugin.getExtensions().get(epName)) {
                    notRegistered.put(element, String.valueOf(e));
                }
            }
        }
    }

    private static IdeaPluginDescriptorImpl read(URL url) throws Exception {
        IdeaPluginDescriptorImpl descriptor = new IdeaPluginDescriptorImpl(new File(url.getPath()), false);
        descriptor.readExternal(url);
        descriptor.setLoader(HostLauncher.class.getClassLoader());
        return descriptor;
    }

    public IdeaPluginDescriptorImpl getPlugin() {
        return plugin;
    }

    public CoreApplicationEnvironment getApplicationEnvironment() {
        return applicationEnvironment;
    }

    public CoreProjectEnvironment getProjectEnvironment() {
        return projectEnvironment;
    }

    public Project getProject() {
        return projectEnvironment.getProject();
    }

    /** The extensions of plugin.xml of one extension point name (with its namespace), as declared. */
    public List<Element> extensions(String epName) {
        return new ArrayList<>(plugin.getExtensions().get(epName));
    }

    /** The class an extension element names, or null. */
    public static String className(Element element) {
        for (String attribute : CLASS_ATTRIBUTES) {
            String value = element.getAttributeValue(attribute);
            if (value != null) {
                return value.trim();
            }
        }
        return null;
    }

    /** Lists every extension, component and action of plugin.xml with whether its class loads. */
    public void listExtensions(PrintStream out) {
        out.println("plugin " + plugin.getPluginId() + " (" + plugin.getName() + ", " + plugin.getVendor() + ")");
        for (String epName : plugin.getExtensions().keySet()) {
            for (Element element : plugin.getExtensions().get(epName)) {
                String state = notRegistered.containsKey(element) ? "not registered: " + notRegistered.get(element) : "registered";
                out.println("extension " + epName + " " + loads(className(element)) + " " + state);
            }
        }
        for (ComponentConfig config : plugin.getAppComponents()) {
            out.println("application-component " + loads(config.getImplementationClass()));
        }
        for (ComponentConfig config : plugin.getProjectComponents()) {
            out.println("project-component " + loads(config.getImplementationClass()));
        }
        List<Element> actions = plugin.getActionsDescriptionElements();
        for (Element group : actions == null ? new ArrayList<Element>() : actions) {
            Iterator<Element> descendants = group.getDescendants(new ElementFilter("action"));
            while (descendants.hasNext()) {
                Element action = descendants.next();
                out.println("action " + action.getAttributeValue("id") + " " + loads(action.getAttributeValue("class")));
            }
        }
    }

    private static String loads(String className) {
        if (className == null) {
            return "(no class) loads";
        }
        try {
            Class.forName(className, false, HostLauncher.class.getClassLoader());
            return className + " loads";
        } catch (ClassNotFoundException | LinkageError e) {
            return className + " fails: " + e;
        }
    }

    public void dispose() {
        Disposer.dispose(disposable);
    }

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: host COMMAND [ARGS]   (extensions, or a command of a class host.<Command>Command)");
            System.exit(2);
        }
        HostLauncher host = new HostLauncher();
        int status = 0;
        try {
            if ("extensions".equals(args[0])) {
                host.listExtensions(System.out);
            } else {
                String name = Character.toUpperCase(args[0].charAt(0)) + args[0].substring(1);
                HostCommand command = (HostCommand) Class.forName("host." + name + "Command").getDeclaredConstructor().newInstance();
                String[] rest = new String[args.length - 1];
                System.arraycopy(args, 1, rest, 0, rest.length);
                status = command.run(host, rest, System.out);
            }
        } finally {
            host.dispose();
        }
        System.exit(status);
    }
}
