/*
 * Stand-in for the IntelliJ Platform host program: the short example that does the host's part and no more.
 * It boots the real CoreApplicationEnvironment and CoreProjectEnvironment, reads META-INF/plugin.xml from the
 * class path, registers what it declares, then runs the one command named on its command line.
 * One command per kind of extension: "extensions" is built in; a command NAME is the class host.<Name>Command.
 */
package host;

import com.intellij.core.CoreApplicationEnvironment;
import com.intellij.core.CoreJavaPsiImplementationHelper;
import com.intellij.core.CoreLanguageLevelProjectExtension;
import com.intellij.core.CoreProjectEnvironment;
import com.intellij.codeInsight.FileModificationService;
import com.intellij.codeInsight.completion.LegacyCompletionContributor;
import com.intellij.codeInsight.FileModificationServiceImpl;
import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.ide.plugins.IdeaPluginDescriptorImpl;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.ide.util.PropertiesComponentImpl;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.lang.java.JavaParserDefinition;
import com.intellij.mock.MockApplication;
import com.intellij.mock.MockComponentManager;
import com.intellij.mock.MockProject;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.projectRoots.ProjectJdkTable;
import com.intellij.openapi.roots.LanguageLevelProjectExtension;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.psi.impl.JavaPsiImplementationHelper;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.application.PreloadingActivity;
import com.intellij.openapi.components.BaseComponent;
import com.intellij.openapi.components.ComponentConfig;
import com.intellij.openapi.extensions.ExtensionsArea;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.util.containers.MultiMap;
import org.jdom.Element;
import org.picocontainer.PicoContainer;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HostLauncher {
    /** Attributes that name an extension's class, in the order the host looks at them. */
    private static final String FILE_TYPE_FACTORY_EP = "com.intellij.fileTypeFactory";
    private static final String[] CLASS_ATTRIBUTES = {
        "implementationClass", "implementation", "instance", "serviceImplementation", "factoryClass", "class"
    };

    static {
        // Set before any logger is made, so a logged error is printed and the run goes on, where
        // the core's DefaultLogger throws.
        Logger.setFactory(HostLogger::new);
    }

    private final Disposable disposable = Disposer.newDisposable();
    private final CoreApplicationEnvironment applicationEnvironment;
    private final CoreProjectEnvironment projectEnvironment;
    private final IdeaPluginDescriptorImpl plugin;
    /** The extensions plugin.xml declares, by extension point name (with its namespace). */
    private final MultiMap<String, Element> declared;
    /** Extension point name of each extension that found no extension point in this host, with the reason. */
    private final Map<Element, String> notRegistered = new LinkedHashMap<>();

    public HostLauncher() throws Exception {
        if (System.getProperty("idea.home.path") == null) {
            File home = new File("target/idea-home").getAbsoluteFile();
            home.mkdirs();
            System.setProperty("idea.home.path", home.getPath());
        }
        Extensions.cleanRootArea(disposable);
        applicationEnvironment = new CoreApplicationEnvironment(disposable) {
            @Override
            protected MockApplication createApplication(Disposable parent) {
                return new HostApplication(parent);
            }

            @Override
            protected ProgressManager createProgressIndicatorProvider() {
                return new HostProgressManager();
            }

            @Override
            protected com.intellij.openapi.vfs.local.CoreLocalFileSystem createLocalFileSystem() {
                return new HostLocalFileSystem();
            }
        };
        // The editor lookup always gives null here, where the IDE's PsiEditorUtil finds the editor
        // that shows the element.
        applicationEnvironment.registerApplicationService(PsiEditorUtil.class, element -> null);
        HostEditorFactory.install(applicationEnvironment);
        projectEnvironment = new CoreProjectEnvironment(disposable, applicationEnvironment) {
            @Override
            protected MockProject createProject(PicoContainer parent, Disposable parentDisposable) {
                return new HostProject(parent, parentDisposable);
            }
        };
        ExtensionsArea rootArea = Extensions.getRootArea();
        read(HostLauncher.class.getResource("/host/HostExtensionPoints.xml")).registerExtensionPoints(rootArea);
        URL pluginXml = HostLauncher.class.getClassLoader().getResource("META-INF/plugin.xml");
        if (pluginXml == null) {
            throw new IllegalStateException("META-INF/plugin.xml is not on the class path");
        }
        plugin = read(pluginXml);
        // A plug-in with no extensions gives an empty map, so the registration loop below runs
        // zero times.
        declared = plugin.getExtensions() == null ? MultiMap.empty() : plugin.getExtensions();
        plugin.registerExtensionPoints(rootArea);
        for (String epName : declared.keySet()) {
            // A missing extension point or a failed registration goes into notRegistered with its
            // reason and the start goes on; listExtensions prints these reasons.
            if (!rootArea.hasExtensionPoint(epName)) {
                for (Element element : declared.get(epName)) {
                    notRegistered.put(element, "no such extension point in this host");
                }
                continue;
            }
            try {
                plugin.registerExtensions(rootArea, epName);
            } catch (RuntimeException | LinkageError e) {
                for (Element element : declared.get(epName)) {
                    notRegistered.put(element, String.valueOf(e));
                }
            }
        }
        registerFileTypes(rootArea);
        // the IDE has Java: its file type and parser (the code check's gutter markers are for language JAVA)
        applicationEnvironment.registerFileType(JavaFileType.INSTANCE, "java");
        applicationEnvironment.registerParserDefinition(new JavaParserDefinition());
        projectEnvironment.getProject().registerService(LanguageLevelProjectExtension.class,
            new CoreLanguageLevelProjectExtension());
        projectEnvironment.getProject().registerService(JavaPsiImplementationHelper.class,
            new CoreJavaPsiImplementationHelper(getProject()));
        new File(PathManager.getSystemPath(), "caches").mkdirs();
        applicationEnvironment.registerApplicationService(PropertiesComponent.class, new PropertiesComponentImpl());
        projectEnvironment.getProject().registerService(PropertiesComponent.class, new PropertiesComponentImpl());
        projectEnvironment.getProject().registerService(FileEditorManager.class, FileEditorManagerImpl.forProject(getProject()));
        projectEnvironment.getProject().registerService(ModuleManager.class, new HostModuleManager(getProject(), plugin.getModuleComponents()));
        applicationEnvironment.registerApplicationService(ProjectManager.class, new HostProjectManager(getProject()));
        applicationEnvironment.registerApplicationService(TransactionGuard.class, new HostTransactionGuard());
        applicationEnvironment.registerApplicationService(FileModificationService.class, new FileModificationServiceImpl());
        applicationEnvironment.registerApplicationService(StubIndex.class, new HostStubIndex());
        applicationEnvironment.registerApplicationService(ProjectJdkTable.class, new HostSdkTable());
        projectEnvironment.getProject().registerService(ProjectFileIndex.class,
            HostModuleFileIndex.withModules(getProject(), new HostProjectFileIndex(getProject())));
        LanguageExtensionPoint<Object> legacyCompletion = new LanguageExtensionPoint<>();
        legacyCompletion.language = "any";
        legacyCompletion.implementationClass = LegacyCompletionContributor.class.getName();
        rootArea.getExtensionPoint("com.intellij.completion.contributor").registerExtension(legacyCompletion);
        registerComponents(plugin.getAppComponents(), applicationEnvironment.getApplication());
        registerComponents(plugin.getProjectComponents(), projectEnvironment.getProject());
        registerServices("com.intellij.applicationService", applicationEnvironment.getApplication());
        registerServices("com.intellij.projectService", projectEnvironment.getProject());
    }

    /** Registers the components of plugin.xml with their manager; each is made, with the components its constructor takes, when asked for. */
    private static void registerComponents(ComponentConfig[] configs, MockComponentManager manager) {
        ClassLoader loader = HostLauncher.class.getClassLoader();
        for (ComponentConfig config : configs) {
            try {
                Class<?> implementation = Class.forName(config.getImplementationClass(), false, loader);
                String key = config.getInterfaceClass();
                Class<?> keyClass = key == null ? implementation : Class.forName(key, false, loader);
                registerLazily(manager, keyClass, implementation);
            } catch (ReflectiveOperationException | LinkageError e) {
                System.err.println("component " + config.getImplementationClass() + " not registered: " + e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void registerLazily(MockComponentManager manager, Class<T> key, Class<?> implementation) {
        HostComponentStore.registerLazily(manager, key, implementation);
    }

    /** Registers the services of plugin.xml (applicationService, projectService) with their component manager, as the IDE does. */
    private void registerServices(String epName, MockComponentManager manager) {
        ClassLoader loader = HostLauncher.class.getClassLoader();
        for (Element element : extensions(epName)) {
            try {
                String implementation = element.getAttributeValue("serviceImplementation");
                String key = element.getAttributeValue("serviceInterface");
                Class<?> type = Class.forName(implementation, true, loader);
                Class<?> keyClass = Class.forName(key == null ? implementation : key, true, loader);
                registerLazily(manager, keyClass, type); // made when asked for, as the IDE makes services
                // A service registered here drops any failure recorded for it earlier, such as a
                // missing applicationService or projectService extension point.
                notRegistered.remove(element);
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                notRegistered.put(element, String.valueOf(e));
            }
        }
    }

    /** Registers the file types of plugin.xml (fileType elements and fileTypeFactory extensions), as the host's file type manager does. */
    private void registerFileTypes(ExtensionsArea rootArea) {
        for (Element element : extensions("com.intellij.fileType")) {
            try {
                Class<?> type = Class.forName(className(element), true, HostLauncher.class.getClassLoader());
                String field = element.getAttributeValue("fieldName");
                FileType fileType = (FileType) (field != null ? type.getField(field).get(null) : type.getDeclaredConstructor().newInstance());
                String extensions = element.getAttributeValue("extensions");
                // Only the extensions attribute is read, else the type's default extension, split
                // at semicolons; e.g. "a;b" registers the type twice, once for a and once for b.
                for (String extension : StringUtil.split(extensions == null ? fileType.getDefaultExtension() : extensions, ";")) {
                    applicationEnvironment.registerFileType(fileType, extension);
                }
                notRegistered.remove(element);
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                notRegistered.put(element, String.valueOf(e));
            }
        }
        if (rootArea.hasExtensionPoint(FILE_TYPE_FACTORY_EP)) {
            for (Object factory : rootArea.getExtensionPoint(FILE_TYPE_FACTORY_EP).getExtensions()) {
                ((FileTypeFactory) factory).createFileTypes(type -> applicationEnvironment.registerFileType(type, type.getDefaultExtension()));
            }
        }
    }

    /** The language of a file: the one of the id given, else that of the file type the host knows for the file's name. */
    public static Language languageOf(String fileName, String languageId) {
        if (languageId != null) {
            return Language.findLanguageByID(languageId);
        }
        FileType type = FileTypeRegistry.getInstance().getFileTypeByFileName(fileName);
        return type instanceof LanguageFileType ? ((LanguageFileType) type).getLanguage() : null;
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
        return new ArrayList<>(declared.get(epName));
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
        for (String epName : declared.keySet()) {
            for (Element element : declared.get(epName)) {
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
            listActions(group, out);
        }
    }

    private static void listActions(Element element, PrintStream out) {
        if ("action".equals(element.getName())) {
            out.println("action " + element.getAttributeValue("id") + " " + loads(element.getAttributeValue("class")));
        }
        for (Element child : element.getChildren()) {
            listActions(child, out);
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

    /** The host's project: its base folder is the property host.project, else the working directory. */
    private final class HostProject extends MockProject {
        private final String basePath = new File(System.getProperty("host.project", ".")).getAbsoluteFile().toPath().normalize().toString();

        HostProject(PicoContainer parent, Disposable parentDisposable) {
            super(parent, parentDisposable);
        }

        @Override
        public String getBasePath() {
            return basePath;
        }

        @Override
        public boolean isOpen() {
            return true;
        }

        @Override
        public VirtualFile getBaseDir() {
            return applicationEnvironment.getLocalFileSystem().findFileByPath(basePath);
        }
    }

    /** Makes the application components of plugin.xml and initializes them, then runs the preloading activities, as the IDE does at its start. */
    void initApplicationComponents() {
        HostActionManager.install(this);
        for (ComponentConfig config : plugin.getAppComponents()) {
            try {
                Object component = applicationEnvironment.getApplication().getComponent(Class.forName(config.getInterfaceClass() != null
                    ? config.getInterfaceClass() : config.getImplementationClass(), true, HostLauncher.class.getClassLoader()));
                if (component instanceof BaseComponent) {
                    ((BaseComponent) component).initComponent();
                }
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                System.err.println("application component " + config.getImplementationClass() + " not started: " + e);
            }
        }
        // These run on the calling thread, one after another, before any command starts, where the
        // IDE runs preloading activities in the background.
        for (PreloadingActivity activity : PreloadingActivity.EP_NAME.getExtensions()) {
            activity.preload(new EmptyProgressIndicator());
        }
    }

    /** Saves the changed documents (as the IDE does at exit) and the components' state, then ends the host. */
    public void dispose() {
        com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().saveAllDocuments();
        HostComponentStore.saveAll();
        Disposer.dispose(disposable);
    }

    /** How long the host waits at its end for the background work a command started (ms, property host.wait). */
    static final long BACKGROUND_WAIT_MILLIS = Long.getLong("host.wait", 30_000L);

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: host COMMAND [ARGS]   (extensions, or a command of a class host.<Command>Command)");
            System.exit(2);
        }
        HostLauncher host = null;
        int status = 0;
        try {
            host = new HostLauncher();
            if ("extensions".equals(args[0])) {
                host.listExtensions(System.out);
            } else {
                host.initApplicationComponents();
                ((HostProjectManager) ProjectManager.getInstance()).open(host.getPlugin().getProjectComponents());
                // Only the first letter is raised, e.g. "check" loads host.CheckCommand; an empty
                // name throws here and the run ends with status 1.
                String name = Character.toUpperCase(args[0].charAt(0)) + args[0].substring(1);
                HostCommand command = (HostCommand) Class.forName("host." + name + "Command").getDeclaredConstructor().newInstance();
                String[] rest = new String[args.length - 1];
                System.arraycopy(args, 1, rest, 0, rest.length);
                status = command.run(host, rest, System.out);
                // A command that returned 0 still ends with status 1 when HostUser.refused is set.
                status = status == 0 && HostUser.refused != null ? 1 : status;
            }
            // Waits up to host.wait milliseconds (30000 by default) for background work before
            // saving and disposing.
            HostProgressManager.waitForBackgroundWork(BACKGROUND_WAIT_MILLIS);
        } catch (Throwable e) {
            e.printStackTrace();
            status = 1;
        }
        try {
            if (host != null) {
                host.dispose();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            status = status == 0 ? 1 : status;
        }
        System.exit(status);
    }
}
