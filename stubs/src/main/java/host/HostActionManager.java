/*
 * Stand-in for the IntelliJ Platform host program: its action manager. Keeps the actions registered by id
 * (the IDE's Huawei.sdk, the platform's group NewGroup, plugin.xml's actions and groups, and those registered from
 * code), and makes plain Swing toolbars and popup menus of action groups.
 */
package host;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPopupMenu;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.TimerListener;
import com.intellij.openapi.actionSystem.ex.AnActionListener;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps actions in an insertion-ordered map by id and builds plain Swing popup menus and tool bars
 * from action groups. Each menu item or button first updates its action with a fresh copy of the
 * template presentation, using a data context built from the project and the host.files property.
 * It then runs the action between the listeners' before and after calls.
 */
public final class HostActionManager extends ActionManager {
    private final Map<String, AnAction> myActions = new LinkedHashMap<>();
    private final List<AnActionListener> myListeners = new ArrayList<>();
    private final Project myProject;

    HostActionManager(Project project) {
        myProject = project;
    }

    /** Registers a HostActionManager as the application's ActionManager unless one is there already. */
    public static ActionManager install(HostLauncher host) {
        ActionManager current = ActionManager.getInstance();
        if (current != null) {
            return current;
        }
        HostActionManager manager = new HostActionManager(host.getProject());
        host.getApplicationEnvironment().registerApplicationComponent(ActionManager.class, manager);
        manager.registerAction("Huawei.sdk", new HostSdkManagerAction()); // the IDE's SDK manager
        DefaultActionGroup newGroup = new DefaultActionGroup("New", true); // the platform's File | New group
        manager.registerAction("NewGroup", newGroup);
        return manager;
    }

    /**
     * A data context holding the host's project and, as the project view gives them, the selected files, the first
     * one as the selected file and element (its PsiDirectory or PsiFile), and its module.
     */
    DataContext dataContext() {
        return dataId -> {
            if (CommonDataKeys.PROJECT.is(dataId)) {
                return myProject;
            }
            VirtualFile[] files = selectedFiles();
            VirtualFile file = files == null || files.length == 0 ? null : files[0];
            return CommonDataKeys.VIRTUAL_FILE_ARRAY.is(dataId) ? files : file == null ? null
                : CommonDataKeys.VIRTUAL_FILE.is(dataId) ? file
                : CommonDataKeys.PSI_ELEMENT.is(dataId) ? (file.isDirectory() ? PsiManager.getInstance(myProject).findDirectory(file)
                    : PsiManager.getInstance(myProject).findFile(file))
                : LangDataKeys.MODULE.is(dataId) ? ModuleUtilCore.findModuleForFile(file, myProject) : null;
        };
    }

    /** The files selected in the project view: the property host.files (comma list, relative to the project's base folder). */
    private VirtualFile[] selectedFiles() {
        String files = System.getProperty("host.files");
        if (files == null || files.isEmpty()) {
            return null;
        }
        List<VirtualFile> selected = new ArrayList<>();
        for (String path : files.split(",")) {
            File file = new File(path);
            VirtualFile found = LocalFileSystem.getInstance().findFileByIoFile(
                file.isAbsolute() ? file : new File(myProject.getBasePath(), path));
            if (found != null) {
                selected.add(found);
            }
        }
        return selected.toArray(VirtualFile.EMPTY_ARRAY);
    }

    /** Updates the action with a fresh presentation of the place; returns that presentation. */
    Presentation update(AnAction action, String place) {
        Presentation presentation = action.getTemplatePresentation().clone();
        AnActionEvent event = new AnActionEvent(null, dataContext(), place, presentation, this, 0);
        action.update(event);
        return presentation;
    }

    void perform(AnAction action, String place, Presentation presentation) {
        AnActionEvent event = new AnActionEvent(null, dataContext(), place, presentation, this, 0);
        for (AnActionListener listener : myListeners) {
            listener.beforeActionPerformed(action, event.getDataContext(), event);
        }
        action.actionPerformed(event);
        for (AnActionListener listener : myListeners) {
            listener.afterActionPerformed(action, event.getDataContext(), event);
        }
    }

