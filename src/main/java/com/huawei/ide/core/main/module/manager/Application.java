/*
 * Keeps a cache of application descriptors, one per plugin name plus one under a default key, each
 * parsed from an application XML file into a version, update settings and an ordered map of
 * modules keyed by artifact id. The plugin name comes from the IDE context stored per thread, so
 * the same call can return different instances on different threads. init sets that context,
 * copies configuration files locally, resolves the instance, fills each module's details from its
 * own XML and then loads module jars. Later calls create services and views for the modules and
 * dispose of them. Every read and write of the cache happens under LOCK_OBJ.
 */
package com.huawei.ide.core.main.module.manager;

import com.huawei.ide.core.download.AllNetFiles;
import com.huawei.ide.core.main.dependency.Resource;
import com.huawei.ide.core.main.module.manager.resloader.JarLoader;
import com.huawei.ide.core.main.module.minterface.IdeContext;
import com.huawei.ide.core.main.module.minterface.ModuleService;
import com.huawei.ide.core.util.CoreException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Application: Information for the entire IDE service
 */
public class Application {
    private static final Logger LOG = LoggerFactory.getLogger(Application.class);

    /**
     * IDE context of the current thread
     */
    public static final ThreadLocal<IdeContext> IDE_CONTEXT = new ThreadLocal<>();

    /**
     * Maps a plugin name, or the default key, to its parsed application; it is a plain HashMap, so
     * every access goes through LOCK_OBJ.
     */
    private static Map<String, Application> instances = new HashMap<>();
    private static final Object LOCK_OBJ = new Object();

    /**
     * Key of the application used when no plugin name is set in the context
     */
    private static final String ONE_APPLICATION = "HIAI";

    /**
     * These defaults stay in place when the XML lacks the matching element or fails to parse.
     */
    private boolean needRestart = false;
    private String version = "0.0";
    private String updateStrategy = "notUpdate";
    private String updateDesc;
    /**
     * Null for the default application; it is set only when the instance was created for a named
     * plugin, and update uses it to pick the file and the cache key.
     */
    private String pluginName;

    /**
     * key:artifactId of module
     */
    private Map<String, Module> moduleMap = new LinkedHashMap<>();

    private Application() {
    }

    /**
     * Returns the plugin-specific instance when the current thread's context names a non-empty
     * plugin. Otherwise it parses the default application XML once, lazily, and caches it under
     * the default key, so later changes to the file are seen only after update.
     */
    public static Application getInstance() {
        IdeContext context = getIdeContext();
        if (context != null && context.getPluginName() != null && !context.getPluginName().equals("")) {
            return getInstance(context.getPluginName());
        }

        synchronized (LOCK_OBJ) {
            Application instance = instances.get(ONE_APPLICATION);
            if (instance == null) {
                instance = parseFromXml(RepoPathUtil.getApplicationXmlLocalPath());
                instances.put(ONE_APPLICATION, instance);
            }
            return instance;
        }
    }

    /**
     * A null name routes back to the context lookup. For a name, the first call parses that
     * plugin's XML inside the lock, so two threads cannot both parse the file and store different
     * instances.
     */
    private static Application getInstance(String pluginName) {
        if (pluginName == null) {
            return getInstance();
        }
        Application instance;
        synchronized (LOCK_OBJ) {
            instance = instances.get(pluginName);
            if (instance == null) {
                instance = parseFromXml(RepoPathUtil.getApplicationXmlLocalPath(pluginName));
                // The plugin name is recorded on the instance so that update later reparses the
                // same plugin's file and replaces the same cache entry.
                instance.pluginName = pluginName;
                instances.put(pluginName, instance);
            }
        }
        return instance;
    }

    /**
     * Passes a null context, which clears any context set earlier on this thread, so getInstance
     * resolves the default application.
     */
    public static void init() {
        init(null);
    }

    /**
     * initial some thing depend xml(dependInfo/app/model, module jars)
     *
     * @param anIdeContext param
     */
    public static void init(IdeContext anIdeContext) {
        // The context must be in place before getInstance runs, because it decides which plugin's
        // application is loaded.
        setIdeContext(anIdeContext);

        // Copy the project configuration file from the network address to the local
        AllNetFiles allNetFiles = AllNetFiles.getInstance();
        // Files are copied first so that the application and module XML files read below exist
        // locally.
        allNetFiles.copyResToLocal();
        Application app = Application.getInstance();
        if (null != app) {
            // Read detailed module information from model.xml
            app.readModuleDetailInfoFromModelXml();
            // Load JAR package resources of all modules and load resources
            app.loadAllModuleJarAndRes();
        }
    }

