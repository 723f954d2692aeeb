/*
 * Builds a settings page that splits the window into a left navigator with back/forward buttons
 * and a right panel showing the chosen child configurable's component. The constructor creates the
 * child list: the SDK configurable always, and a project configurable for non-default projects.
 * reset() rebuilds the module entry from the current modules, resets every child and restores the
 * last selection, which UIStat keeps per project in PropertiesComponent. apply() checks the SDK
 * state first, applies only the modified children, then requests a Gradle sync. Back/forward
 * navigation goes through History, with the selected child stored in a Place under
 * PROJECT_STRUCTURE_ID.
 */
package com.huawei.tools.idea.gradle.structure;

import com.android.tools.idea.gradle.project.sync.GradleSyncInvoker;
import com.google.wireless.android.sdk.stats.GradleSyncStats;
import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.facet.HarmonyFacet;
import com.huawei.tools.idea.gradle.structure.editors.IdeSdksConfigurable;
import com.intellij.facet.FacetManager;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.ui.JBColor;
import com.intellij.ui.navigation.BackAction;
import com.intellij.ui.navigation.ForwardAction;
import com.intellij.ui.navigation.History;
import com.intellij.ui.navigation.Place;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Settings page that shows the project structure configurables
 *
 */
public class ProjectStructureConfigurable implements SearchableConfigurable, Configurable.NoScroll, Place.Navigator {
    private static final Logger LOGGER = Logger.getInstance(ProjectStructureConfigurable.class);
    /**
     * Lookup key answered by LeftPanel.getData, so actions inside the left panel can reach this
     * instance.
     */
    public static final DataKey<ProjectStructureConfigurable> KEY
            = DataKey.create("ProjectStructureConfiguration");
    /**
     * Serves both as the settings ID and as the Place path key used by queryPlace and navigateTo.
     */
    private static final String PROJECT_STRUCTURE_ID = "project.structure";

    private static final String PROJECT_STRUCTURE_NAME = "Project Structure";

    private final Project myProject;

    private JPanel rootPanel;

    private JPanel rightPanel;

    private JPanel leftPanel;

    private Splitter splitter;

    private List<Configurable> myConfigurablesList;

    private final IdeSdksConfigurable mySdkConfigurable;

    private LeftConfigurable myLeftConfigurable;

    private History myHistory;

    private Configurable mySelectedConfigurable;

    private UIStat myUIStat;

    private ActionToolbar actionToolbar;

    @NotNull
    public static ProjectStructureConfigurable getInstance(@NotNull Project project) {
        ProjectStructureConfigurable configurable =
                ServiceManager.getService(project, ProjectStructureConfigurable.class);
        return configurable;
    }

    /**
     * Order matters: setupUI must create rootPanel before initPanel adds the splitter to it, and
     * myHistory must exist before ProjectConfigurable receives it. Module entries are not added
     * here; reset adds them.
     */
    public ProjectStructureConfigurable(Project project) {
        setupUI();
        rightPanel = new JPanel(new BorderLayout());
        leftPanel = new LeftPanel(new BorderLayout());
        myConfigurablesList = new ArrayList<>();
        myHistory = new History(this);
        myProject = project;

        mySdkConfigurable = new IdeSdksConfigurable(this, project);
        myConfigurablesList.add(mySdkConfigurable);
        if (!project.isDefault()) {
            myConfigurablesList.add(new ProjectConfigurable(project, myHistory));
        }

        myUIStat = new UIStat(myProject);
        initPanel();
    }

    @Override
    public void reset() {
        // Removing before adding keeps repeated resets from stacking duplicate module entries, and
        // drops modules that no longer exist.
        removeModule();
        addModule();

        Configurable selectConfigurable = null;
        // Children are matched to the stored selection by display name; if several share the
        // stored name, the last one in the list wins.
        for (Configurable configurable : myConfigurablesList) {
            configurable.reset();
            if (configurable.getDisplayName().equals(myUIStat.getLastSelectConfigurable())) {
                selectConfigurable = configurable;
            }
        }
        myLeftConfigurable.reset(myConfigurablesList);
        if (selectConfigurable != null) {
            myLeftConfigurable.showConfigurable(selectConfigurable);
        } else {
            myLeftConfigurable.showConfigurable(mySdkConfigurable);
        }
        updateUI();
    }

    /**
     * Used to get the unique ID, the result of getDisplayName is display in the
     * settings list of File | Settings in IDEA.
     *
     */
    @NotNull
    @Override
    public String getId() {
        return PROJECT_STRUCTURE_ID;
    }

    /**
     * The title of Project Structure
     *
     * @return title of Project Structure
     */
    @Nls(capitalization = Nls.Capitalization.Title)
    @Override
    public String getDisplayName() {
        return PROJECT_STRUCTURE_NAME;
    }