    @Override
    public ActionPopupMenu createActionPopupMenu(String place, @NotNull ActionGroup group) {
        JPopupMenu menu = new JPopupMenu();
        for (AnAction child : group.getChildren(null)) {
            if (child instanceof Separator) {
                menu.addSeparator();
                continue;
            }
            Presentation presentation = update(child, place);
            if (!presentation.isVisible()) {
                continue;
            }
            JMenuItem item = new JMenuItem(presentation.getText(), presentation.getIcon());
            item.setEnabled(presentation.isEnabled());
            item.addActionListener(e -> perform(child, place, update(child, place)));
            menu.add(item);
        }
        return new ActionPopupMenu() {
            @NotNull
            @Override
            public JPopupMenu getComponent() {
                return menu;
            }

            @NotNull
            @Override
            public String getPlace() {
                return place;
            }

            @NotNull
            @Override
            public ActionGroup getActionGroup() {
                return group;
            }

            // The target component is dropped here, unlike the platform's popup menu, so the
            // actions' data context never comes from it.
            @Override
            public void setTargetComponent(@NotNull JComponent component) {
            }
        };
    }

    @Override
    public ActionToolbar createActionToolbar(String place, @NotNull ActionGroup group, boolean horizontal) {
        return new Toolbar(place, group, horizontal);
    }

    /** A tool bar with a button for each visible action of the group, updated when asked. */
    private final class Toolbar implements ActionToolbar {
        private final String myPlace;
        private final ActionGroup myGroup;
        private final JToolBar myComponent = new JToolBar();
        private final List<AnAction> myShown = new ArrayList<>();
        private JComponent myTarget;

        Toolbar(String place, ActionGroup group, boolean horizontal) {
            myPlace = place;
            myGroup = group;
            myComponent.setFloatable(false);
            myComponent.setOrientation(horizontal ? JToolBar.HORIZONTAL : JToolBar.VERTICAL);
            updateActionsImmediately();
        }

        @Override
        public JComponent getComponent() {
            return myComponent;
        }

        @Override
        public int getLayoutPolicy() {
            return NOWRAP_LAYOUT_POLICY;
        }

        /**
         * Layout policy, same-size and minimum button size settings are ignored here, and the tool
         * bar never wraps, unlike the platform's tool bar.
         */
        @Override
        public void setLayoutPolicy(int policy) {
        }

        @Override
        public void adjustTheSameSize(boolean value) {
        }

        @Override
        public void setMinimumButtonSize(@NotNull Dimension size) {
        }

        @Override
        public void setOrientation(int orientation) {
            myComponent.setOrientation(orientation);
        }

        @Override
        public int getMaxButtonHeight() {
            return myComponent.getPreferredSize().height;
        }

        @Override
        public void updateActionsImmediately() {
            // The buttons change only when this runs: on creation and after a button's action has
            // run. The platform's tool bar also updates itself on its own.
            myComponent.removeAll();
            myShown.clear();
            for (AnAction child : myGroup.getChildren(null)) {
                if (child instanceof Separator) {
                    myComponent.addSeparator();
                    continue;
                }
                Presentation presentation = update(child, myPlace);
                if (!presentation.isVisible()) {
                    continue;
                }
                JButton button = new JButton(presentation.getIcon() == null ? presentation.getText() : null,
                    presentation.getIcon());
                button.setToolTipText(presentation.getText());
                button.setEnabled(presentation.isEnabled());
                button.addActionListener(e -> {
                    perform(child, myPlace, update(child, myPlace));
                    updateActionsImmediately();
                });
                myComponent.add(button);
                myShown.add(child);
            }
            myComponent.revalidate();
            myComponent.repaint();
        }

        @Override
        public boolean hasVisibleActions() {
            return !myShown.isEmpty();
        }