    /**
     * Refresh Application XML to cache
     */
    public void update() {
        // Parses a fresh instance and swaps it into the cache. Objects already handed out keep
        // their old state, and the new instance's modules have no details or loaded jars until
        // readModuleDetailInfoFromModelXml and loadAllModuleJarAndRes run on it.
        Application application = parseFromXml(RepoPathUtil.getApplicationXmlLocalPath(pluginName));
        application.pluginName = pluginName;
        synchronized (LOCK_OBJ) {
            // A null plugin name maps back to the default key, matching where getInstance stores
            // the default instance.
            instances.put(pluginName == null ? ONE_APPLICATION : pluginName, application);
        }
    }

    /**
     * Read id context
     *
     * @return param
     */
    public static IdeContext getIdeContext() {
        return IDE_CONTEXT.get();
    }

    /**
     * Settings id context
     *
     * @param anIdeContext param
     */
    public static void setIdeContext(IdeContext anIdeContext) {
        IDE_CONTEXT.set(anIdeContext);
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    /**
     * Returns a non-null object even on failure: on a read or parse error it logs the message and
     * the path, then returns whatever was set before the failure, at worst the field defaults with
     * no modules.
     */
    private static Application parseFromXml(String xmlPath) {
        SAXBuilder sbBuilder = SAXBuilderFactory.getSAXBuilder();
        Application application = new Application();
        try {
            File file = FileUtils.getFile(xmlPath);
            Document doc = sbBuilder.build(file);
            Element root = doc.getRootElement();
            // Each value falls back to the current default when its element is absent; for
            // example, a missing version element leaves "0.0".
            application.version = XmlUtil.getXmlNodeText(root.getChild("version"), application.getVersion());
            application.updateStrategy =
                    XmlUtil.getXmlNodeText(root.getChild("updateStrategy"), application.updateStrategy);
            // Boolean.parseBoolean is true only for "true" in any letter case, so a missing
            // element or any other text gives false.
            application.needRestart =
                    Boolean.parseBoolean(XmlUtil.getXmlNodeText(root.getChild("needRestart"), String.valueOf(false)));
            application.updateDesc =
                    XmlUtil.getXmlNodeText(root.getChild("updateDesc"), application.updateDesc);
            // Fills the module map with coordinates only; the details come later from each
            // module's own XML.
            application.readModulesFromXml(root);
        } catch (JDOMException | IOException e) {
            LOG.error(String.format(Locale.ENGLISH, "%s xmlPath : %s", e.getMessage(), xmlPath));
        }
        return application;
    }

    public String getVersion() {
        return version;
    }


    /**
     * get complete information of module
     *
     * @return list
     */
    public List<BaseModule> getAllBaseModules() {
        // Copies the map's modules, in insertion order, into a new list typed as the base class,
        // so changing the list does not change the map.
        ArrayList<BaseModule> moduleList = new ArrayList<>();
        moduleMap.values().stream().forEach(module -> {
            moduleList.add(module);
        });
        return moduleList;
    }


    /**
     * Read module detail information per module xml to cache
     */
    public void readModuleDetailInfoFromModelXml() {
        // Resources are cleared before each parse because parsing appends to the list, and
        // repeated calls would otherwise duplicate dependencies. A module whose XML file is
        // missing ends with an empty list.
        moduleMap.values().stream().forEach(module -> {
            module.getResources().clear();
            module.parseDetailFromXml(RepoPathUtil.getModuleXmlLocalPath(module));
        });
    }

    /**
     * Get all modules
     *
     * @return moduleList
     */
    public List<Module> getModuleList() {
        // Builds a fresh list on each call, in the order the modules appeared in the application
        // XML.
        ArrayList<Module> moduleList = new ArrayList<>();
        moduleList.addAll(moduleMap.values());
        return moduleList;
    }

    /**
     * Get all modules in the buildroot module
     *
     * @return moduleList
     */
    public List<Module> getBuildInModuleList() {
        // Filters on the flag read from isBuildIn in the application XML; getNotBuildInModuleList
        // returns the complement, so together the two lists cover every module once.
        ArrayList<Module> moduleList = new ArrayList<>();
        moduleMap.values().stream().filter(e -> e.isBuildIn).forEach(module -> {
            moduleList.add(module);
        });
        return moduleList;
    }

    /**
     * Get all modules not in the buildroot
     *
     * @return moduleList
     */
    public List<Module> getNotBuildInModuleList() {
        ArrayList<Module> moduleList = new ArrayList<>();
        moduleMap.values().stream().filter(e -> !e.isBuildIn).forEach(module -> {
            moduleList.add(module);
        });
        return moduleList;
    }

    /**
     * Loads only modules not marked build-in. It first loads every jar-type dependency of those
     * modules and then each module's main jar, so all dependencies are loaded before any main jar.
     * It must run after readModuleDetailInfoFromModelXml, since the resources and main jar
     * coordinates come from the module XML.
     */
    public void loadAllModuleJarAndRes() {
        JarLoader loader = JarLoader.getInstance();

        // Get resources for non-buildroot modules
        Set<Resource> jars = new LinkedHashSet<>();
        moduleMap.values().stream().filter(e -> !e.isBuildIn).forEach(module -> {
            module.getResources()
                    .stream()
                    .filter(resource -> resource.getType().equals("jar"))
                    .forEach(resource -> {
                        jars.add(resource);
                    });
        });

        // Load these modules
        jars.stream().forEach(jar -> {
            loader.loadJar(RepoPathUtil.getModuleResLocalPath(jar));
        });

        // JAR of non-buildroot module
        moduleMap.values().stream().filter(e -> !e.isBuildIn).forEach(module -> {
            // A module whose XML has no mainJar element has a null group id, so no main jar is
            // loaded for it.
            if (null != module.getMainJarGroupId()) {
                loader.loadJar(RepoPathUtil.getModuleMainJarLocalPath(module)
                        .orElse(null));
            }
        });
    }

    public void initAllModules() {
        // Skips modules already marked initialized, so calling this again only initializes modules
        // whose service was not ready before. getMainServiceObj creates the service and the
        // module's action objects on first use, which needs the jars loaded.
        moduleMap.values().stream().filter(module -> !module.isInitModuleService()).forEach(module -> {
            // Objects that are not a ModuleService, including a null service, are skipped without
            // setting the flag, so a later call tries again.
            if (!(module.getMainServiceObj() instanceof ModuleService)) {
                return;
            }
            ModuleService ms = (ModuleService) module.getMainServiceObj();
            if (null != ms) {
                ms.initModule();
                // The flag is set only after initModule returns, so an exception leaves the module
                // eligible for another attempt.
                module.setInitModuleService(true);
            }
        });
    }

    /**
     * Each module builds its views only if its XML named a container, and building them needs the
     * current thread's IDE context to be set.
     */
    public void initAllModuleViews() {
        for (Module module : moduleMap.values()) {
            module.createModuleView();
        }
    }

    /**
     * Calls disposeModule on every module whose service is a ModuleService, regardless of the
     * initialized flag.
     */
    public void disposeAllModules() {
        moduleMap.values().stream().forEach(module -> {
            if (!(module.getMainServiceObj() instanceof ModuleService)) {
                return;
            }
            ModuleService ms = (ModuleService) module.getMainServiceObj();
            if (null != ms) {
                ms.disposeModule();
            }
        });
    }

    /**
     * Looks a module up by the artifact id written in the application XML; an unknown id throws
     * CoreException instead of returning null.
     */
    public Module getModuleByArtifactId(String id) throws CoreException {
        if (!moduleMap.containsKey(id)) {
            throw new CoreException("can not find this module named " + id);
        }
        return moduleMap.get(id);
    }

    /**
     * Only the coordinates and the build-in flag are read here. A later module with the same
     * artifact id replaces the earlier one's value but keeps the earlier position in the linked
     * map.
     */
    private void readModulesFromXml(Element xmlRoot) {
        List<Element> moduleList = xmlRoot
                .getChild("modules").getChildren("module");
        for (Element element : moduleList) {
            String groupId = XmlUtil.getXmlNodeText(element.getChild("groupId"), null);
            String artifactId = XmlUtil.getXmlNodeText(element.getChild("artifactId"), null);
            String moduleVersion = XmlUtil.getXmlNodeText(element.getChild("version"), null);
            // A missing isBuildIn gives an empty string, so the comparison below yields false. For
            // example, "True" lowercases to "true" and gives true, while "yes" gives false.
            String isBuildInStr = XmlUtil.getXmlNodeText(element.getChild("isBuildIn"), "");
            moduleMap.put(artifactId, Module
                    .createModule(groupId, artifactId, moduleVersion,
                            isBuildInStr.toLowerCase(Locale.getDefault()).compareTo("true") == 0));
        }
    }
}
