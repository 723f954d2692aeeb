/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.content.impl.ContentManagerImpl (not in Debian's 183 jars):
 * keeps the contents in order; its component shows the one content, or tabs when there are several.
 */
package com.intellij.ui.content.impl;

import com.intellij.openapi.project.Project;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * The platform's manager draws its contents through the tool window's content UI. Here rebuild
 * lays them out itself, after each add, each successful remove and each selection: the lone
 * content's component alone, or one JTabbedPane tab per content.
 */
public class ContentManagerImpl implements ContentManager {
    private final boolean myCanCloseContents;
    private final Project myProject;
    private final List<Content> myContents = new ArrayList<>();
    private final List<ContentManagerListener> myListeners = new ArrayList<>();
    private final JPanel myComponent = new JPanel(new BorderLayout());
    private Content mySelected;

    public ContentManagerImpl(boolean canCloseContents, @Nullable Project project) {
        myCanCloseContents = canCloseContents;
        myProject = project;
    }

    @Nullable
    public Project getProject() {
        return myProject;
    }

    @Override
    public void addContent(@NotNull Content content) {
        addContent(content, -1);
    }

    @Override
    public void addContent(@NotNull Content content, int order) {
        if (myContents.contains(content)) {
            return;
        }
        int index = order < 0 || order > myContents.size() ? myContents.size() : order;
        myContents.add(index, content);
        if (content instanceof ContentImpl) {
            ((ContentImpl) content).setManager(this);
        }
        for (ContentManagerListener listener : new ArrayList<>(myListeners)) {
            listener.contentAdded(new ContentManagerEvent(this, content, index));
        }
        if (mySelected == null) {
            setSelectedContent(content);
        } else {
            rebuild();
        }
    }

    @Override
    public boolean removeContent(@NotNull Content content, boolean dispose) {
        int index = myContents.indexOf(content);
        if (index < 0) {
            return false;
        }
        myContents.remove(index);
        if (mySelected == content) {
            mySelected = myContents.isEmpty() ? null : myContents.get(Math.min(index, myContents.size() - 1));
        }
        for (ContentManagerListener listener : new ArrayList<>(myListeners)) {
            listener.contentRemoved(new ContentManagerEvent(this, content, index));
        }
        if (dispose) {
            content.release();
        } else if (content instanceof ContentImpl) {
            ((ContentImpl) content).setManager(null);
        }
        rebuild();
        return true;
    }

    @Override
    public void removeAllContents(boolean dispose) {
        for (Content content : getContents()) {
            removeContent(content, dispose);
        }
    }

    @Override
    public void setSelectedContent(@NotNull Content content) {
        if (!myContents.contains(content)) {
            return;
        }
        mySelected = content;
        for (ContentManagerListener listener : new ArrayList<>(myListeners)) {
            listener.selectionChanged(new ContentManagerEvent(this, content, myContents.indexOf(content)));
        }
        rebuild();
    }

    @Nullable
    @Override
    public Content getSelectedContent() {
        return mySelected;
    }

    @NotNull
    @Override
    public Content[] getContents() {
        return myContents.toArray(new Content[0]);
    }

    @Override
    public int getContentCount() {
        return myContents.size();
    }

    @Nullable
    @Override
    public Content getContent(int index) {
        return index >= 0 && index < myContents.size() ? myContents.get(index) : null;
    }

    @Nullable
    @Override
    public Content getContent(JComponent component) {
        for (Content content : myContents) {
            if (content.getComponent() == component) {
                return content;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public Content findContent(String displayName) {
        for (Content content : myContents) {
            if (displayName != null && displayName.equals(content.getDisplayName())) {
                return content;
            }
        }
        return null;
    }

    @Override
    public int getIndexOfContent(Content content) {
        return myContents.indexOf(content);
    }

    @Override
    public boolean canCloseContents() {
        return myCanCloseContents;
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        return myComponent;
    }

    @NotNull
    @Override
    public ContentFactory getFactory() {
        return ContentFactory.SERVICE.getInstance();
    }

    @Override
    public void addContentManagerListener(@NotNull ContentManagerListener listener) {
        myListeners.add(listener);
    }

    @Override
    public void removeContentManagerListener(@NotNull ContentManagerListener listener) {
        myListeners.remove(listener);
    }

    private void rebuild() {
        myComponent.removeAll();
        if (myContents.size() == 1) {
            JComponent component = myContents.get(0).getComponent();
            myComponent.add(component != null ? component : new JLabel(), BorderLayout.CENTER);
        } else if (myContents.size() > 1) {
            JTabbedPane tabs = new JTabbedPane();
            for (Content content : myContents) {
                JComponent component = content.getComponent();
                String name = content.getDisplayName();
                tabs.addTab(name == null ? "" : name, content.getIcon(), component != null ? component : new JLabel());
            }
            tabs.setSelectedIndex(mySelected == null ? 0 : myContents.indexOf(mySelected));
            // Picking a tab by hand here only updates mySelected and tells no listener, whereas in
            // the platform a tab chosen in the tool window goes through the manager's selection
            // and fires selectionChanged.
            tabs.addChangeListener(e -> {
                int index = tabs.getSelectedIndex();
                if (index >= 0 && index < myContents.size() && myContents.get(index) != mySelected) {
                    mySelected = myContents.get(index);
                }
            });
            myComponent.add(tabs, BorderLayout.CENTER);
        }
        myComponent.revalidate();
        myComponent.repaint();
    }

    @Override
    public void dispose() {
        removeAllContents(true);
        myListeners.clear();
    }
}
