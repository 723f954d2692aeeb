/*
 * Supplies theme-dependent colors for kit dialogs, their borders, titles, buttons and text. Each
 * getter checks whether the Darcula theme is active and returns one of two fixed colors.
 */
package com.huawei.ide.common.util;

import com.intellij.util.ui.UIUtil;

import java.awt.Color;

public class KitsColorUtils {
    private static final Color ENGIN_DIALOG_BACKGROUND_DARCULA = new Color(51, 56, 64);
    private static final Color ENGIN_DIALOG_BACKGROUND_UN_DARCULA = new Color(255, 255, 255);

    private static final Color ENGIN_DIALOG_RECT_BORDER_BACKGROUND_DARCULA = new Color(71, 78, 89);
    private static final Color ENGIN_DIALOG_RECT_BORDER_BACKGROUND_UN_DARCULA = new Color(179, 179, 179);

    private static final Color ENGIN_DIALOG_TITLE_BACKGROUND_DARCULA = new Color(41, 45, 51);
    private static final Color ENGIN_DIALOG_TITLE_BACKGROUND_UN_DARCULA = new Color(242, 242, 242);

    /**
     * Both border colors are the same gray, so getKitsDialogBorderColor returns the same color
     * under either theme.
     */
    private static final Color ENGIN_DIALOG_BORDER_COLOR_DARCULA = new Color(0x999999);
    private static final Color ENGIN_DIALOG_BORDER_COLOR_UN_DARCULA = new Color(0x999999);

    /**
     * The button blue differs between themes: it is a deeper blue under Darcula and a lighter blue
     * otherwise.
     */
    private static final Color ENGIN_BUTTON_BACKGROUND_DARCULA = new Color(0, 118, 255);
    private static final Color ENGIN_BUTTON_BACKGROUND_UN_DARCULA = new Color(51, 145, 255);

    /**
     * The "dark text" color is white under Darcula, where the background is dark, and near-black
     * otherwise.
     */
    private static final Color ENGIN_TEXT_COLOR_DARK_DARCULA = new Color(255, 255, 255);
    private static final Color ENGIN_TEXT_COLOR_DARK_UN_DARCULA = new Color(33, 33, 33);

    private KitsColorUtils() {
    }

    /**
     * The theme is checked on every call, so a later call returns the other color after the theme
     * changes.
     */
    public static Color getKitsDialogBackground() {
        if (UIUtil.isUnderDarcula()) {
            return ENGIN_DIALOG_BACKGROUND_DARCULA;
        } else {
            return ENGIN_DIALOG_BACKGROUND_UN_DARCULA;
        }
    }

    public static Color getKitsDialogRectBorderBackground() {
        if (UIUtil.isUnderDarcula()) {
            return ENGIN_DIALOG_RECT_BORDER_BACKGROUND_DARCULA;
        } else {
            return ENGIN_DIALOG_RECT_BORDER_BACKGROUND_UN_DARCULA;
        }
    }

    public static Color getKitsTitleBackground() {
        if (UIUtil.isUnderDarcula()) {
            return ENGIN_DIALOG_TITLE_BACKGROUND_DARCULA;
        } else {
            return ENGIN_DIALOG_TITLE_BACKGROUND_UN_DARCULA;
        }
    }

    public static Color getKitsDialogBorderColor() {
        if (UIUtil.isUnderDarcula()) {
            return ENGIN_DIALOG_BORDER_COLOR_DARCULA;
        } else {
            return ENGIN_DIALOG_BORDER_COLOR_UN_DARCULA;
        }
    }

    public static Color getKitsButtonBackgroundColor() {
        if (UIUtil.isUnderDarcula()) {
            return ENGIN_BUTTON_BACKGROUND_DARCULA;
        } else {
            return ENGIN_BUTTON_BACKGROUND_UN_DARCULA;
        }
    }

    public static Color getKitsDarkTextColor() {
        if (UIUtil.isUnderDarcula()) {
            return ENGIN_TEXT_COLOR_DARK_DARCULA;
        } else {
            return ENGIN_TEXT_COLOR_DARK_UN_DARCULA;
        }
    }
}
