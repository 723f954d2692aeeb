/*
 * Builds and filters the template galleries and the device picker for the new-module wizard. The
 * device panel from createDeviceGallery fills a caller-owned Device list. createGallery and
 * refreshGallery then read the selected devices from that list and turn their form factors into
 * TemplateRenderer entries through filterTemplateRenders. The entries are narrowed by C++ mode and
 * by the device types that the project's "entry" module declares in its config file, which
 * getEntryDeviceType reads. Each gallery ends with its first entry selected.
 */
package com.huawei.tools.idea.wizard;

import com.google.common.collect.Lists;
import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.npw.Device;
import com.huawei.tools.idea.npw.FormFactor;
import com.huawei.tools.idea.npw.TemplateRenderer;
import com.huawei.tools.idea.npw.project.Gallery;
import com.huawei.tools.idea.npw.template.TemplateHandle;
import com.huawei.tools.idea.templates.TemplateManager;
import com.huawei.tools.idea.templates.TemplateMetadata;
import com.huawei.tools.idea.utils.CommonProjectUtil;
import com.huawei.tools.idea.utils.ConfigJsonManager;
import com.huawei.tools.idea.wizard.model.ModelWizard;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBList;
import com.intellij.util.ui.JBUI;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.jetbrains.annotations.NotNull;

public class WizardUtil {
    /**
     * Template name
     */
    public static final String NEW_HARMONY_TEMPLATE_NAME = "NewHarmonyModule";

    public static final String COMMA = ",";

    public static final String JAVA_LIBRARY_TEMPLATE = HarmonyBundle.message("formfactor.javalibrary.display.name");

    /**
     * Each list comes from one comma-separated bundle message. It is split into entries and
     * wrapped so it cannot be modified.
     */
    public static final List<String> ACE_ABILITY_NAMES = Collections
            .unmodifiableList(Arrays.asList(HarmonyBundle.message("ace.templates.names").split(COMMA)));

    public static final List<String> LITE_ACE_ABILITY_NAMES = Collections
            .unmodifiableList(Arrays.asList(HarmonyBundle.message("ace.slim.templates.names").split(COMMA)));

    public static final List<String> BLANK_TEMPLTES = Collections.unmodifiableList(Arrays
            .asList(HarmonyBundle.message("template.blank.names").split(COMMA)));

    /**
     * Horizontal gap in pixels, applied before each device tile in createDeviceGallery.
     */
    public static final int PADDING_TO_CONTAINER_WEST = 25;

    public static final int PADDING_TO_CONTAINER_NORTH = 10;

    public static final String DEVICE_TYPE_TV_FROM_CONFIG = "tv";

    public static final String DEVICE_TYPE_WEARABLE_FROM_CONFIG = "wearable";

    public static final String DEVICE_TYPE_CAR_FROM_CONFIG = "car";

    public static final String MODULE_NAME_ENTRY = "entry";

    public static final String MODULE_NAME_NO_ABILITY = "No Ability";

    /**
     * Wraps every template registered for the form factor in a renderer, then drops renderers that
     * have no handle. The native C++ template is also dropped unless enableCPPTemplate is set. The
     * returned list is a new mutable list that callers append to.
     */
    public static List<TemplateRenderer> filterTemplateRenders(@NotNull FormFactor formFactor, boolean enableCPPTemplate) {
        List<TemplateHandle> templateHandles = TemplateManager.getInstance().getTemplateList(formFactor);
        List<TemplateRenderer> templateRenderers = Lists.newArrayListWithExpectedSize(templateHandles.size());

        for (TemplateHandle templateHandle : templateHandles) {
            TemplateRenderer templateRender = new TemplateRenderer(templateHandle);
            templateRenderers.add(templateRender);
        }

        // Renderers are built first and filtered afterwards, so a null handle is filtered out here
        // instead of being dereferenced while the renderers are built.
        templateRenderers.removeIf(render -> {
            TemplateHandle handle = render.getTemplateHandle();
            if (handle == null) {
                return true;
            }

            TemplateMetadata metadata = handle.getMetadata();
            metadata.getTitle();

            // The native C++ template is only offered when C++ templates are enabled
            return !enableCPPTemplate
                    && HarmonyBundle.message("template.native.c++.name").equals(metadata.getTitle());
        });

        return templateRenderers;
    }

