// Stand-in for the IntelliJ Platform's RecentProjectsManager (com.intellij.ide.RecentProjectsManager), which Debian's
// 183 jars lack: the recently opened projects, newest first, as actions that reopen them; kept in recentProjects.xml.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@State(name = "RecentProjectsManager", storages = @Storage("recentProjects.xml"))
public class RecentProjectsManager implements PersistentStateComponent<RecentProjectsManager.Paths> {
    private static final RecentProjectsManager INSTANCE = new RecentProjectsManager();

    private final LinkedList<String> myPaths = new LinkedList<>();

    public static RecentProjectsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addPath(@NotNull String path) {
        String normal = FileUtil.toSystemIndependentName(path);
        myPaths.remove(normal);
        myPaths.addFirst(normal);
    }

    public synchronized void removePath(String path) {
        if (path != null) {
            myPaths.remove(FileUtil.toSystemIndependentName(path));
        }
    }

    @Override
    public synchronized Paths getState() {
        Paths state = new Paths();
        state.recentPaths.addAll(myPaths);
        return state;
    }

    @Override
    public synchronized void loadState(@NotNull Paths state) {
        myPaths.clear();
        myPaths.addAll(state.recentPaths);
    }

    /** The state: the paths, newest first. */
    public static class Paths {
        public List<String> recentPaths = new ArrayList<>();
    }

    /**
     * Both flags are ignored here, and every kept path becomes one ReopenProjectAction named after
     * its folder; the IntelliJ Platform's version can group projects when useGroups is set.
     */
    @NotNull
    public synchronized AnAction[] getRecentProjectsActions(boolean forMainMenu, boolean useGroups) {
        List<AnAction> actions = new ArrayList<>();
        for (String path : myPaths) {
            String name = new File(path).getName();
            actions.add(new ReopenProjectAction(path, name, name));
        }
        return actions.toArray(new AnAction[0]);
    }
}
