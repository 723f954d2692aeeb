/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.navigation.History (not in Debian's 183 jars):
 * the places visited through a root navigator, with back and forward.
 */
package com.intellij.ui.navigation;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.util.ActionCallback;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class History {
    public static final DataKey<History> KEY = DataKey.create("History");

    private final Place.Navigator myRoot;
    private final List<Place> myHistory = new ArrayList<>();
    private int myCurrentPos = -1;
    private boolean myNavigatedNow;

    public History(@NotNull Place.Navigator root) {
        myRoot = root;
    }

    /** Records where the root is now, after the current place; forward places are dropped. */
    public void pushQueryPlace() {
        if (myNavigatedNow) {
            return;
        }
        Place place = new Place();
        myRoot.queryPlace(place);
        pushPlace(place);
    }

    public void pushPlace(@NotNull Place place) {
        while (myHistory.size() > myCurrentPos + 1) {
            myHistory.remove(myHistory.size() - 1);
        }
        if (!myHistory.isEmpty() && myHistory.get(myHistory.size() - 1).equals(place)) {
            return;
        }
        myHistory.add(place);
        myCurrentPos = myHistory.size() - 1;
    }

    public boolean isNavigatingNow() {
        return myNavigatedNow;
    }

    public boolean canGoBack() {
        return myCurrentPos > 0;
    }

    public boolean canGoForward() {
        return myCurrentPos >= 0 && myCurrentPos < myHistory.size() - 1;
    }

    public void back() {
        if (canGoBack()) {
            goTo(myCurrentPos - 1);
        }
    }

    public void forward() {
        if (canGoForward()) {
            goTo(myCurrentPos + 1);
        }
    }

    /**
     * Unlike the platform's History, this stub keeps no listeners, so nobody is told when
     * navigation to a place starts or finishes.
     */
    private void goTo(int position) {
        myCurrentPos = position;
        myNavigatedNow = true;
        ActionCallback callback = myRoot.navigateTo(myHistory.get(position), true);
        callback.doWhenProcessed(() -> myNavigatedNow = false);
    }

    public void clear() {
        myHistory.clear();
        myCurrentPos = -1;
    }
}
