/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.actionSystem.DefaultActionGroup (not in Debian's 183 jars):
 * an action group that keeps its children in a list, in order, with anchors for placing new ones.
 */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps child actions in one ordered list and places anchored ones by the id ActionManager gives
 * each child.
 */
public class DefaultActionGroup extends ActionGroup {
    private final List<AnAction> children = new ArrayList<>();

    public DefaultActionGroup() {
        this(null, false);
    }

    public DefaultActionGroup(String shortName, boolean popup) {
        super(shortName, popup);
    }

    public DefaultActionGroup(String text, String description, Icon icon) {
        super(text, description, icon);
    }

    public DefaultActionGroup(AnAction... actions) {
        this();
        for (AnAction action : actions) {
            add(action);
        }
    }

    public DefaultActionGroup(@NotNull List<? extends AnAction> actions) {
        this();
        addAll(actions);
    }

    /**
     * Nothing here checks for duplicates or for the group itself, unlike IntelliJ, which refuses
     * both.
     */
    public final void add(@NotNull AnAction action) {
        children.add(action);
    }

    public final void add(@NotNull AnAction action, @NotNull Constraints constraints) {
        int index = -1;
        if (constraints.myRelativeToActionId != null) {
            ActionManager manager = ActionManager.getInstance();
            for (int i = 0; i < children.size(); i++) {
                if (constraints.myRelativeToActionId.equals(manager == null ? null : manager.getId(children.get(i)))) {
                    index = i;
                    break;
                }
            }
        }
        if (constraints.myAnchor == Anchor.FIRST) {
            children.add(0, action);
        } else if (index >= 0 && constraints.myAnchor == Anchor.BEFORE) {
            children.add(index, action);
        } else if (index >= 0 && constraints.myAnchor == Anchor.AFTER) {
            children.add(index + 1, action);
        } else {
            // Without the relative child, the action goes last here; IntelliJ instead holds it
            // back until that child is added.
            children.add(action);
        }
    }

    public final void addAll(@NotNull Collection<? extends AnAction> actions) {
        children.addAll(actions);
    }

    public final void addAll(@NotNull AnAction... actions) {
        for (AnAction action : actions) {
            add(action);
        }
    }

    public final void addSeparator() {
        add(Separator.getInstance());
    }

    public final void addSeparator(String text) {
        add(new Separator(text));
    }

    public final void addAction(@NotNull AnAction action) {
        add(action);
    }

    /** Puts the new action where the old one stands; false when the old one is not a child. */
    public boolean replaceAction(@NotNull AnAction oldAction, @NotNull AnAction newAction) {
        int index = children.indexOf(oldAction);
        if (index < 0) {
            return false;
        }
        children.set(index, newAction);
        return true;
    }

    public final void remove(AnAction action) {
        children.remove(action);
    }

    public final void removeAll() {
        children.clear();
    }

    public final int getChildrenCount() {
        return children.size();
    }

    @NotNull
    public final AnAction[] getChildActionsOrStubs() {
        return children.toArray(new AnAction[0]);
    }

    @NotNull
    @Override
    public AnAction[] getChildren(AnActionEvent e) {
        return children.toArray(new AnAction[0]);
    }
}