        @Override
        public void setTargetComponent(JComponent component) {
            myTarget = component;
        }

        @Override
        public void setReservePlaceAutoPopupIcon(boolean reserve) {
        }

        @Override
        public void setSecondaryActionsTooltip(@NotNull String tooltip) {
        }

        @Override
        public void setSecondaryActionsIcon(javax.swing.Icon icon) {
        }

        @NotNull
        @Override
        public List<AnAction> getActions() {
            return new ArrayList<>(myShown);
        }

        @Override
        public void setMiniMode(boolean minimalMode) {
        }

        @NotNull
        @Override
        public DataContext getToolbarDataContext() {
            return dataContext();
        }
    }

    @Override
    public synchronized AnAction getAction(@NotNull String id) {
        return myActions.get(id);
    }

    @Override
    public synchronized String getId(@NotNull AnAction action) {
        for (Map.Entry<String, AnAction> entry : myActions.entrySet()) {
            if (entry.getValue() == action) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public synchronized void registerAction(@NotNull String id, @NotNull AnAction action) {
        // A second registration under an id silently replaces the first here, whereas the
        // platform's action manager reports the duplicate id and keeps the first action.
        myActions.put(id, action);
    }

    @Override
    public void registerAction(@NotNull String id, @NotNull AnAction action, @Nullable PluginId pluginId) {
        // The plugin id is ignored, so no action is tied to a plugin.
        registerAction(id, action);
    }

    @Override
    public synchronized void unregisterAction(@NotNull String id) {
        myActions.remove(id);
    }

    @Override
    public synchronized String[] getActionIds(@NotNull String idPrefix) {
        List<String> ids = new ArrayList<>();
        for (String id : myActions.keySet()) {
            if (id.startsWith(idPrefix)) {
                ids.add(id);
            }
        }
        return ids.toArray(new String[0]);
    }

    @Override
    public synchronized boolean isGroup(@NotNull String id) {
        return myActions.get(id) instanceof ActionGroup;
    }

    @Override
    public JComponent createButtonToolbar(String place, @NotNull ActionGroup group) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (Component button : ((JToolBar) createActionToolbar(place, group, true).getComponent()).getComponents()) {
            panel.add(button);
        }
        return panel;
    }

    @Override
    public AnAction getActionOrStub(@NotNull String id) {
        return getAction(id);
    }

    /**
     * Timer listeners are dropped and never called here, whereas the platform's manager calls them
     * on a timer.
     */
    @Override
    public void addTimerListener(int delay, TimerListener listener) {
    }

    @Override
    public void removeTimerListener(TimerListener listener) {
    }

    @Override
    public void addTransparentTimerListener(int delay, TimerListener listener) {
    }

    @Override
    public void removeTransparentTimerListener(TimerListener listener) {
    }

    @Override
    public ActionCallback tryToExecute(@NotNull AnAction action, @NotNull InputEvent inputEvent,
                                       @Nullable Component contextComponent, @Nullable String place, boolean now) {
        // Runs the action at once on the calling thread. It ignores now, the input event and the
        // context component, and takes the data context from dataContext instead.
        String where = place == null ? "unknown" : place;
        Presentation presentation = update(action, where);
        if (!presentation.isEnabled()) {
            return ActionCallback.REJECTED;
        }
        perform(action, where, presentation);
        return ActionCallback.DONE;
    }

    @Override
    public void addAnActionListener(AnActionListener listener) {
        myListeners.add(listener);
    }

    @Override
    public void addAnActionListener(AnActionListener listener, Disposable parentDisposable) {
        myListeners.add(listener);
        com.intellij.openapi.util.Disposer.register(parentDisposable, () -> myListeners.remove(listener));
    }

    @Override
    public void removeAnActionListener(AnActionListener listener) {
        myListeners.remove(listener);
    }

    @Nullable
    @Override
    public KeyboardShortcut getKeyboardShortcut(@NotNull String actionId) {
        return null;
    }

}
