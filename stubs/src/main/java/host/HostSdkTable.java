/*
 * Stand-in for the IntelliJ Platform host program: the application's SDK table (the ProjectJdkTable service), kept in
 * the host's SDK table file <config>/options/jdk.table.xml (HostModule.sdkTable) as the IDE keeps it: each <jdk> with
 * its name, type, version, home and class roots (<roots><classPath>). An SDK is found by its name (the type given
 * with it names the kind only for an SDK the table does not hold); one made by createSdk joins the table when added.
 * The default type is the kind of SDK the plug-in makes from an SDK folder's Java API levels and looks up by the
 * type name "SDK" (CommonProjectUtil.HARMONY_SDK_NAME).
 */
package host;

import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.projectRoots.ProjectJdkTable;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkAdditionalData;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.util.JDOMUtil;
import org.jdom.Element;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HostSdkTable extends ProjectJdkTable {
    private static final SdkTypeId DEFAULT_TYPE = new SdkTypeId() {
        @Override
        public String getName() {
            return "SDK";
        }

        @Override
        public String getVersionString(Sdk sdk) {
            return sdk.getVersionString();
        }

        @Override
        public void saveAdditionalData(SdkAdditionalData additionalData, Element additional) {
        }

        @Override
        public SdkAdditionalData loadAdditionalData(Sdk currentSdk, Element additional) {
            return null;
        }
    };

    private final List<Listener> myListeners = new CopyOnWriteArrayList<>();

    @Override
    public Sdk findJdk(String name) {
        for (Sdk sdk : getAllJdks()) {
            if (sdk.getName().equals(name)) {
                return sdk;
            }
        }
        return null;
    }

    @Override
    public Sdk findJdk(String name, String type) {
        return findJdk(name);
    }

    @Override
    public synchronized Sdk[] getAllJdks() {
        List<Sdk> sdks = new ArrayList<>();
        for (Element jdk : table().getChild("component").getChildren("jdk")) {
            List<String> classes = new ArrayList<>();
            Element roots = jdk.getChild("roots") == null ? null : jdk.getChild("roots").getChild("classPath");
            for (Element root : roots == null ? new ArrayList<Element>() : roots.getChild("root").getChildren("root")) {
                classes.add(root.getAttributeValue("url"));
            }
            sdks.add(HostModule.sdk(value(jdk, "name"), getSdkTypeByName(value(jdk, "type")), value(jdk, "homePath"),
                value(jdk, "version"), classes));
        }
        return sdks.toArray(new Sdk[0]);
    }

    @Override
    public List<Sdk> getSdksOfType(SdkTypeId type) {
        List<Sdk> sdks = new ArrayList<>();
        for (Sdk sdk : getAllJdks()) {
            if (sdk.getSdkType() == type) {
                sdks.add(sdk);
            }
        }
        return sdks;
    }

    @Override
    public synchronized void addJdk(Sdk sdk) {
        Element root = table();
        root.getChild("component").getChildren("jdk").removeIf(jdk -> sdk.getName().equals(value(jdk, "name")));
        Element jdk = new Element("jdk").setAttribute("version", "2");
        jdk.addContent(new Element("name").setAttribute("value", sdk.getName()));
        jdk.addContent(new Element("type").setAttribute("value", sdk.getSdkType().getName()));
        if (sdk.getVersionString() != null) {
            jdk.addContent(new Element("version").setAttribute("value", sdk.getVersionString()));
        }
        jdk.addContent(new Element("homePath").setAttribute("value", String.valueOf(sdk.getHomePath())));
        Element classes = new Element("root").setAttribute("type", "composite");
        for (String url : sdk.getSdkModificator().getUrls(OrderRootType.CLASSES)) {
            classes.addContent(new Element("root").setAttribute("url", url).setAttribute("type", "simple"));
        }
        jdk.addContent(new Element("roots").addContent(new Element("classPath").addContent(classes)));
        root.getChild("component").addContent(jdk);
        write(root);
        for (Listener listener : myListeners) {
            listener.jdkAdded(sdk);
        }
    }

    @Override
    public synchronized void removeJdk(Sdk sdk) {
        Element root = table();
        root.getChild("component").getChildren("jdk").removeIf(jdk -> sdk.getName().equals(value(jdk, "name")));
        write(root);
        for (Listener listener : myListeners) {
            listener.jdkRemoved(sdk);
        }
    }

    @Override
    public void updateJdk(Sdk originalSdk, Sdk modifiedSdk) {
        removeJdk(originalSdk);
        addJdk(modifiedSdk);
    }

    @Override
    public void addListener(Listener listener) {
        myListeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        myListeners.remove(listener);
    }

    @Override
    public SdkTypeId getDefaultSdkType() {
        return DEFAULT_TYPE;
    }

    /** The sdkType of plugin.xml of the name, else the default type when it has that name; or null. */
    @Override
    public SdkTypeId getSdkTypeByName(String name) {
        for (Object candidate : Extensions.getRootArea().getExtensionPoint("com.intellij.sdkType").getExtensions()) {
            if (((SdkTypeId) candidate).getName().equals(name)) {
                return (SdkTypeId) candidate;
            }
        }
        return DEFAULT_TYPE.getName().equals(name) ? DEFAULT_TYPE : null;
    }

    @Override
    public Sdk createSdk(String name, SdkTypeId sdkType) {
        return HostModule.sdk(name, sdkType, null, null, new ArrayList<>());
    }

    private static String value(Element parent, String child) {
        return parent.getChild(child) == null ? null : parent.getChild(child).getAttributeValue("value");
    }

    /** The table file's root element with its ProjectJdkTable component (a new one when there is no file). */
    private static Element table() {
        File file = HostModule.sdkTable();
        try {
            Element root = file.isFile() ? JDOMUtil.load(file) : new Element("application");
            if (root.getChild("component") == null) {
                root.addContent(new Element("component").setAttribute("name", "ProjectJdkTable"));
            }
            return root;
        } catch (Exception e) {
            throw new IllegalStateException("SDK table " + file + " not read: " + e, e);
        }
    }

    private static void write(Element root) {
        File file = HostModule.sdkTable();
        file.getParentFile().mkdirs();
        try {
            JDOMUtil.write(root, file, "\n");
        } catch (Exception e) {
            throw new IllegalStateException("SDK table " + file + " not written: " + e, e);
        }
    }
}
