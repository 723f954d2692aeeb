/*
 * Stand-in for the IntelliJ Platform host program: the command "sdk TYPE [HOME]". Adds an SDK of the sdkType of
 * plugin.xml named TYPE to the host's SDK table as the IDE's SDK page does: the home is HOME, else the one the type
 * suggests; the type must find it valid; the name and version are those the type gives for it. Prints the SDK. A
 * module takes it by its name (<orderEntry type="jdk" jdkName="NAME" jdkType="TYPE"/> in its module file).
 */
package host;

import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.openapi.util.JDOMUtil;
import org.jdom.Element;

import java.io.File;
import java.io.PrintStream;

public final class SdkCommand implements HostCommand {
    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length != 1 && args.length != 2) {
            System.err.println("usage: host sdk TYPE [HOME]");
            return 2;
        }
        SdkType type = null;
        for (Object candidate : Extensions.getRootArea().getExtensionPoint("com.intellij.sdkType").getExtensions()) {
            type = candidate instanceof SdkType && ((SdkType) candidate).getName().equals(args[0]) ? (SdkType) candidate : type;
        }
        if (type == null) {
            System.err.println("no sdkType " + args[0] + " in plugin.xml");
            return 1;
        }
        String home = args.length == 2 ? new File(args[1]).getAbsolutePath() : type.suggestHomePath();
        out.println("home: " + home);
        if (home == null || !type.isValidSdkHome(home)) {
            System.err.println("not a home of a " + args[0] + ": " + home);
            return 1;
        }
        String name = type.suggestSdkName(null, home);
        String version = type.getVersionString(home);
        File table = HostModule.sdkTable();
        Element root = table.isFile() ? JDOMUtil.load(table) : new Element("application");
        Element component = root.getChild("component");
        if (component == null) {
            root.addContent(component = new Element("component").setAttribute("name", "ProjectJdkTable"));
        }
        component.getChildren("jdk").removeIf(jdk -> name.equals(jdk.getChild("name").getAttributeValue("value")));
        Element jdk = new Element("jdk").setAttribute("version", "2");
        jdk.addContent(new Element("name").setAttribute("value", name));
        jdk.addContent(new Element("type").setAttribute("value", type.getName()));
        jdk.addContent(new Element("version").setAttribute("value", String.valueOf(version)));
        jdk.addContent(new Element("homePath").setAttribute("value", home));
        component.addContent(jdk);
        table.getParentFile().mkdirs();
        JDOMUtil.write(root, table, "\n");
        out.println(HostModule.findSdk(name) + " added to " + table);
        return 0;
    }
}
