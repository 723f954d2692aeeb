/*
 * Stand-in for the IntelliJ Platform host program: a module of the host's project, loaded from its module file
 * (FOLDER/NAME.iml) as the IDE loads it: its type (the root's attribute "type"), its one content root (the module's
 * folder, all of it source), its SDK (the orderEntry of type "jdk": the SDK of that jdkName in the host's SDK table,
 * see HostSdkTable) and its facets (the FacetManager component: each facet of a known type made with its
 * configuration; those of other types kept as they are). The module components of plugin.xml are made when the
 * module loads; its ModuleRootManager answers the roots and the SDK, and keeps the SDK and module libraries (name,
 * kind, roots) that a modifiable model sets. When the host ends, the SDK and the facets are written back into the
 * module file if they changed. Module dependencies and edits of the content roots are not supported.
 */
package host;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.mock.MockComponentManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.ComponentConfig;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.ProjectJdkTable;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkModificator;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleFileIndex;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModuleOrderEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderEnumerationHandler;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderEnumerator;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.OrderRootsEnumerator;
import com.intellij.openapi.roots.ProjectModelExternalSource;
import com.intellij.openapi.roots.RootModelProvider;
import com.intellij.openapi.roots.RootPolicy;
import com.intellij.openapi.roots.impl.libraries.LibraryEx;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.PersistentLibraryKind;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import com.intellij.util.NotNullFunction;
import com.intellij.util.Processor;
import com.intellij.util.xmlb.SkipDefaultsSerializationFilter;
import com.intellij.util.xmlb.XmlSerializer;
import org.jdom.Element;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads one module from its module file, answers its roots, SDK and libraries through a
 * ModuleRootManager that gives fixed or empty answers to most other questions, and writes SDK and
 * facet changes back when the module is disposed. Unlike the IntelliJ Platform's real objects,
 * SDKs, libraries, root models and library entries here are dynamic proxies. Each throws
 * UnsupportedOperationException for any method it does not handle, and its equals and hashCode go
 * by identity.
 */
public final class HostModule extends MockComponentManager implements Module {
    private final Project myProject;
    private final VirtualFile myModuleFile;
    private final Map<String, String> myOptions = new HashMap<>();
    private Sdk mySdk;
    /** The module file's root element, as read; save writes the SDK and the facets back into it. */
    private final Element myRoot;
    /** The facets of the module file whose type is not known here, kept as they are. */
    private final List<Element> myUnknownFacets = new ArrayList<>();
    /** The module's libraries: name to the library (LibraryEx) made by a modifiable model. */
    private Map<String, Library> myLibraries = new LinkedHashMap<>();

    HostModule(Project project, VirtualFile moduleFile, ComponentConfig[] components) throws Exception {
        super(project.getPicoContainer(), project);
        myProject = project;
        myModuleFile = moduleFile;
        Element root = JDOMUtil.load(new File(moduleFile.getPath()));
        myRoot = root.clone();
        if (root.getAttributeValue("type") != null) {
            myOptions.put("type", root.getAttributeValue("type"));
        }
        Sdk sdk = null;
        for (Element component : root.getChildren("component")) {
            for (Element entry : component.getChildren("orderEntry")) {
                sdk = "jdk".equals(entry.getAttributeValue("type")) ? findSdk(entry.getAttributeValue("jdkName")) : sdk;
            }
        }
        mySdk = sdk;
        getPicoContainer().registerComponentInstance(Module.class.getName(), this);
        registerService(ModuleRootManager.class, new RootManager());
        loadFacets(root);
        Disposer.register(this, this::save);
        ClassLoader loader = getClass().getClassLoader();
        for (ComponentConfig config : components) {
            try {
                Class<?> implementation = Class.forName(config.getImplementationClass(), true, loader);
                Class<?> key = config.getInterfaceClass() == null ? implementation : Class.forName(config.getInterfaceClass(), true, loader);
                HostComponentStore.registerLazily(this, key, implementation);
                getComponent(key);
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                System.err.println("module component " + config.getImplementationClass() + " not made: " + e);
            }
        }
    }

