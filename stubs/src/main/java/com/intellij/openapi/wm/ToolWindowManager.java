/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.ToolWindowManager (not in Debian's 183 jars):
 * the tool windows of a project: those registered from code, and those of the toolWindow extension point
 * (created on first look-up from their factory class).
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;
import com.intellij.openapi.wm.impl.ToolWindowImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ToolWindowManager {
    private static final Key<ToolWindowManager> KEY = Key.create("ToolWindowManager");

    private final Project myProject;
    private final Map<String, ToolWindowImpl> myWindows = new LinkedHashMap<>();

    protected ToolWindowManager(@NotNull Project project) {
        myProject = project;
    }

    public static ToolWindowManager getInstance(@NotNull Project project) {
        synchronized (KEY) {
            ToolWindowManager manager = project.getUserData(KEY);
            if (manager == null) {
                manager = new ToolWindowManager(project);
                project.putUserData(KEY, manager);
            }
            return manager;
        }
    }

    @NotNull
    public ToolWindow registerToolWindow(@NotNull String id, boolean canCloseContent, @NotNull ToolWindowAnchor anchor,
                                         @NotNull Disposable parentDisposable, boolean canWorkInDumbMode) {
        ToolWindow window = registerToolWindow(id, canCloseContent, anchor);
        Disposer.register(parentDisposable, () -> unregisterToolWindow(id));
        return window;
    }

    @NotNull
    public ToolWindow registerToolWindow(@NotNull String id, boolean canCloseContent, @NotNull ToolWindowAnchor anchor) {
        return register(new ToolWindowImpl(myProject, id, canCloseContent, anchor, null));
    }

    private synchronized ToolWindowImpl register(ToolWindowImpl window) {
        if (myWindows.containsKey(window.getId())) {
            throw new IllegalArgumentException("tool window with id \"" + window.getId() + "\" is already registered");
        }
        myWindows.put(window.getId(), window);
        myProject.getMessageBus().syncPublisher(ToolWindowManagerListener.TOPIC).toolWindowRegistered(window.getId());
        return window;
    }

    public synchronized void unregisterToolWindow(@NotNull String id) {
        ToolWindowImpl window = myWindows.remove(id);
        if (window != null) {
            window.hide(null);
            Disposer.dispose(window);
        }
    }

    /** The window of the id: registered from code, or created from its toolWindow extension; null if none. */
    @Nullable
    public synchronized ToolWindow getToolWindow(@Nullable String id) {
        if (id == null) {
            return null;
        }
        ToolWindowImpl window = myWindows.get(id);
        // Extension windows are registered here lazily, on the first look-up of their id and only
        // when their condition holds, whereas the platform registers them when the project opens.
        if (window == null) {
            ToolWindowEP bean = findExtension(id);
            if (bean != null && bean.isAvailable(myProject)) {
                window = register(new ToolWindowImpl(myProject, id, bean.canCloseContents,
                    ToolWindowAnchor.fromText(bean.anchor), bean.getToolWindowFactory()));
            }
        }
        return window;
    }

    /** The ids of the windows registered and of the toolWindow extensions. */
    @NotNull
    public synchronized String[] getToolWindowIds() {
        // Ids of extensions not yet looked up are listed too, even when their condition would make
        // getToolWindow return null, whereas the platform lists registered windows only.
        List<String> ids = new ArrayList<>(myWindows.keySet());
        for (ToolWindowEP bean : extensions()) {
            if (bean.id != null && !ids.contains(bean.id)) {
                ids.add(bean.id);
            }
        }
        return ids.toArray(new String[0]);
    }

    @Nullable
    private static ToolWindowEP findExtension(String id) {
        for (ToolWindowEP bean : extensions()) {
            if (id.equals(bean.id)) {
                return bean;
            }
        }
        return null;
    }

    private static List<ToolWindowEP> extensions() {
        List<ToolWindowEP> beans = new ArrayList<>();
        if (Extensions.getRootArea().hasExtensionPoint(ToolWindowEP.EP_NAME.getName())) {
            for (ToolWindowEP bean : ToolWindowEP.EP_NAME.getExtensions()) {
                beans.add(bean);
            }
        }
        return beans;
    }

    @NotNull
    public Project getProject() {
        return myProject;
    }
}
