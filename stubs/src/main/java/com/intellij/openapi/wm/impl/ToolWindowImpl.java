/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.impl.ToolWindowImpl (not in Debian's 183 jars):
 * a tool window. Its factory fills it the first time its content is needed; showing it puts its component
 * (the content manager's) in a frame of its own when there is a screen.
 */
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowFactory;
import com.intellij.openapi.wm.ToolWindowType;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.impl.ContentManagerImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.WindowConstants;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds a tool window's state and, when shown with a screen, puts the content manager's component
 * in a separate JFrame titled by id and title, at least 640 by 420; the platform's tool window
 * instead docks inside the project frame by its anchor and type. activate here only brings that
 * frame to the front and runs the callback, while the platform's also moves focus into the
 * content.
 */
public class ToolWindowImpl implements ToolWindowEx, Disposable {
    private final Project myProject;
    private final String myId;
    private final ContentManager myContentManager;
    @Nullable
    private ToolWindowFactory myFactory;
    private ToolWindowAnchor myAnchor;
    private ToolWindowType myType = ToolWindowType.DOCKED;
    private Icon myIcon;
    private String myTitle;
    private String myStripeTitle;
    private boolean myAvailable = true;
    private boolean myVisible;
    private boolean myActive;
    private boolean myUseLastFocused = true;
    private final List<AnAction> myTitleActions = new ArrayList<>();
    private ActionGroup myGearActions;
    @Nullable
    private JFrame myFrame;

    public ToolWindowImpl(@NotNull Project project, @NotNull String id, boolean canCloseContent,
                          @NotNull ToolWindowAnchor anchor, @Nullable ToolWindowFactory factory) {
        myProject = project;
        myId = id;
        myAnchor = anchor;
        myStripeTitle = id;
        myContentManager = new ContentManagerImpl(canCloseContent, project);
        myFactory = factory;
        if (factory != null) {
            factory.init(this);
            myAvailable = factory.shouldBeAvailable(project);
        }
    }

    /** Lets the factory fill the window, once. */
    public void ensureContentInitialized() {
        ToolWindowFactory factory = myFactory;
        if (factory != null) {
            myFactory = null;
            factory.createToolWindowContent(myProject, this);
        }
    }

    @Override
    public String getId() {
        return myId;
    }

    @Override
    public boolean isActive() {
        return myActive;
    }

    @Override
    public void activate(@Nullable Runnable runnable) {
        show(null);
        myActive = true;
        if (myFrame != null) {
            myFrame.toFront();
        }
        run(runnable);
    }

    @Override
    public void activate(@Nullable Runnable runnable, boolean autoFocusContents, boolean forced) {
        activate(runnable);
    }

    @Override
    public boolean isVisible() {
        return myVisible;
    }

    @Override
    public void show(@Nullable Runnable runnable) {
        ensureContentInitialized();
        if (!myVisible) {
            myVisible = true;
            if (!GraphicsEnvironment.isHeadless()) {
                if (myFrame == null) {
                    myFrame = new JFrame(myTitle == null || myTitle.isEmpty() ? myId : myId + " - " + myTitle);
                    myFrame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
                    myFrame.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosing(WindowEvent e) {
                            hide(null);
                        }
                    });
                    myFrame.setContentPane(getComponent());
                    myFrame.pack();
                    myFrame.setSize(Math.max(myFrame.getWidth(), 640), Math.max(myFrame.getHeight(), 420));
                }
                myFrame.setVisible(true);
            }
            stateChanged();
        }
        run(runnable);
    }

    @Override
    public void hide(@Nullable Runnable runnable) {
        if (myVisible) {
            myVisible = false;
            myActive = false;
            if (myFrame != null) {
                myFrame.setVisible(false);
            }
            stateChanged();
        }
        run(runnable);
    }

    /** The frame showing the window, when it has been shown on a screen. */
    @Nullable
    public JFrame getFrame() {
        return myFrame;
    }

    @Override
    public boolean isAvailable() {
        return myAvailable;
    }

    @Override
    public void setAvailable(boolean available, @Nullable Runnable runnable) {
        boolean changed = myAvailable != available;
        myAvailable = available;
        if (!available) {
            hide(null);
        }
        if (changed) { // as the IDE's, only a change is told
            stateChanged();
        }
        run(runnable);
    }

    @Override
    public ToolWindowAnchor getAnchor() {
        return myAnchor;
    }

    @Override
    public void setAnchor(@NotNull ToolWindowAnchor anchor, @Nullable Runnable runnable) {
        // Only stored here: unlike the platform's, changing the anchor does not move a shown
        // window.
        myAnchor = anchor;
        run(runnable);
    }

    @Override
    public ToolWindowType getType() {
        return myType;
    }

    @Override
    public void setType(@NotNull ToolWindowType type, @Nullable Runnable runnable) {
        // Only stored; the platform's re-lays out the window in its new mode, while this one stays
        // in its own frame whatever the type.
        myType = type;
        run(runnable);
    }

    @Override
    public Icon getIcon() {
        return myIcon;
    }

    @Override
    public void setIcon(Icon icon) {
        myIcon = icon;
        if (myFrame != null && icon instanceof javax.swing.ImageIcon) {
            myFrame.setIconImage(((javax.swing.ImageIcon) icon).getImage());
        }
    }

    @Override
    public String getTitle() {
        return myTitle;
    }

    @Override
    public void setTitle(String title) {
        myTitle = title;
        if (myFrame != null) {
            myFrame.setTitle(title == null || title.isEmpty() ? myId : myId + " - " + title);
        }
    }

    @Override
    public String getStripeTitle() {
        return myStripeTitle;
    }

    @Override
    public void setStripeTitle(@NotNull String title) {
        myStripeTitle = title;
    }

    @NotNull
    @Override
    public ContentManager getContentManager() {
        return myContentManager;
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        return myContentManager.getComponent();
    }

    @Override
    public void setUseLastFocusedOnActivation(boolean focus) {
        myUseLastFocused = focus;
    }

    public boolean isUseLastFocusedOnActivation() {
        return myUseLastFocused;
    }

    @Override
    public void setTitleActions(@NotNull AnAction... actions) {
        myTitleActions.clear();
        myTitleActions.addAll(Arrays.asList(actions));
    }

    @NotNull
    public List<AnAction> getTitleActions() {
        return myTitleActions;
    }

    @Override
    public void setAdditionalGearActions(ActionGroup additionalGearActions) {
        myGearActions = additionalGearActions;
    }

    @Nullable
    public ActionGroup getAdditionalGearActions() {
        return myGearActions;
    }

    private void stateChanged() {
        if (!myProject.isDisposed()) {
            myProject.getMessageBus().syncPublisher(ToolWindowManagerListener.TOPIC).stateChanged();
        }
    }

    private static void run(@Nullable Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public void dispose() {
        if (myFrame != null) {
            myFrame.dispose();
            myFrame = null;
        }
        Disposer.dispose(myContentManager);
    }
}