    /**
     * Propagate the gallery list after the device selection changes
     *
     * @param deviceSet The device collection
     * @param templateGallery The navigate gallery in UI
     * @param project Intellij project
     * @param enableCPPTemplate Enabled C++ template type
     */
    public static void refreshGallery(ArrayList<Device> deviceSet, Gallery<TemplateRenderer> templateGallery, Project project, boolean enableCPPTemplate) {
        // allRenders may hold the same template several times, once for each selected device whose
        // form factor offers it.
        List<TemplateRenderer> allRenders = new ArrayList<>();
        List<TemplateRenderer> targetRenders = new ArrayList<>();
        Set<String> selectedDevices = new HashSet<>();
        Set<String> crossDeviceTemplates = new HashSet<>();

        deviceSet.stream().filter(Device::isSelected).forEach(device -> {
            allRenders.addAll(filterTemplateRenders(device.getFormFactor(), enableCPPTemplate));
            selectedDevices.add(device.getName());
        });

        // Zero selected devices also takes this branch, but then allRenders is empty and the
        // gallery ends up empty.
        if (selectedDevices.size() != 1) {
            targetRenders.addAll(allRenders.stream().filter(render -> {
                String formFactor = render.getTemplateHandle().getMetadata().getFormFactor();
                if (formFactor == null) {
                    return false;
                }

                String templateName = render.getTemplateHandle().getMetadata().getTitle();

                // Template form-factor lists are written with ids, while selectedDevices holds
                // device names. Ids are rewritten to names so that containsAll can compare the two
                // sets.
                formFactor = formFactor.replace(FormFactor.LITE_WEARABLE.id, FormFactor.LITE_WEARABLE.name);
                formFactor = formFactor.replaceFirst(FormFactor.WEARABLE.id, FormFactor.WEARABLE.name);

                String[] supportDevices = formFactor.split(",");
                Set<String> templateSupportDevices = new HashSet<>(Arrays.asList(supportDevices));
                // A template is kept only if it supports every selected device. Because &&
                // short-circuits, only its first qualifying copy reaches add(), which deduplicates
                // by title. Example: with devices A and B selected, a template listing "A,B,C"
                // appears twice in allRenders but is kept once.
                return templateSupportDevices.containsAll(selectedDevices) && crossDeviceTemplates.add(templateName);
            }).collect(Collectors.toList()));
        } else {
            targetRenders.addAll(allRenders);
        }

        // In C++ mode, renderers whose label occurs within the comma-joined blank-template names
        // are removed. Otherwise the Java library template is appended, but not when a lite
        // wearable or smart camera device is selected.
        if (enableCPPTemplate && !selectedDevices.isEmpty()) {
            targetRenders.removeIf(render -> HarmonyBundle.message("template.blank.names")
                    .contains(render.toString()));
        } else if (!selectedDevices.isEmpty() && !selectedDevices.contains(FormFactor.LITE_WEARABLE.name)
                && !selectedDevices.contains(FormFactor.SMART_CAMERA.name)) {
            targetRenders.add(new TemplateRenderer(createJavaLibraryModule()));
        }

        // "No Ability" is only kept when the selection matches the entry module's device types
        if (!enableCPPTemplate && null != project && !selectedDevices.isEmpty()) {
            // Both arrays are sorted so that the comparison ignores order. If the project has no
            // entry module, the array is empty, the sets never match, and "No Ability" is removed.
            String[] selectedArray = selectedDevices.toArray(new String[0]);
            String[] deviceTypeArray = getEntryDeviceType(project);
            Arrays.sort(selectedArray);
            Arrays.sort(deviceTypeArray);
            if (!Arrays.equals(selectedArray, deviceTypeArray)) {
                targetRenders.removeIf(render -> MODULE_NAME_NO_ABILITY.contains(render.toString()));
            }
        }

        // Replaces the whole model, so any selection made earlier is discarded in favour of the
        // first entry.
        templateGallery.setModel(JBList.createDefaultListModel(targetRenders));
        templateGallery.setSelectedIndex(0);
    }

    /**
     * Returns the template directory named NEW_HARMONY_TEMPLATE_NAME from the "Application"
     * category, or null when none has that name.
     */
    public static File populateFormFactors() {
        TemplateManager manager = TemplateManager.getInstance();
        List<File> applicationTemplates = manager.getTemplatesInCategory("Application");

        for (File file : applicationTemplates) {
            if (file.getName().equals(NEW_HARMONY_TEMPLATE_NAME)) {
                return file;
            }
        }

        return null;
    }

    /**
     * Builds the first gallery from the devices already selected. Activating an entry, for example
     * by double-click, moves the wizard forward. Unlike refreshGallery, it does not intersect
     * templates across devices, and it maps each device to its form factor by name through
     * FormFactor.get.
     */
    public static Gallery<TemplateRenderer> createGallery(
        @NotNull ModelWizard.Facade wizard, ArrayList<Device> devices, Project project, boolean enableCPPTemplate) {
        List<TemplateRenderer> defaultRenders = new ArrayList<>();
        Gallery<TemplateRenderer> templateGallery = new Gallery<>(TemplateRenderer::getImage, TemplateRenderer::getImageLabel, false);
        templateGallery.setBackground(JBColor.WHITE);

        templateGallery.setDefaultAction(new AbstractAction() {
            private static final long serialVersionUID = -1518094064389514317L;

            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                wizard.goForward();
            }
        });

        devices.stream().filter(Device::isSelected)
                .forEach(device -> defaultRenders.addAll(WizardUtil.filterTemplateRenders(
                        FormFactor.get(device.getName()), enableCPPTemplate)));

