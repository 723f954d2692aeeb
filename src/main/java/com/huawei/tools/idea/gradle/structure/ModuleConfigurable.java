/*
 * Builds the modules page of a project structure dialog: a splitter with a sorted module list and
 * an add/delete toolbar on the left, and the selected module's settings on the right. Each module
 * gets a ModuleContentConfigurable child, and isModified, apply and reset are passed on to those
 * children. Adding a module sets a flag and runs the inherited new-module action; when a later
 * Gradle sync succeeds or fails, updateModuleAdded picks up the new modules. Deleting a module
 * disposes it, removes it from the settings file and requests a resync. Each selection is recorded
 * in the shared History, and navigateTo and queryPlace restore it during back and forward
 * navigation.
 */
package com.huawei.tools.idea.gradle.structure;

import com.android.tools.idea.gradle.parser.GradleSettingsFile;
import com.android.tools.idea.gradle.project.facet.gradle.GradleFacet;
import com.android.tools.idea.gradle.project.sync.GradleSyncInvoker;
import com.android.tools.idea.gradle.project.sync.GradleSyncListener;
import com.android.tools.idea.gradle.project.sync.GradleSyncState;
import com.google.wireless.android.sdk.stats.GradleSyncStats;
import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.actions.ZidaneNewModuleAction;
import com.huawei.tools.idea.gradle.project.ZidaneProjectInfo;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.ModifiableModuleModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.Splitter;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.navigation.History;
import com.intellij.ui.navigation.Place;
import com.intellij.util.IconUtil;
import com.intellij.util.PlatformIcons;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModuleConfigurable implements Configurable, GradleSyncListener, Place.Navigator {

    private static final Logger LOG = Logger.getInstance(ModuleConfigurable.class);

    /**
     * Changed in place by both add and delete, so the caller's list must be modifiable, and the
     * caller sees those changes.
     */
    private final List<Module> myModules;

    /**
     * Modules that updateModuleAdded never adds, even when they have a Gradle path.
     */
    private final Set<Module> myIllegalModuleSet;

    private final Project myProject;

    /**
     * One child per module, shown in the left list and kept sorted by display name after reset and
     * after each add.
     */
    private List<Configurable> moduleContentConfigurableList;

    private JPanel rootPanel;
    private JPanel leftPanel;

    private JPanel rightPanel;
    private LeftConfigurable moduleLeftConfigurable;
    /**
     * Set just before the new-module action runs. Cleared by updateModuleAdded or apply. Sync
     * callbacks look for new modules only while this is true.
     */
    private boolean isAddModule;

    private History myHistory;
    /**
     * Last child shown on the right, or the newest added one. queryPlace writes it into History.
     */
    private Configurable mySelectedConfigurable;

    /**
     * Null after disposeUIResources until createComponent subscribes again.
     */
    private MessageBusConnection mySyncConnection;

    private static final String MODULE_DISPLAY_NAME = "Modules";

    private static final String MODULE_CONFIGURABLE_KEY = "ModuleConfigurable";

    /**
     * setupUI must run first because initPanel adds the splitter to rootPanel. The children are
     * built here, but the left list stays empty until reset fills it.
     */
    public ModuleConfigurable(List<Module> modules, Set<Module> illegalModuleSet, Project project, History history) {
        setupUI();
        moduleContentConfigurableList = new ArrayList<>();
        leftPanel = new JPanel(new BorderLayout());
        rightPanel = new JPanel(new BorderLayout());
        isAddModule = false;
        myHistory = history;
        myModules = modules;
        myIllegalModuleSet = illegalModuleSet;
        myProject = project;
        for (Module module : myModules) {
            moduleContentConfigurableList.add(new ModuleContentConfigurable(module, myHistory));
        }
        initPanel();
        // 添加模块完成后的回调
        mySyncConnection = GradleSyncState.subscribe(myProject, this);
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Title)
    public String getDisplayName() {
        return MODULE_DISPLAY_NAME;
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        // Subscribes again when the page is reopened after disposeUIResources. The constructor's
        // subscription covers the first opening.
        if (mySyncConnection == null) {
            mySyncConnection = GradleSyncState.subscribe(myProject, this);
        }
        return rootPanel;
    }

    @Override
    public void disposeUIResources() {
        // Disconnecting and setting the field to null lets createComponent subscribe afresh next
        // time.
        if (mySyncConnection != null) {
            mySyncConnection.disconnect();
            mySyncConnection = null;
        }
    }

    @Override
    public boolean isModified() {
        // Returns true as soon as any child reports a change. The page itself holds no editable
        // state.
        for (Configurable configurable : moduleContentConfigurableList) {
            if (configurable.isModified()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void apply() throws ConfigurationException {
        // Clearing the flag means a sync that ends after apply no longer makes updateModuleAdded
        // look for new modules.
        if (isAddModule) {
            isAddModule = false;
        }
        for (Configurable configurable : moduleContentConfigurableList) {
            if (configurable.isModified()) {
                configurable.apply();
            }
        }
    }

    @Override
    public void reset() {
        // Children reload their settings before sorting by display name. Selecting the first entry
        // then goes through the list listener to selectModuleConfigurable, which fills the right
        // panel. With no modules the right panel is left as it was.
        for (Configurable configurable : moduleContentConfigurableList) {
            configurable.reset();
        }
        moduleContentConfigurableList.sort(Comparator.comparing(Configurable::getDisplayName));
        moduleLeftConfigurable.reset(moduleContentConfigurableList);
        if (!moduleContentConfigurableList.isEmpty()) {
            moduleLeftConfigurable.showConfigurable(moduleContentConfigurableList.get(0));
        }
    }

    @Override
    public void syncSucceeded(@NotNull Project project) {
        // Both sync outcomes call this, so a new module is picked up whether or not its sync
        // succeeds.
        updateModuleAdded();
    }

    @Override
    public void syncFailed(@NotNull Project project, @NotNull String errorMessage) {
        updateModuleAdded();
    }

    /**
     * Reached from the left list's selection listener. A query place is pushed only when the
     * change does not come from History navigation itself, so going back does not add a new step.
     * The child's component is fetched on every selection, and a null component throws
     * NullPointerException.
     */
    public void selectModuleConfigurable(Configurable configurable) {
        mySelectedConfigurable = configurable;
        if (!myHistory.isNavigatingNow()) {
            myHistory.pushQueryPlace();
        }
        rightPanel.removeAll();
        rightPanel.add(Objects.requireNonNull(configurable.createComponent()), BorderLayout.CENTER);
        rightPanel.revalidate();
        rightPanel.repaint();
        rightPanel.updateUI();
    }

    private void initPanel() {
        // 构造Splitter
        Splitter splitter = new Splitter(false, 0.15f);

        // Created with this page as host, so list selections call selectModuleConfigurable.
        moduleLeftConfigurable = new LeftConfigurable(this);

        leftPanel.add(moduleLeftConfigurable.getComponent(), BorderLayout.CENTER);

        // Must follow the assignment above because DeleteModuleAction rejects a null side panel.
        addActionBar();

        splitter.setFirstComponent(leftPanel);
        splitter.setSecondComponent(rightPanel);

        splitter.getFirstComponent().setMinimumSize(new Dimension(120, 60));

        // A one-pixel gray line on the right edge only, separating the list from the content.
        leftPanel.setBorder(JBUI.Borders
            .customLine(JBColor.GRAY, 0, 0, 0, 1));

        rootPanel.add(splitter, BorderLayout.CENTER);
    }

    private void addActionBar() {
        DefaultActionGroup group = new DefaultActionGroup();
        group.add(new AddModuleAction(HarmonyBundle.message("wizard.module.new.module.header"),
                HarmonyBundle.message("wizard.module.new.module.header"), IconUtil.getAddIcon()));
        group.add(new DeleteModuleAction(moduleLeftConfigurable));
        // true gives a horizontal toolbar, placed above the list in leftPanel.
        final ActionToolbar actionToolbar =
                ActionManager.getInstance().createActionToolbar(HarmonyBundle.message("action.bar.place"), group, true);
        leftPanel.add(actionToolbar.getComponent(), BorderLayout.NORTH);
    }

    private class AddModuleAction extends ZidaneNewModuleAction {

        public AddModuleAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
            super(text, description, icon);
            // The shortcut is bound to leftPanel, so it works only while focus is inside the
            // module list.
            registerCustomShortcutSet(CommonShortcuts.getNew(), leftPanel);
        }

        @Override
        public void update(@NotNull AnActionEvent e) {
            super.update(e);
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
            // 标记新增模块，Gradle 同步结束后由 updateModuleAdded 刷新模块列表
            isAddModule = true;
            super.actionPerformed(e);
        }
    }

    /**
     * Checks every project module and adds each one that ZidaneProjectInfo gives a Gradle path,
     * that is not already listed and that is not in the illegal set. Example: with myModules [app]
     * and a new module lib, lib is appended, the list is resorted to [app, lib], and lib is reset
     * and selected. When several modules are new, the list is rebuilt once per module and the last
     * one found stays selected. The flag is then cleared, so a later sync with no add changes
     * nothing.
     */
    private void updateModuleAdded() {
        if (isAddModule) {
            ModuleManager moduleManager = ModuleManager.getInstance(myProject);
            Module[] modules = moduleManager.getModules();
            for (Module module : modules) {
                String gradlePath = ZidaneProjectInfo.getInstance(myProject).getGradlePath(module);
                // module is new add module, not exist in myModules & unload module
                if (gradlePath != null && !myModules.contains(module) && !myIllegalModuleSet.contains(module)) {
                    myModules.add(module);
                    ModuleContentConfigurable newConfigurable = new ModuleContentConfigurable(module, myHistory);
                    mySelectedConfigurable = newConfigurable;
                    moduleContentConfigurableList.add(newConfigurable);
                    // add new configurable to the content
                    moduleContentConfigurableList.sort(Comparator.comparing(Configurable::getDisplayName));
                    moduleLeftConfigurable.reset(moduleContentConfigurableList);
                    // The new child loads its settings before showConfigurable routes through the
                    // list listener to selectModuleConfigurable, which sets mySelectedConfigurable
                    // again.
                    newConfigurable.reset();
                    moduleLeftConfigurable.showConfigurable(newConfigurable);
                }
            }
            isAddModule = false;
        }
    }

    @Override
    public ActionCallback navigateTo(@Nullable Place place, boolean requestFocus) {
        if (place == null) {
            return ActionCallback.DONE;
        }
        Objects.requireNonNull(place, "place should not be null");
        // The value is whatever queryPlace stored under this key. Any value that is not a
        // Configurable selects nothing, and goFurther receives null.
        final Object structID = place.getPath(MODULE_CONFIGURABLE_KEY);

        Configurable toSelect = structID instanceof Configurable ? (Configurable)structID : null;
        if (toSelect != null) {
            moduleLeftConfigurable.showConfigurable(toSelect);
        }
        // The returned callback completes when the child's own navigation does, so callers can
        // wait for the whole path.
        final ActionCallback result = new ActionCallback();
        Place.goFurther(toSelect, place, requestFocus).notifyWhenDone(result);
        return result;
    }

    @Override
    public void queryPlace(@NotNull Place place) {
        Objects.requireNonNull(place, "place should not be null");
        // Nothing is recorded until a module has been selected. Otherwise the child adds its own
        // part of the path after this key.
        if (mySelectedConfigurable != null) {
            place.putPath(MODULE_CONFIGURABLE_KEY, mySelectedConfigurable);
            Place.queryFurther(mySelectedConfigurable, place);
        }
    }

    /**
     * Deletes the module selected in the left list after the user confirms. The action is offered
     * only when update enables it.
     */
    private class DeleteModuleAction extends DumbAwareAction {
        @NotNull
        private final LeftConfigurable myLeftConfigurable;

        DeleteModuleAction(@NotNull LeftConfigurable sidePanel) {
            super(
                    HarmonyBundle.message("delete.module.action"),
                    HarmonyBundle.message("delete.module.action"),
                    PlatformIcons.DELETE_ICON);
            myLeftConfigurable = sidePanel;
            Objects.requireNonNull(myLeftConfigurable, " mySidePanel not be null");
            registerCustomShortcutSet(CommonShortcuts.getDelete(), ModuleConfigurable.this.leftPanel);
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
            Object selectedValue = myLeftConfigurable.getConfigurableJBList().getSelectedValue();
            // update keeps the action disabled unless a module is selected. If it runs with any
            // other selection, it throws.
            if (!(selectedValue instanceof ModuleContentConfigurable)) {
                throw new IllegalStateException(HarmonyBundle.message("delete.module.type.error"));
            }
            ModuleContentConfigurable configurable = (ModuleContentConfigurable) selectedValue;
            String msg;
            // Different confirmation text is used when the selected module is the only one left.
            if (moduleContentConfigurableList.size() == 1) {
                msg = HarmonyBundle.message("delete.module.last.confirmation", 1);
            } else {
                msg = HarmonyBundle.message("delete.module.confirmation", configurable.getDisplayName(), 1);
            }
            Module module = configurable.getModule();
            int answer = Messages.showYesNoDialog(module.getProject(), msg, HarmonyBundle
                            .message("delete.module.confirmation.title", 1),
                    Messages.getQuestionIcon());
            // Any answer other than OK cancels with nothing changed.
            if (answer != Messages.OK) {
                return;
            }
            // The path is resolved before any write, so a module without a Gradle facet or path
            // throws and nothing is deleted.
            String gradlePath = getGradlePath(module);
            if (StringUtil.isEmpty(gradlePath)) {
                String msgFormat = HarmonyBundle.message("delete.module.no.path");
                throw new IllegalStateException(String.format(Locale.ENGLISH, msgFormat, module.getName()));
            }

            try {
                // Disposing the module and removing it from the settings file run as one write
                // command. If no settings file is found, only the module is disposed.
                WriteCommandAction.writeCommandAction(module.getProject()).run(() -> {
                    delete(module);
                    GradleSettingsFile settingsFile = GradleSettingsFile.get(module.getProject());
                    if (settingsFile != null) {
                        settingsFile.removeModule(gradlePath);
                    }
                });
            } catch (Throwable throwable) {
                // On failure the error is logged and both lists are left as they were, so the
                // module stays visible.
                LOG.error(String.format(
                        Locale.ENGLISH,
                        HarmonyBundle.message("delete.module.failed"),
                        module.getName()), throwable);
                return;
            }

            // Only after a successful write: the module leaves both lists and the left list is
            // rebuilt. History is cleared because its places may still refer to the removed child,
            // and a sync is requested to reload the project.
            ModuleConfigurable.this.myModules.remove(module);
            moduleContentConfigurableList.remove(configurable);
            myLeftConfigurable.reset(moduleContentConfigurableList);
            myHistory.clear();
            GradleSyncInvoker.getInstance().requestProjectSyncAndSourceGeneration(module.getProject(),
                    GradleSyncStats.Trigger.TRIGGER_PROJECT_MODIFIED);
        }

        @NotNull
        private String getGradlePath(@NotNull Module module) {
            // Throws IllegalStateException when the module has no Gradle facet or the facet's
            // project path is empty, so callers always get a non-empty path.
            GradleFacet facet = GradleFacet.getInstance(module);
            if (facet == null) {
                throw new IllegalStateException(String.format(
                        Locale.ENGLISH, HarmonyBundle.message("delete.module.not.gradle"), module.getName()));
            }
            String path = facet.getConfiguration().GRADLE_PROJECT_PATH;
            if (StringUtil.isEmpty(path)) {
                throw new IllegalStateException(String.format(
                        Locale.ENGLISH, HarmonyBundle.message("delete.module.no.path"), module.getName()));
            }
            return path;
        }

        private void delete(@NotNull Module module) {
            Objects.requireNonNull(module, "module should not be null");
            // A module that is already disposed is skipped.
            if (module.isDisposed()) {
                return;
            }
            ModuleManager moduleManager = ModuleManager.getInstance(module.getProject());
            ModifiableModuleModel modifiableModel = moduleManager.getModifiableModel();
            try {
                modifiableModel.disposeModule(module);
            } finally {
                // Commit is in finally, so the model is committed even if disposeModule throws,
                // and the exception still reaches the write command.
                modifiableModel.commit();
            }
        }

        @Override
        public void update(AnActionEvent e) {
            Project project = e.getProject();
            Object selectedValue = myLeftConfigurable.getConfigurableJBList().getSelectedValue();
            // Enabled only when a module is selected, a project is open and no Gradle sync is
            // running, so a delete cannot start while the sync from a previous add or delete is
            // still in progress.
            e.getPresentation().setEnabled(selectedValue instanceof ModuleContentConfigurable
                    && project != null && !GradleSyncState.getInstance(project).isSyncInProgress());
        }
    }

    private void setupUI() {
        // Must run before initPanel, which adds the splitter to this panel.
        rootPanel = new JPanel();
        rootPanel.setLayout(new BorderLayout(0, 0));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
