package com.huawei.tools.idea.templates;

import com.huawei.tools.idea.actions.NewComponentAction;
import com.huawei.tools.idea.actions.NewJSBundleAction;
import com.huawei.tools.idea.npw.FormFactor;
import com.huawei.tools.idea.npw.template.TemplateHandle;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the templates: folders {@code <root>/<category>/<template>}. The root is the folder named by the
 * system property {@value #TEMPLATES_DIR_PROPERTY}, else the plug-in's {@code /templates} resource
 * folder (unpacked from the plug-in jar into the IDE's system folder when needed).
 */
public final class TemplateManager {
    /**
     * System property naming the template root folder
     */
    public static final String TEMPLATES_DIR_PROPERTY = "harmony.templates.dir";

    /**
     * Category of the ability templates
     */
    public static final String CATEGORY_ABILITY = "Ability";

    /**
     * Category of the JS component and page templates
     */
    public static final String CATEGORY_JS = "JS";

    private static final Logger LOG = Logger.getInstance(TemplateManager.class);

    private static final String DEFAULT_FORM_FACTOR = "default";

    private static final TemplateManager INSTANCE = new TemplateManager();

    private static File ourTemplateRoot;

    private TemplateManager() {
    }

    @NotNull
    public static TemplateManager getInstance() {
        return INSTANCE;
    }

    /**
     * The template root folder.
     *
     * @return the folder
     */
    @NotNull
    public static synchronized File getTemplateRootFolder() {
        String configured = System.getProperty(TEMPLATES_DIR_PROPERTY);
        if (configured != null && !configured.isEmpty()) {
            return new File(configured);
        }
        if (ourTemplateRoot == null) {
            ourTemplateRoot = locateBundledTemplates();
        }
        return ourTemplateRoot;
    }

    private static File locateBundledTemplates() {
        URL url = TemplateManager.class.getResource("/templates");
        File unpacked = new File(System.getProperty("java.io.tmpdir"), "harmony-templates");
        if (url == null) {
            LOG.warn("No templates in the plug-in");
            return unpacked;
        }
        try {
            if ("file".equals(url.getProtocol())) {
                return new File(url.toURI());
            }
            if ("jar".equals(url.getProtocol())) {
                unpacked = new File(PathManager.getSystemPath(), "harmony-templates");
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                unpack(connection.getJarFile(), unpacked);
            }
        } catch (IOException | URISyntaxException e) {
            LOG.warn("Cannot read the bundled templates", e);
        }
        return unpacked;
    }

    private static void unpack(JarFile jar, File target) throws IOException {
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            if (!entry.getName().startsWith("templates/") || entry.isDirectory()) {
                continue;
            }
            File out = new File(target, entry.getName().substring("templates/".length()));
            if (!out.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) {
                continue;
            }
            Files.createDirectories(out.getParentFile().toPath());
            try (InputStream in = jar.getInputStream(entry)) {
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * The template folders of a category, sorted by name.
     *
     * @param category the category
     * @return the folders
     */
    @NotNull
    public List<File> getTemplatesInCategory(@NotNull String category) {
        File[] dirs = new File(getTemplateRootFolder(), category).listFiles(
            dir -> new File(dir, TemplateMetadata.METADATA_FILE).isFile());
        List<File> result = new ArrayList<>(dirs == null ? new ArrayList<>() : Arrays.asList(dirs));
        result.sort(Comparator.comparing(File::getName));
        return result;
    }

    /**
     * The folders of the templates titled NAME in a category, by the devices they suit
     * ({@code default} for a template that names none).
     *
     * @param category the category
     * @param name the title
     * @return device list to folder, or null if there is no such template
     */
    @Nullable
    public Map<String, File> getTemplateFile(@NotNull String category, @NotNull String name) {
        Map<String, File> result = new LinkedHashMap<>();
        for (File dir : getTemplatesInCategory(category)) {
            TemplateMetadata metadata = TemplateMetadata.read(dir);
            if (name.equals(metadata.getTitle())) {
                String formFactor = metadata.getFormFactor();
                result.put(formFactor == null ? DEFAULT_FORM_FACTOR : formFactor, dir);
            }
        }
        return result.isEmpty() ? null : result;
    }

    /**
     * The ability templates that suit a device, for the project and module wizards.
     *
     * @param formFactor the device
     * @return the templates
     */
    @NotNull
    public List<TemplateHandle> getTemplateList(@Nullable FormFactor formFactor) {
        List<TemplateHandle> result = new ArrayList<>();
        if (formFactor == null) {
            return result;
        }
        for (File dir : getTemplatesInCategory(CATEGORY_ABILITY)) {
            String devices = TemplateMetadata.read(dir).getFormFactor();
            if (devices == null || suits(devices, formFactor)) {
                result.add(new TemplateHandle(dir));
            }
        }
        return result;
    }

    private static boolean suits(String devices, FormFactor formFactor) {
        for (String device : devices.split(",")) {
            if (FormFactor.get(device.trim()) == formFactor) {
                return true;
            }
        }
        return false;
    }

    /**
     * The New ▸ Ability and JS menu: an action per template and device list.
     *
     * @param project the project, unused: the actions find it in the event
     * @return the menu
     */
    @Nullable
    public ActionGroup getTemplateCreationMenu(@Nullable Project project) {
        DefaultActionGroup menu = new DefaultActionGroup("Ability", false);
        DefaultActionGroup abilities = new DefaultActionGroup(CATEGORY_ABILITY, true);
        addActions(abilities, CATEGORY_ABILITY);
        DefaultActionGroup js = new DefaultActionGroup(CATEGORY_JS, true);
        addActions(js, CATEGORY_JS);
        menu.add(abilities);
        menu.add(js);
        return menu;
    }

    private void addActions(DefaultActionGroup group, String category) {
        for (File dir : getTemplatesInCategory(category)) {
            TemplateMetadata metadata = TemplateMetadata.read(dir);
            String formFactor = metadata.getFormFactor() == null ? DEFAULT_FORM_FACTOR : metadata.getFormFactor();
            if (CATEGORY_JS.equals(category)) {
                group.add(new NewJSBundleAction(category, metadata.getTitle(), formFactor));
            } else {
                group.add(new NewComponentAction(category, metadata.getTitle(), formFactor));
            }
        }
    }
}