        if (enableCPPTemplate) {
            defaultRenders.removeIf(render -> HarmonyBundle.message("template.blank.names")
                    .contains(render.toString()));
        } else {
            defaultRenders.add(new TemplateRenderer(createJavaLibraryModule()));
            if (null != project) {
                String[] deviceTypeArray = WizardUtil.getEntryDeviceType(project);
                // "No Ability" is removed when the entry module declares more than one device
                // type, or one type other than TV. It stays when there is no project, no entry
                // module, or an entry module that targets TV only.
                if (null != deviceTypeArray && deviceTypeArray.length > 0
                        && (deviceTypeArray.length > 1 || deviceTypeArray.length == 1
                        && !deviceTypeArray[0].equals(HarmonyBundle.message("formfactor.tv.display.name")))) {
                    defaultRenders.removeIf(render -> MODULE_NAME_NO_ABILITY.contains(render.toString()));
                }
            }
        }

        templateGallery.setModel(JBList.createDefaultListModel(defaultRenders));
        templateGallery.setSelectedIndex(0);

        return templateGallery;
    }

    /**
     * Looks up the Java library template files in the "Application" category and wraps the one
     * under the "default" key. Returns null when the lookup returns no map.
     */
    public static TemplateHandle createJavaLibraryModule() {
        Map<String, File> libraryTemplates = TemplateManager.getInstance().getTemplateFile(
                "Application", HarmonyBundle.message("formfactor.javalibrary.display.name"));

        if (libraryTemplates != null) {
            return new TemplateHandle(libraryTemplates.get("default"));
        }

        return null;
    }

    /**
     *  Create device gallery
     * @param deviceList device list
     * @return gallery JPanel
     */
    public static JPanel createDeviceGallery(ArrayList<Device> deviceList) {
        JPanel modulePanel = new JPanel();
        modulePanel.setBackground(JBColor.WHITE);
        SpringLayout layout = new SpringLayout();
        modulePanel.setLayout(layout);

        List<String> devicesName = Arrays.asList(HarmonyBundle.message("all.devices.name").split(","));

        addLayoutConstraint(devicesName, deviceList, layout, modulePanel);

        modulePanel.setPreferredSize(JBUI.size(-1, 120));
        return modulePanel;
    }

    private static void addLayoutConstraint(List<String> names, ArrayList<Device> deviceList,
        SpringLayout layout, JPanel modulePanel) {
        for (int i = 0; i < names.size(); ++i) {
            String name = names.get(i);
            // Every tile is created with its third argument set to true. The second argument is
            // true only for the TV display name.
            Device device = new Device(name, HarmonyBundle.message("formfactor.tv.display.name").equals(name), true);
            modulePanel.add(device);
            deviceList.add(device);

            // The x offset is the width of the tiles before this one plus one padding per tile so
            // far. Example: with tile width 100, tile i=2 sits at 100*2 + 25*3 = 275.
            layout.putConstraint(SpringLayout.WEST, device, (int) device.getPreferredSize().getWidth() * i
                    + PADDING_TO_CONTAINER_WEST * (i + 1), SpringLayout.WEST, modulePanel);
            layout.putConstraint(SpringLayout.NORTH, device, PADDING_TO_CONTAINER_NORTH, SpringLayout.NORTH, modulePanel);
        }
    }

    /**
     *  Get module types
     * @param devices Selected devices
     * @param project Current project
     * @return The module types
     */
    public static int getModuleTypes(ArrayList<Device> devices, Project project) {
        return devices.stream()
                .filter(Device::isSelected)
                .map(d -> CommonProjectUtil.calculateModuleType(project, d.getName()))
                .collect(Collectors.toSet())
                .size();
    }

    /**
     * Get entry device type
     *
     * @param myProject Intellij project
     * @return Entry device type array
     */
    public static String[] getEntryDeviceType(Project myProject) {
        // Only the first module named "entry" is read. Its config deviceType string is split on
        // commas, and the config values "wearable", "car" and "tv" are swapped for their display
        // names so they match Device names. Other values pass through unchanged.
        Module[] modules = ModuleManager.getInstance(myProject).getModules();
        for (Module module : modules) {
            if (module.getName().equals(MODULE_NAME_ENTRY)) {
                File file = CommonProjectUtil.getConfigJsonFile(module);
                String deviceType = ConfigJsonManager.INSTANCE.getDeviceType(file);
                String[] deviceTypeArray = deviceType.split(",");
                for (int i = 0; i < deviceTypeArray.length; i++) {
                    if (deviceTypeArray[i].equals(DEVICE_TYPE_WEARABLE_FROM_CONFIG)) {
                        deviceTypeArray[i] = HarmonyBundle.message("formfactor.wearable.display.name");
                    } else if (deviceTypeArray[i].equals(DEVICE_TYPE_CAR_FROM_CONFIG)) {
                        deviceTypeArray[i] = HarmonyBundle.message("formfactor.car.display.name");
                    } else if (deviceTypeArray[i].equals(DEVICE_TYPE_TV_FROM_CONFIG)) {
                        deviceTypeArray[i] = HarmonyBundle.message("formfactor.tv.display.name");
                    }
                }
                return deviceTypeArray;
            }
        }

        return new String[]{};
    }
}
