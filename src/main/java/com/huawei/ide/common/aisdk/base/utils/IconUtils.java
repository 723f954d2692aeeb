/*
 * Picks icons from the shared Icons holder to match the current theme. Most getters call
 * isDarculaSys on each invocation and return the dark or light variant, so a caller that fetches
 * again after a theme switch gets the matching icon. Some variants are copied into static fields
 * when the class loads; others are read from Icons at call time. getLogoSmallIcon ignores the
 * theme, and getNewIcon returns null.
 */
package com.huawei.ide.common.aisdk.base.utils;

import com.huawei.ide.common.util.Icons;
import com.intellij.util.ui.UIUtil;

import javax.swing.Icon;

/**
 * 图标工具类
 */
public class IconUtils {
    /**
     * LOGO图标
     */
    private static Icon LOGO_SMALL_DARCULA = Icons.AI_MODEL_SMALL_LOGO;
    /**
     * 返回图标（暗黑）
     */
    private static Icon API_DETAIL_BACK_DARK = Icons.BACK_TITLE_DARK;

    /**
     * 返回图标
     */
    private static Icon API_DETAIL_BACK = Icons.BACK_TITLE;

    /**
     * API详情参入展示的箭头
     */
    private static Icon API_DETAIL_PARAMS_ARROW_DARCULA = Icons.DETAIL_PARAMS_ARROW_DARCULA;
    private static Icon API_DETAIL_PARAMS_ARROW_NO_DARCULA = Icons.DETAIL_PARAMS_ARROW_NO_DARCULA;

    /***
    *暗黑左右箭头
    *
    **/
    private static Icon HOME_DARK_LEFT_CLICK = Icons.LEFT_ARROW_DARK_ENABLE;
    /**
     * Each arrow direction has an enabled icon and a disabled icon per theme. The getters without
     * No in their name return the enabled ones.
     */
    private static Icon HOME_DARK_LEFT_NOCLICK = Icons.LEFT_ARROW_DARK_NO_ENABLE;
    private static Icon HOME_DARK_RIGHT_NOCLICK = Icons.RIGHT_ARROW_DARK_NO_ENABLE;
    private static Icon HOME_DARK_RIGHT_CLICK = Icons.RIGHT_ARROW_DARK_ENABLE;
    /***
     *非暗黑左右箭头
     *
     **/
    private static Icon HOME_LEFT_NOCLICK = Icons.LEFT_ARROW_NO_ENABLE;
    private static Icon HOME_LEFT_CLICK = Icons.LEFT_ARROW_ENABLE;
    private static Icon HOME_RIGHT_NOCLICK = Icons.RIGHT_ARROW_NO_ENABLE;
    private static Icon HOME_RIGHT_CLICK = Icons.RIGHT_ARROW_ENABLE;

    /**
     * 左箭头
     *
     * @return Icon
     */
    public static Icon getLefArrowIcon() {
        if (isDarculaSys()) {
            return HOME_DARK_LEFT_CLICK;
        } else {
            return HOME_LEFT_CLICK;
        }
    }

    /**
     * 左无效箭头
     *
     * @return Icon
     */
    public static Icon getNoLefArrowIcon() {
        if (isDarculaSys()) {
            return HOME_DARK_LEFT_NOCLICK;
        } else {
            return HOME_LEFT_NOCLICK;
        }
    }

    /**
     * 右无效箭头
     *
     * @return Icon
     */
    public static Icon getNoRightArrowIcon() {
        if (isDarculaSys()) {
            return HOME_DARK_RIGHT_NOCLICK;
        } else {
            return HOME_RIGHT_NOCLICK;
        }
    }

    /**
     * 右箭头
     *
     * @return Icon
     */
    public static Icon getRightArrowIcon() {
        if (isDarculaSys()) {
            return HOME_DARK_RIGHT_CLICK;
        } else {
            return HOME_RIGHT_CLICK;
        }
    }

    /**
     * 远端设备搜索图标
     *
     * @return Icon
     */
    public static Icon getRemoteDeviceIcon() {
        // Read from Icons on every call instead of from a field cached at class load.
        if (isDarculaSys()) {
            return Icons.REMOTE_DEVICE_DARCULA;
        } else {
            return Icons.REMOTE_DEVICE;
        }
    }

    /**
     * 新的图标
     *
     * @return Icon
     */
    public static Icon getNewIcon() {
        // Returns null in both themes, so callers must accept a missing icon.
        return null;
    }

    /**
     * 代码复制图标
     *
     * @return Icon
     */
    public static Icon getCodeCopyIcon() {
        if (isDarculaSys()) {
            return Icons.API_COPY_DARCULA;
        } else {
            return Icons.API_COPY_NODARCULA;
        }
    }

    /**
     * 代码复制的悬停图标
     *
     * @return
     */
    public static Icon getCodeCopyHoverIcon() {
        // Hover counterpart of getCodeCopyIcon. Both use the same theme check, so swapping icons
        // on hover keeps them within one theme.
        if (isDarculaSys()) {
            return Icons.API_COPY_HOVER_DARCULA;
        } else {
            return Icons.API_COPY_HOVER_NODARCULA;
        }
    }

    /**
     * 获取小logo图标
     *
     * @return Icon
     */
    public static Icon getLogoSmallIcon() {
        // Returns the same icon in both themes.
        return LOGO_SMALL_DARCULA;
    }

    /**
     * 获取返回图标图标
     *
     * @return Icon
     */
    public static Icon getApiDetailBackIcon() {
        if (isDarculaSys()) {
            return API_DETAIL_BACK_DARK;
        } else {
            return API_DETAIL_BACK;
        }
    }

    /**
     * 获取API详情参数展示的箭头图标
     *
     * @return Icon
     */
    public static Icon getApiDetailParamsArrowIcon() {
        if (isDarculaSys()) {
            return API_DETAIL_PARAMS_ARROW_DARCULA;
        } else {
            return API_DETAIL_PARAMS_ARROW_NO_DARCULA;
        }
    }


    /**
     * 判断是不是当前为暗黑主题
     *
     * @return result
     */
    private static boolean isDarculaSys() {
        // Queried on every call, so the results follow theme changes while the IDE is running.
        return UIUtil.isUnderDarcula();
    }
}