    /** Makes the facets of the module file's FacetManager component whose type is known; keeps the others as they are. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void loadFacets(Element root) {
        ModifiableFacetModel model = FacetManager.getInstance(this).createModifiableModel();
        for (Element facet : component(root, "FacetManager").getChildren("facet")) {
            FacetType type = FacetTypeRegistry.getInstance().findFacetType(String.valueOf(facet.getAttributeValue("type")));
            if (type == null) {
                myUnknownFacets.add(facet.clone());
                continue;
            }
            FacetConfiguration configuration = type.createDefaultConfiguration();
            Element settings = facet.getChild("configuration");
            if (settings != null && configuration instanceof PersistentStateComponent) {
                HostComponentStore.load((PersistentStateComponent<?>) configuration, settings);
            } else if (settings != null) {
                XmlSerializer.deserializeInto(configuration, settings);
            }
            model.addFacet(type.createFacet(this, facet.getAttributeValue("name"), configuration, null));
        }
        model.commit();
    }

    /** The component of the name in the module file's root element (a new, unattached one when there is none). */
    private static Element component(Element root, String name) {
        for (Element component : root.getChildren("component")) {
            if (name.equals(component.getAttributeValue("name"))) {
                return component;
            }
        }
        return new Element("component").setAttribute("name", name);
    }

    /** Writes the module's SDK and facets into its module file, as the IDE saves a module, when they changed. */
    private void save() {
        Element root = myRoot.clone();
        if (mySdk != null) {
            Element roots = component(root, "NewModuleRootManager");
            roots.getChildren("orderEntry").removeIf(entry -> "jdk".equals(entry.getAttributeValue("type")));
            roots.addContent(new Element("orderEntry").setAttribute("type", "jdk").setAttribute("jdkName", mySdk.getName())
                .setAttribute("jdkType", mySdk.getSdkType() == null ? "" : mySdk.getSdkType().getName()));
            if (roots.getParent() == null) {
                root.addContent(roots);
            }
        }
        List<Element> facets = new ArrayList<>();
        for (Facet<?> facet : FacetManager.getInstance(this).getAllFacets()) {
            Element element = new Element("facet").setAttribute("type", facet.getType().getStringId())
                .setAttribute("name", facet.getName());
            Object settings = facet.getConfiguration() instanceof PersistentStateComponent
                ? ((PersistentStateComponent<?>) facet.getConfiguration()).getState() : facet.getConfiguration();
            Element configuration = settings == null ? null : XmlSerializer.serialize(settings, new SkipDefaultsSerializationFilter());
            if (configuration != null && (configuration.getContentSize() > 0 || !configuration.getAttributes().isEmpty())) {
                element.addContent(configuration.setName("configuration"));
            }
            facets.add(element);
        }
        for (Element unknown : myUnknownFacets) {
            if (facets.stream().noneMatch(facet -> facet.getAttributeValue("type").equals(unknown.getAttributeValue("type"))
                && facet.getAttributeValue("name").equals(unknown.getAttributeValue("name")))) {
                facets.add(unknown.clone());
            }
        }
        Element manager = component(root, "FacetManager");
        manager.removeContent();
        manager.addContent(facets);
        if (facets.isEmpty()) {
            manager.detach();
        } else if (manager.getParent() == null) {
            root.addContent(manager);
        }
        try {
            if (!JDOMUtil.areElementsEqual(root, myRoot)) {
                JDOMUtil.write(root, new File(myModuleFile.getPath()), "\n");
            }
        } catch (Exception e) {
            System.err.println("module file " + myModuleFile.getPath() + " not written: " + e);
        }
    }

    /** The host's SDK table: the file of the ProjectJdkTable component in the options folder. */
    static File sdkTable() {
        return new File(PathManager.getOptionsPath(), "jdk.table.xml");
    }

    /** The SDK of the name in the host's SDK table (see HostSdkTable), with its type, home and version; or null. */
    static Sdk findSdk(String name) {
        return name == null ? null : ProjectJdkTable.getInstance().findJdk(name);
    }