    /**
     * Create the Swing user interface of Project Structure
     *
     */
    @Nullable
    @Override
    public JComponent createComponent() {
        return rootPanel;
    }

    /**
     * When modify the Project Structure, display 'Apply' button
     *
     */
    @Override
    public boolean isModified() {
        // Returns at the first modified child, so one changed page is enough to enable Apply.
        for (Configurable configurable : myConfigurablesList) {
            if (configurable.isModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * When apply button clicked, call each configurable's apply method to save
     * their modification
     *
     * @throws ConfigurationException When modification is error, will display
     *                                the message
     */
    @Override
    public void apply() throws ConfigurationException {
        // Only the SDK configurable is validated; an empty string means valid. On error the SDK
        // page is shown so the message matches the visible page, and no child is applied.
        String errorMessage = validateState();
        if (!errorMessage.isEmpty()) {
            myLeftConfigurable.showConfigurable(mySdkConfigurable);
            throw new ConfigurationException(errorMessage);
        }
        // Unmodified children are skipped. If one child's apply throws, children earlier in the
        // list stay applied.
        for (Configurable configurable : myConfigurablesList) {
            if (configurable.isModified()) {
                configurable.apply();
            }
        }
        // Default projects have nothing to sync, so the Gradle sync is requested only for real
        // projects.
        if (!myProject.isDefault()) {
            GradleSyncInvoker.getInstance()
                    .requestProjectSyncAndSourceGeneration(myProject,
                            GradleSyncStats.Trigger.TRIGGER_PROJECT_MODIFIED);
        }
    }

    /**
     * Show the Project Structure
     *
     * @return true if successed, false if unsucessed
     */
    public boolean showStructure() {
        // Opens this page in a settings dialog with "SettingsEditor" as the dimension key and
        // returns the dialog's result.
        return ShowSettingsUtil.getInstance().editConfigurable(myProject, "SettingsEditor", this, true);
    }

    /**
     * Choose to the Project Structure
     *
     * @param configurable the configurable to be chose
     */
    public void selectConfigurable(Configurable configurable) {
        // The display name is only kept in memory here; UIStat writes it out when
        // disposeUIResources runs.
        mySelectedConfigurable = configurable;
        myUIStat.setLastSelectConfigurable(configurable.getDisplayName());
        // While History is replaying a back/forward step, no new place is pushed, so navigation
        // does not record itself.
        if (!myHistory.isNavigatingNow()) {
            myHistory.pushQueryPlace();
        }
        rightPanel.removeAll();
        // The right panel holds exactly one child component; requireNonNull throws if the child
        // returns no component.
        rightPanel.add(Objects.requireNonNull(configurable.createComponent()), BorderLayout.CENTER);
        rightPanel.revalidate();
        rightPanel.repaint();
        rightPanel.updateUI();
    }

    @Override
    public ActionCallback navigateTo(Place place, boolean requestFocus) {
        Objects.requireNonNull(place, "place should not be null");
        Object structID = place.getPath(PROJECT_STRUCTURE_ID);
        // A missing path or a non-Configurable value leaves toSelect null, so the selection is
        // unchanged but the callback chain still runs.
        Configurable toSelect = structID instanceof Configurable ? (Configurable) structID : null;
        if (toSelect != null) {
            myLeftConfigurable.showConfigurable(toSelect);
        }
        ActionCallback result = new ActionCallback();
        Place.goFurther(toSelect, place, requestFocus).notifyWhenDone(result);
        return result;
    }

    @Override
    public void queryPlace(@NotNull Place place) {
        Objects.requireNonNull(place, "place should not be null");
        // Records the current child so a later navigateTo can restore it, then lets that child add
        // its own path to the place.
        place.putPath(PROJECT_STRUCTURE_ID, mySelectedConfigurable);
        Place.queryFurther(mySelectedConfigurable, place);
    }

    @Override
    public void disposeUIResources() {
        // Clears navigation history, saves the last selection, then releases every child's UI.
        myHistory.clear();
        myUIStat.storeUI();
        for (Configurable configurable : myConfigurablesList) {
            configurable.disposeUIResources();
        }
    }

    public History getMyHistory() {
        return myHistory;
    }

    /**
     * The left part starts at 15% of the width and is kept at least 120 by 60; its 1-pixel right
     * border marks the split.
     */
    private void initPanel() {
        myLeftConfigurable = new LeftConfigurable(this);
        leftPanel.add(myLeftConfigurable.getComponent(), BorderLayout.CENTER);

        addActionBar();

        splitter = new Splitter(false, 0.15f);
        splitter.setFirstComponent(leftPanel);
        splitter.setSecondComponent(rightPanel);
        splitter.getFirstComponent().setMinimumSize(new Dimension(120, 60));

        leftPanel.setBorder(JBUI.Borders.customLine(JBColor.GRAY, 0, 0, 0, 1));
        rootPanel.add(splitter);
    }

    private void addActionBar() {
        DefaultActionGroup group = new DefaultActionGroup();

        // Both actions are built on leftPanel and take disposeUIResources through a method
        // reference.
        group.add(new BackAction(leftPanel, this::disposeUIResources));

        group.add(new ForwardAction(leftPanel, this::disposeUIResources));

        actionToolbar =
                ActionManager.getInstance().createActionToolbar(
                        HarmonyBundle.message("forward.back.action.bar.place"),
                        group,
                        true
                );
        // With leftPanel as the target component, the toolbar's data context comes from
        // LeftPanel.getData, which supplies History.KEY to the back and forward actions.
        actionToolbar.setTargetComponent(leftPanel);

        leftPanel.add(actionToolbar.getComponent(), BorderLayout.NORTH);
    }

    private String validateState() {
        return mySdkConfigurable.validateState();
    }

    private void removeModule() {
        myConfigurablesList.removeIf(configurable -> configurable instanceof ModuleConfigurable);
    }

    /**
     * Modules are split by whether they carry a HarmonyFacet. For example, three modules with two
     * facets give one ModuleConfigurable holding two modules, plus one in illegalModuleSet; if no
     * module has the facet, no module entry is added.
     */
    private void addModule() {
        if (myProject.isDefault()) {
            return;
        }
        ModuleManager moduleManager = ModuleManager.getInstance(myProject);
        Module[] modules = moduleManager.getModules();
        List<Module> moduleList = new ArrayList<>();
        Set<Module> illegalModuleSet = new HashSet<>();
        for (Module module : modules) {
            HarmonyFacet harmonyFacet =
                    FacetManager.getInstance(module).getFacetByType(HarmonyFacet.ID);
            if (harmonyFacet != null) {
                moduleList.add(module);
            } else {
                illegalModuleSet.add(module);
            }
        }
        if (moduleList.size() != 0) {
            ModuleConfigurable myModuleConfigurable
                    = new ModuleConfigurable(moduleList, illegalModuleSet, myProject, myHistory);
            myConfigurablesList.add(myModuleConfigurable);
        }
    }

    /**
     * Refreshes the toolbar, the divider and the root after reset has changed the children and the
     * selection.
     */
    private void updateUI() {
        actionToolbar.getComponent().updateUI();
        splitter.getDivider().updateUI();
        rootPanel.updateUI();
    }

    /**
     * Holds the last selected child's display name, backed by project PropertiesComponent storage.
     * For a null or default project, nothing is loaded or saved and the value starts as "".
     */
    private static class UIStat {
        private static final String PROJECT_STRUCTURE_LAST_SELECT = "project.structure.select";
        private PropertiesComponent propertiesComponent = null;
        private String lastSelectConfigurable = "";

        public UIStat(Project project) {
            if (project == null || project.isDefault()) {
                return;
            }
            propertiesComponent = PropertiesComponent.getInstance(project);
            // PropertiesComponent.getValue returns null when nothing was saved; reset's equals
            // check then matches no child.
            lastSelectConfigurable = propertiesComponent.getValue(PROJECT_STRUCTURE_LAST_SELECT);
        }

        public void storeUI() {
            if (propertiesComponent == null) {
                return;
            }

            // A null or empty name is not written, so the value saved earlier stays in storage.
            if (StringUtils.isEmpty(lastSelectConfigurable)) {
                LOGGER.warn("lastSelectConfigurable is null");
                return;
            }

            propertiesComponent.setValue(PROJECT_STRUCTURE_LAST_SELECT, lastSelectConfigurable);
        }

        public String getLastSelectConfigurable() {
            return lastSelectConfigurable;
        }

        public void setLastSelectConfigurable(String lastSelectConfigurable) {
            this.lastSelectConfigurable = lastSelectConfigurable;
        }
    }

    /**
     * Data provider for the left side: answers this configurable for KEY and its History for
     * History.KEY, and null otherwise.
     */
    private class LeftPanel extends JPanel implements DataProvider {
        public LeftPanel(LayoutManager layoutManager) {
            super(layoutManager);
        }

        @Nullable
        public Object getData(@NotNull String dataId) {
            if (KEY.is(dataId)) {
                return ProjectStructureConfigurable.this;
            } else if (History.KEY.is(dataId)) {
                return getMyHistory();
            }
            return null;
        }
    }

    /**
     * Returns the same panel that createComponent returns.
     */
    public JComponent getRootComponent() {
        return rootPanel;
    }

    /**
     * UI builder
     */
    private void setupUI() {
        // Creates rootPanel with a gapless BorderLayout; the constructor calls this first because
        // initPanel adds the splitter to it.
        final JPanel panel = new JPanel();
        rootPanel = panel;
        panel.setLayout(new BorderLayout(0, 0));
    }
}
