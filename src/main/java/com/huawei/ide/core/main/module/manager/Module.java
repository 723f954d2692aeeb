/*
 * Holds one module's details, filled in two steps: createModule sets the coordinates and build-in
 * flag from the application XML, then parseDetailFromXml reads the module's own XML. That XML
 * supplies the descriptive fields, the main jar coordinates, the action and view declarations and
 * the dependencies matching the current OS. Class names from it become objects through the jar
 * loader only on demand, so the module's jars must be loaded first. getMainServiceObj creates the
 * service together with the action objects that callModuleAction dispatches to, and
 * createModuleView instantiates the declared views and adds them to a container view.
 */
package com.huawei.ide.core.main.module.manager;

import com.huawei.ide.common.util.OSUtils;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.huawei.ide.core.main.dependency.Resource;
import com.huawei.ide.core.main.module.manager.resloader.JarLoader;
import com.huawei.ide.core.main.module.minterface.IdeContext;
import com.huawei.ide.core.main.module.minterface.ModuleAction;
import com.huawei.ide.core.main.module.minterface.ModuleProjectService;
import com.huawei.ide.view.HiAIView;
import com.huawei.ide.view.ModuleView;
import com.huawei.ide.view.imp.HiAIViewFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;

/**
 * Module detailed information
 */
public class Module extends BaseModule {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(Module.class);

    private static final int INIT_SIZE = 20;

    private String moduleVersion;
    private String name;
    private String url;
    private String description;
    private String developers;
    private String mainJarGroupId;
    private String mainJarArtifactId;
    private String mainJarVersion;
    private String mainJarService;
    private String mainJarProject;
    private String containerName;

    /**
     * Declared actions keyed by action name; the TreeMap keeps them sorted by name, and a repeated
     * name keeps the last declaration.
     */
    private Map<String, ModuleActionParam> moduleActionParams = new TreeMap<>();

    /**
     * Declared views keyed by view name, sorted the same way, with a repeated name keeping the
     * last declaration.
     */
    private Map<String, ModuleViewParam> moduleViewParams = new TreeMap<>();

    /**
     * Filled only by getMainServiceObj, so no action can be called before the service has been
     * requested.
     */
    private Map<String, ModuleAction> moduleActionObjs = new TreeMap<>();

    /**
     * parseDetailFromXml appends to this list and never clears it, so callers that reparse must
     * clear it first, as Application does.
     */
    private List<Resource> resources = new ArrayList<>(INIT_SIZE);

    /**
     * The cached service, which stays null until a creation attempt returns an object.
     */
    private Object serviceObject = null;

    private ModuleProjectService moduleProjectService;

    /**
     * Set from outside through the setter once initModule has run; no method in this class changes
     * it otherwise.
     */
    private boolean isInitModuleService;

    public Module() {
    }

    /**
     * Parses immediately; the coordinates and build-in flag stay unset, since only createModule
     * sets them.
     */
    public Module(String modulePath) {
        parseDetailFromXml(modulePath);
    }

    /**
     * Build the module name without inquiring about the details
     */
    public static Module createModule(String groupId, String artifactId, String version, boolean isBuildIn) {
        // The detail fields stay null and the maps stay empty until parseDetailFromXml runs.
        Module module = new Module();
        module.groupId = groupId;
        module.artifactId = artifactId;
        module.version = version;
        module.isBuildIn = isBuildIn;
        return module;
    }

    /**
     * Is the service initialized
     *
     * @return param
     */
    public boolean isInitModuleService() {
        return isInitModuleService;
    }

    /**
     * Has the service been initialized
     *
     * @param isInit param
     */
    public void setInitModuleService(boolean isInit) {
        isInitModuleService = isInit;
    }

    /**
     * Parse the detail configurations of model from xml
     *
     * @param xmlPath parameter
     */
    public void parseDetailFromXml(String xmlPath) {
        // A missing file is not treated as an error: the module keeps its current state and
        // nothing is logged.
        if (!FileUtils.getFile(xmlPath).exists()) {
            return;
        }
        SAXBuilder sbBuilder = SAXBuilderFactory.getSAXBuilder();
        try {
            File file = FileUtils.getFile(xmlPath);
            Document doc = sbBuilder.build(file);
            Element root = doc.getRootElement();
            // Reparsing overwrites the base and main jar fields but adds to the maps and the
            // resource list rather than replacing them.
            fillBaseInf(root);
            fillMainJarInf(root);
            fillDependencyInf(root);
        } catch (IOException | JDOMException e) {
            // On failure, any fields filled before the error are kept.
            LOG.error(String.format(Locale.ROOT, "xmlPath: %s,%s", xmlPath, e.getMessage()));
        }
    }

    /**
     * Returns the live list rather than a copy, so callers that clear it or add to it change the
     * module.
     */
    public List<Resource> getResources() {
        return resources;
    }