    /** An SDK of the table: its name, type, home, version and class roots (URLs), changed through its modificator. */
    static Sdk sdk(String name, SdkTypeId type, String home, String version, List<String> classes) {
        String[] values = {home, version};
        // Unlike the platform's SdkModificator, which works on a copy until commitChanges,
        // setHomePath and setVersionString here write the shared values array at once. The Sdk
        // therefore shows the change before commitChanges, which does nothing. Roots of any type
        // but CLASSES are dropped by addRoot, and getUrls and getRoots give empty arrays for them.
        SdkModificator modificator = proxy(SdkModificator.class, (method, args) -> {
            switch (method) {
                case "getName":
                    return name;
                case "getHomePath":
                    return values[0];
                case "setHomePath":
                    values[0] = (String) args[0];
                    return null;
                case "getVersionString":
                    return values[1];
                case "setVersionString":
                    values[1] = (String) args[0];
                    return null;
                case "addRoot":
                    if (args[1] == OrderRootType.CLASSES) {
                        classes.add(args[0] instanceof VirtualFile ? ((VirtualFile) args[0]).getUrl() : (String) args[0]);
                    }
                    return null;
                case "getUrls":
                    return args[0] == OrderRootType.CLASSES ? classes.toArray(new String[0]) : new String[0];
                case "getRoots":
                    List<VirtualFile> roots = new ArrayList<>();
                    for (String url : args[0] == OrderRootType.CLASSES ? classes : new ArrayList<String>()) {
                        VirtualFile root = VirtualFileManager.getInstance().findFileByUrl(url);
                        if (root != null) {
                            roots.add(root);
                        }
                    }
                    return roots.toArray(VirtualFile.EMPTY_ARRAY);
                case "commitChanges":
                    return null;
                case "isWritable":
                    return true;
                default:
                    return refuse(method);
            }
        });
        return proxy(Sdk.class, (method, args) -> {
            switch (method) {
                case "getName":
                    return name;
                case "getSdkType":
                    return type;
                case "getHomePath":
                    return values[0];
                case "getVersionString":
                    return values[1];
                case "getHomeDirectory":
                    return values[0] == null ? null : LocalFileSystem.getInstance().findFileByPath(values[0]);
                case "getSdkModificator":
                    return modificator;
                case "toString":
                    return "SDK " + name + " (" + (type == null ? "?" : type.getName()) + ", " + values[0] + ", " + values[1] + ")";
                default:
                    return refuse(method);
            }
        });
    }

    @Override
    public VirtualFile getModuleFile() {
        return myModuleFile;
    }

    @Override
    public String getModuleFilePath() {
        return myModuleFile.getPath();
    }

    @Override
    public Project getProject() {
        return myProject;
    }

    @Override
    public String getName() {
        return myModuleFile == null ? "" : myModuleFile.getNameWithoutExtension(); // null while MockComponentManager constructs
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void setOption(String key, String value) {
        myOptions.put(key, value);
    }

    @Override
    public String getOptionValue(String key) {
        return myOptions.get(key);
    }

    @Override
    public GlobalSearchScope getModuleScope() {
        // Every scope method below returns this directory scope of the module's folder. Unlike the
        // platform, no scope takes in libraries, the SDK, dependencies or dependents, and the
        // includeTests arguments are ignored.
        return GlobalSearchScopesCore.directoryScope(myProject, myModuleFile.getParent(), true);
    }

    @Override
    public GlobalSearchScope getModuleScope(boolean includeTests) {
        return getModuleScope();
    }

    @Override
    public GlobalSearchScope getModuleWithLibrariesScope() {
        return getModuleScope();
    }

    @Override
    public GlobalSearchScope getModuleWithDependenciesScope() {
        return getModuleScope();
    }

    @Override
    public GlobalSearchScope getModuleContentScope() {
        return getModuleScope();
    }

    @Override
    public GlobalSearchScope getModuleContentWithDependenciesScope() {
        return getModuleScope();
    }

    @Override
    public GlobalSearchScope getModuleWithDependenciesAndLibrariesScope(boolean includeTests) {
        return getModuleScope();
    }

    @Override
    public GlobalSearchScope getModuleWithDependentsScope() {
        return getModuleScope();
    }

    @Override
    public GlobalSearchScope getModuleTestsWithDependentsScope() {
        return getModuleScope();
    }

    @Override
    public GlobalSearchScope getModuleRuntimeScope(boolean includeTests) {
        return getModuleScope();
    }

    @Override
    public String toString() {
        return "Module: '" + getName() + "'";
    }

    /** The module's libraries. */
    public List<Library> getLibraries() {
        return new ArrayList<>(myLibraries.values());
    }

    /** A module library: its name, kind and roots, set through its modifiable model. */
    private static Library library(String name) {
        List<String> urls = new ArrayList<>();
        PersistentLibraryKind<?>[] kind = new PersistentLibraryKind<?>[1];
        LibraryEx.ModifiableModelEx model = proxy(LibraryEx.ModifiableModelEx.class, (method, args) -> {
            switch (method) {
                case "setKind":
                    kind[0] = (PersistentLibraryKind<?>) args[0];
                    return null;
                // Unlike the platform's library model, which keeps roots per OrderRootType, the
                // root type argument is ignored here, so getUrls answers the same list whatever
                // type is asked for.
                case "addRoot":
                    urls.add(String.valueOf(args[0]));
                    return null;
                case "commit":
                    return null;
                default:
                    return refuse(method);
            }
        });
        return proxy(LibraryEx.class, (method, args) -> {
            switch (method) {
                case "getName":
                    return name;
                case "getKind":
                    return kind[0];
                case "getUrls":
                    return urls.toArray(new String[0]);
                case "getModifiableModel":
                    return model;
                case "isDisposed":
                    return false;
                case "toString":
                    return "library " + name + (kind[0] == null ? "" : " (" + kind[0].getKindId() + ")") + " " + urls;
                default:
                    return refuse(method);
            }
        });
    }

    private interface Answer {
        Object answer(String method, Object[] args) throws Throwable;
    }

    private static <T> T proxy(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(HostModule.class.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
            "equals".equals(method.getName()) ? proxy == args[0] : "hashCode".equals(method.getName())
                ? System.identityHashCode(proxy) : answer.answer(method.getName(), args)));
    }

