/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.actionSystem.ActionPlaces (not in Debian's 183 jars):
 * names of the places an action is shown in.
 */
package com.intellij.openapi.actionSystem;

public abstract class ActionPlaces {
    public static final String UNKNOWN = "unknown";
    public static final String MAIN_MENU = "MainMenu";
    public static final String ACTION_SEARCH = "GoToAction";
    public static final String MAIN_TOOLBAR = "MainToolbar";
    public static final String PROJECT_VIEW_POPUP = "ProjectViewPopup";
    public static final String WELCOME_SCREEN = "WelcomeScreen";
    public static final String TOOLWINDOW_TITLE = "ToolwindowTitle";

    public static boolean isMainMenuOrActionSearch(String place) {
        return MAIN_MENU.equals(place) || ACTION_SEARCH.equals(place);
    }
}