    public String getMainJarService() {
        return mainJarService;
    }

    public String getMainJarProject() {
        return mainJarProject;
    }


    public String getModuleVersion() {
        return moduleVersion;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getDevelopers() {
        return developers;
    }


    /**
     * Get Main Service Object
     *
     * @return param
     */
    public Object getMainServiceObj() {
        // The service and action objects are built together on the first call. If the loader
        // returns null for the service, this block runs again on the next call and recreates the
        // actions, replacing the earlier ones by name.
        if (serviceObject == null) {
            this.serviceObject = newMainServiceObj();
            for (ModuleActionParam param : moduleActionParams.values()) {
                // Each declared class is created and cast to ModuleAction; a null result is
                // skipped, so that action name stays unknown to callModuleAction.
                ModuleAction action = (ModuleAction) JarLoader.getInstance().createObject(param.getClassName());
                if (action != null) {
                    moduleActionObjs.put(param.getActionName(), action);
                }
            }
        }
        return this.serviceObject;
    }

    /**
     * Get Main Project Object
     *
     * @return ModuleProjectService
     */
    public ModuleProjectService getMainProjectObj() {
        // When the object is missing or is not a ModuleProjectService, the field stays null, so
        // creation is retried on each call.
        if (moduleProjectService == null) {
            moduleProjectService = (ModuleProjectService) newMainProjectObj().orElse(null);
        }
        return moduleProjectService;
    }

    public void createModuleView() {
        // Without a containerName attribute in the XML no views are created, even if view entries
        // were declared.
        if (containerName == null) {
            return;
        }
        // Needs the current thread's IDE context to be set; the same context project is also
        // passed to createObject for each view below.
        HiAIView sdkView = HiAIViewFactory.getHiAIView(Application.getIdeContext().getContextProject(), containerName);
        // Views are added in view-name order because the map is a TreeMap.
        moduleViewParams.forEach((viewName, params) -> {
            if (params == null) {
                LOG.error("ERROR moduleViewParam is null");
                return;
            }
            Object object = JarLoader.getInstance()
                    .createObject(params.getClassName(), Application.getIdeContext().getContextProject());
            ModuleView moduleView = null;
            // Objects that are null or are not a ModuleView fall through to the error log and are
            // not added.
            if (object instanceof ModuleView) {
                moduleView = (ModuleView) object;
            }
            if (moduleView != null) {
                sdkView.addModuleView(params.getViewName(), moduleView);
            } else {
                LOG.error("ERROR moduleView is null:" + params.getViewName());
            }
        });
    }

    private Object newMainServiceObj() {
        return JarLoader.getInstance().createObject(this.getMainJarService());
    }

    /**
     * The instanceof check already excludes null, so any object that passes gives a present
     * Optional, and anything else gives an empty one.
     */
    private Optional<ModuleProjectService> newMainProjectObj() {
        Object object = JarLoader.getInstance().createObject(this.getMainJarProject());
        if (object instanceof ModuleProjectService) {
            return Optional.ofNullable((ModuleProjectService) object);
        }
        return Optional.empty();
    }


    public String getMainJarGroupId() {
        return mainJarGroupId;
    }

    public String getMainJarArtifactId() {
        return mainJarArtifactId;
    }

    public String getMainJarVersion() {
        return mainJarVersion;
    }

    /**
     * Call module Action
     *
     * @param actionName param one
     * @param context    param two
     * @param params     param three
     * @return params
     */
    public Map<String, Object> callModuleAction(String actionName, IdeContext context, Map<String, Object> params) {
        // An unknown name, or any name before getMainServiceObj has run, returns a new empty map
        // instead of throwing.
        if (!moduleActionObjs.containsKey(actionName)) {
            return new HashMap<>();
        }
        ModuleAction action = moduleActionObjs.get(actionName);
        return action.actionPerform(context, params);
    }

    private void fillBaseInf(Element root) {
        Element infNode = null;
        // Each missing element gives null for its field.
        infNode = root.getChild("moduleVersion");
        this.moduleVersion = getXmlNodeText(infNode);
        infNode = root.getChild("name");
        this.name = getXmlNodeText(infNode);
        infNode = root.getChild("url");
        this.url = getXmlNodeText(infNode);
        infNode = root.getChild("description");
        this.description = getXmlNodeText(infNode);
        infNode = root.getChild("developers");
        this.developers = getXmlNodeText(infNode);
    }

    private void fillMainJarInf(Element root) {
        Element rootEle = root.getChild("mainJar");
        // With no mainJar element, the main jar fields stay null and no actions or views are read;
        // Application skips loading a main jar when the group id is null.
        if (rootEle == null) {
            return;
        }
        Element infNode = null;
        infNode = rootEle.getChild("groupId");
        this.mainJarGroupId = getXmlNodeText(infNode);
        infNode = rootEle.getChild("artifactId");
        this.mainJarArtifactId = getXmlNodeText(infNode);
        infNode = rootEle.getChild("version");
        this.mainJarVersion = getXmlNodeText(infNode);
        infNode = rootEle.getChild("mainService");
        this.mainJarService = getXmlNodeText(infNode);
        infNode = rootEle.getChild("mainProject");
        this.mainJarProject = getXmlNodeText(infNode);

        // Actions and views are declared inside mainJar, so they are read from that element rather
        // than from the root.
        fillModuleActionsInf(rootEle);
        fillModuleViewsInf(rootEle);
    }

    private void fillModuleViewsInf(Element mainJarRoot) {
        if (mainJarRoot == null) {
            return;
        }
        Element views = mainJarRoot.getChild("views");
        if (views == null) {
            return;
        }
        // The attribute is optional; when it is absent, containerName keeps any earlier value.
        Attribute attribute = views.getAttribute("containerName");
        if (attribute != null) {
            containerName = attribute.getValue();
        }
        for (Element view : views.getChildren("view")) {
            String className = getXmlNodeText(view.getChild("className"));
            String viewName = getXmlNodeText(view.getChild("viewName"));
            moduleViewParams.put(viewName, new ModuleViewParam(className, viewName));
        }
    }

    private void fillModuleActionsInf(Element mainJarRoot) {
        Element actions = mainJarRoot.getChild("actions");
        if (actions == null) {
            return;
        }
        for (Element action : actions.getChildren("action")) {
            String className = getXmlNodeText(action.getChild("className"));
            String actionName = getXmlNodeText(action.getChild("actionName"));
            moduleActionParams.put(actionName, new ModuleActionParam(className, actionName));
        }
    }

    private void fillDependencyInf(Element root) {
        Element dependencies = root.getChild("dependencies");
        if (dependencies != null) {
            List<Element> dependencyList = dependencies.getChildren("dependency");
            for (Element element : dependencyList) {
                Element environment = element.getChild("environment");
                // A dependency without an environment element applies on every OS.
                if (environment == null) {
                    resources.add(getJarFromNode(element));
                    continue;
                }
                // The environment text must match exactly after trimming. For example, " win "
                // matches on Windows, while "Windows" or "WIN" matches no branch and is logged and
                // skipped.
                if (OSUtils.isMac() && environment.getText().trim().equals("mac")) {
                    resources.add(getJarFromNode(element));
                    continue;
                }
                if (OSUtils.isWindows() && environment.getText().trim().equals("win")) {
                    resources.add(getJarFromNode(element));
                    continue;
                }
                if (OSUtils.isLinux() && environment.getText().trim().equals("linux")) {
                    resources.add(getJarFromNode(element));
                    continue;
                }
                LOG.error("Other OS");
            }
        }
    }

    /**
     * Trims surrounding whitespace, and a missing element gives null rather than an empty string.
     */
    private String getXmlNodeText(Element element) {
        return element != null ? element.getText().trim() : null;
    }

    /**
     * Each dependency must have groupId, artifactId, version and type children; if one is missing,
     * getChild returns null and the chained getText call throws.
     */
    private Resource getJarFromNode(Element e) {
        Resource resource = new Resource(e.getChild("groupId").getText().trim(),
                e.getChild("artifactId").getText().trim(),
                e.getChild("version").getText().trim(),
                e.getChild("type").getText().trim());
        return resource;
    }


    public Resource getMainJar() {
        // Builds a new Resource on each call with the type fixed to "jar"; the coordinates are
        // null when the XML had no mainJar element.
        return new Resource(getMainJarGroupId(), getMainJarArtifactId(), getMainJarVersion(), "jar");
    }

    @Override
    public String toString() {
        // Reads the fields directly, so printing does not trigger creation of the service or
        // project objects.
        return "Module{" +
                "moduleVersion='" + moduleVersion + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", developers='" + developers + '\'' +
                ", mainJarGroupId='" + mainJarGroupId + '\'' +
                ", mainJarArtifactId='" + mainJarArtifactId + '\'' +
                ", mainJarVersion='" + mainJarVersion + '\'' +
                ", mainJarService='" + mainJarService + '\'' +
                ", mainJarProject='" + mainJarProject + '\'' +
                ", containerName='" + containerName + '\'' +
                ", moduleActionParams=" + moduleActionParams +
                ", moduleViewParams=" + moduleViewParams +
                ", moduleActionObjs=" + moduleActionObjs +
                ", resources=" + resources +
                ", serviceObject=" + serviceObject +
                ", moduleProjectService=" + moduleProjectService +
                ", isInitModuleService=" + isInitModuleService +
                '}';
    }
}