    private static Object refuse(String method) {
        throw new UnsupportedOperationException("the host's project model has no " + method);
    }

    /** The order of the module: its libraries only. */
    private final class Libraries extends OrderEnumerator {
        @Override
        public void forEachLibrary(Processor<Library> processor) {
            for (Library library : getLibraries()) {
                if (!processor.process(library)) {
                    return;
                }
            }
        }

        @Override
        public OrderEnumerator productionOnly() {
            // Unlike the platform's OrderEnumerator, each of these filter methods returns this
            // enumerator unchanged. So withoutLibraries, satisfying and the others do not narrow
            // forEachLibrary, which always walks all the module's libraries and never the SDK.
            return this;
        }

        @Override
        public OrderEnumerator compileOnly() {
            return this;
        }

        @Override
        public OrderEnumerator runtimeOnly() {
            return this;
        }

        @Override
        public OrderEnumerator withoutSdk() {
            return this;
        }

        @Override
        public OrderEnumerator withoutLibraries() {
            return this;
        }

        @Override
        public OrderEnumerator withoutDepModules() {
            return this;
        }

        @Override
        public OrderEnumerator withoutModuleSourceEntries() {
            return this;
        }

        @Override
        public OrderEnumerator recursively() {
            return this;
        }

        @Override
        public OrderEnumerator exportedOnly() {
            return this;
        }

        @Override
        public OrderEnumerator satisfying(Condition<OrderEntry> condition) {
            return this;
        }

        @Override
        public OrderEnumerator using(RootModelProvider provider) {
            return this;
        }

        @Override
        public boolean shouldRecurse(ModuleOrderEntry entry, List<? extends OrderEnumerationHandler> handlers) {
            return false;
        }

        @Override
        public OrderRootsEnumerator classes() {
            return (OrderRootsEnumerator) refuse("classes");
        }

        @Override
        public OrderRootsEnumerator sources() {
            return (OrderRootsEnumerator) refuse("sources");
        }

        @Override
        public OrderRootsEnumerator roots(OrderRootType rootType) {
            return (OrderRootsEnumerator) refuse("roots");
        }

        @Override
        public OrderRootsEnumerator roots(NotNullFunction<? super OrderEntry, ? extends OrderRootType> rootTypeProvider) {
            return (OrderRootsEnumerator) refuse("roots");
        }

        @Override
        public void forEach(Processor<OrderEntry> processor) {
            refuse("forEach");
        }

        @Override
        public void forEachModule(Processor<Module> processor) {
        }

        @Override
        public <R> R process(RootPolicy<R> policy, R initialValue) {
            // No entries are visited, so the policy is never applied and the initial value comes
            // back as it is, where the platform folds it over the order entries; processOrder
            // below does the same.
            return initialValue;
        }
    }

    /** The module's roots: its folder is its one content and source root; its SDK is its only order entry. */
    private final class RootManager extends ModuleRootManager {
        private VirtualFile[] roots() {
            return new VirtualFile[] {myModuleFile.getParent()};
        }

        private String[] urls() {
            return new String[] {myModuleFile.getParent().getUrl()};
        }

        @Override
        public ModuleFileIndex getFileIndex() {
            throw new UnsupportedOperationException("no module file index in the host");
        }

        @Override
        public ModifiableRootModel getModifiableModel() {
            Map<String, Library> libraries = new LinkedHashMap<>(myLibraries);
            Sdk[] sdk = {mySdk};
            boolean[] disposed = new boolean[1];
            LibraryTable table = proxy(LibraryTable.class, (method, args) -> {
                switch (method) {
                    case "createLibrary":
                        libraries.put((String) args[0], library((String) args[0]));
                        return libraries.get(args[0]);
                    case "getLibraryByName":
                        return libraries.get(args[0]);
                    default:
                        return refuse(method);
                }
            });
            return proxy(ModifiableRootModel.class, (method, args) -> {
                switch (method) {
                    case "getModule":
                        return HostModule.this;
                    case "getModuleLibraryTable":
                        return table;
                    case "findLibraryOrderEntry":
                        // A new entry proxy is made on each call and its setters do nothing, where
                        // the platform returns the model's own library entry, whose exported flag
                        // and scope can be set.
                        return libraries.containsValue(args[0]) ? proxy(LibraryOrderEntry.class, (entryMethod, entryArgs) ->
                            entryMethod.startsWith("set") ? null : "getLibrary".equals(entryMethod) ? args[0] : refuse(entryMethod)) : null;
                    case "removeOrderEntry":
                        libraries.values().remove(((LibraryOrderEntry) args[0]).getLibrary());
                        return null;
                    case "setSdk":
                        sdk[0] = (Sdk) args[0];
                        return null;
                    case "getSdk":
                        return sdk[0];
                    case "commit":
                        myLibraries = libraries;
                        mySdk = sdk[0];
                        disposed[0] = true;
                        return null;
                    case "dispose":
                        disposed[0] = true;
                        return null;
                    case "isDisposed":
                        return disposed[0];
                    default:
                        return refuse(method);
                }
            });
        }

        @Override
        public Module[] getDependencies() {
            return Module.EMPTY_ARRAY;
        }

        @Override
        public Module[] getDependencies(boolean includeTests) {
            return Module.EMPTY_ARRAY;
        }

        @Override
        public boolean isDependsOn(Module module) {
            return false;
        }

        @Override
        public ProjectModelExternalSource getExternalSource() {
            return null;
        }

        @Override
        public Module getModule() {
            return HostModule.this;
        }

        @Override
        public ContentEntry[] getContentEntries() {
            // Unlike the platform, no content entries and no order entries are given, although
            // getContentRoots answers the module's folder and getSdk answers the SDK. Code that
            // reads roots or the SDK through entries finds nothing.
            return new ContentEntry[0];
        }

        @Override
        public OrderEntry[] getOrderEntries() {
            return OrderEntry.EMPTY_ARRAY;
        }

        @Override
        public Sdk getSdk() {
            return mySdk;
        }

        @Override
        public boolean isSdkInherited() {
            return false;
        }

        @Override
        public VirtualFile[] getContentRoots() {
            return roots();
        }

        @Override
        public String[] getContentRootUrls() {
            return urls();
        }

        @Override
        public VirtualFile[] getExcludeRoots() {
            return VirtualFile.EMPTY_ARRAY;
        }

        @Override
        public String[] getExcludeRootUrls() {
            return new String[0];
        }

        @Override
        public VirtualFile[] getSourceRoots() {
            return roots();
        }

        @Override
        public VirtualFile[] getSourceRoots(boolean includingTests) {
            return roots();
        }

        @Override
        public List<VirtualFile> getSourceRoots(JpsModuleSourceRootType<?> rootType) {
            return Collections.singletonList(roots()[0]);
        }

        @Override
        public List<VirtualFile> getSourceRoots(Set<? extends JpsModuleSourceRootType<?>> rootTypes) {
            return Collections.singletonList(roots()[0]);
        }

        @Override
        public String[] getSourceRootUrls() {
            return urls();
        }

        @Override
        public String[] getSourceRootUrls(boolean includingTests) {
            return urls();
        }

        @Override
        public <R> R processOrder(RootPolicy<R> policy, R initialValue) {
            return initialValue;
        }

        @Override
        public OrderEnumerator orderEntries() {
            return new Libraries();
        }

        @Override
        public String[] getDependencyModuleNames() {
            return new String[0];
        }

        @Override
        public <T> T getModuleExtension(Class<T> klass) {
            // Always null, where the platform gives the module's extension instance of that class.
            return null;
        }

        @Override
        public Module[] getModuleDependencies() {
            return Module.EMPTY_ARRAY;
        }

        @Override
        public Module[] getModuleDependencies(boolean includeTests) {
            return Module.EMPTY_ARRAY;
        }
    }
}
