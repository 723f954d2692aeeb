/*
 * Holds the icons and images loaded from the classpath while the class initializes, plus a few raw
 * path strings. Each loaded constant calls one of three loaders. load goes through IconLoader,
 * loadImageIcon builds a Swing ImageIcon (scaled when a size is given), and getImage returns an
 * AWT Image from ImageUtils. Each loader first opens the resource through the class loader only to
 * check that it exists, returns empty when it does not, and closes that stream in finally. The
 * constants unwrap the result with orElse(null), so a missing file leaves a null field instead of
 * failing class initialization. PNGPath holds paths reached through its value field.
 */
package com.huawei.ide.common.util;

import com.huawei.ide.common.IDEInfo;
import com.intellij.openapi.util.IconLoader;

import java.awt.Image;
import java.io.InputStream;
import java.util.Locale;
import java.util.Optional;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Icons
 */
public class Icons {
    /**
     * 默认手机屏幕背景.
     */
    public static final String DEFAULT_PHONE_BACKGROUND_PATH = "/icons/phone/default/default_bg.png";

    /**
     * Kept as a path string, not a loaded icon, so callers load it themselves;
     * DEFAULT_PHONE_BACKGROUND_PATH and GIF_ICON work the same way.
     */
    public static final String DEFAULT_PHONE_BACKGROUND_R_PATH = "/icons/phone/default/default_r_bg.png";

    /**
     * 华为Hi AI 远端设备图标.
     */
    public static final Icon REMOTE_DEVICE = load("/icons/hiai/remotetest/remote-devices.png").orElse(null);

    /**
     * 华为Hi AI 远端设备图标.
     */
    public static final Icon REMOTE_DEVICE_DARCULA = Icons.load("/icons/hiai/remotetest/remote-devices_darcula.png")
            .orElse(null);

    /**
     * 深色主题才显示有底色的远端设备
     */
    public static final Icon REMOTE_DEVICE_DARK = load("/icons/hiai/remotetest/remote-devices_dark.png").orElse(null);

    /**
     * AI模型助手未生成图标，白色皮肤
     */
    public static final Icon AI_MODEL_BTN_UNENABLE_WHITE = Icons
            .load("/icons/hiai/ai_model_assistant/ai_model_btn_unenable_white.png").orElse(null);

    /**
     * API详情，深色皮肤左箭头（不可用）
     */
    public static final Icon LEFT_ARROW_DARK_NO_ENABLE = Icons
            .load("/icons/hiai/api_detail/home_dark_no_left_arrow.png").orElse(null);

    /**
     * API详情，深色皮肤左箭头
     */
    public static final Icon LEFT_ARROW_DARK_ENABLE = Icons
            .load("/icons/hiai/api_detail/home_dark_left_arrow.png").orElse(null);

    /**
     * API详情，深色皮肤右箭头（不可用）
     */
    public static final Icon RIGHT_ARROW_DARK_NO_ENABLE = Icons
            .load("/icons/hiai/api_detail/home_dark_no_right_arrow.png").orElse(null);

    /**
     * API详情，深色皮肤右箭头
     */
    public static final Icon RIGHT_ARROW_DARK_ENABLE = Icons
            .load("/icons/hiai/api_detail/home_dark_right_arrow.png").orElse(null);

    /**
     * API详情，白色皮肤左箭头
     */
    public static final Icon LEFT_ARROW_NO_ENABLE = Icons
            .load("/icons/hiai/api_detail/home_no_left_arrow.png").orElse(null);

    /**
     * API详情，白色皮肤左箭头
     */
    public static final Icon LEFT_ARROW_ENABLE = Icons
            .load("/icons/hiai/api_detail/home_left_arrow.png").orElse(null);

    /**
     * API详情，白色皮肤右箭头
     */
    public static final Icon RIGHT_ARROW_NO_ENABLE = Icons
            .load("/icons/hiai/api_detail/home_no_right_arrow.png").orElse(null);

    /**
     * API详情，白色皮肤右箭头
     */
    public static final Icon RIGHT_ARROW_ENABLE = Icons
            .load("/icons/hiai/api_detail/home_right_arrow.png").orElse(null);

    /**
     * API详情界面，深色模式代码复制图标
     */
    public static final Icon API_COPY_DARCULA = Icons
            .load("/icons/hiai/api_detail/copyCoded_darcula.png").orElse(null);

    /**
     * API详情界面，浅色模式代码复制图标
     */
    public static final Icon API_COPY_NODARCULA = Icons
            .load("/icons/hiai/api_detail/copyCoded_nodarcula.png").orElse(null);

    /**
     * API详情界面，浅色模式代码复制图标悬停
     */
    public static final Icon API_COPY_HOVER_NODARCULA = Icons
            .load("/icons/hiai/api_detail/copyCoded_hover_nodarcula.png").orElse(null);

    /**
     * API详情界面，代码复制图标悬停
     */
    public static final Icon API_COPY_HOVER_DARCULA = Icons
            .load("/icons/hiai/api_detail/copyCoded_hover_darcula.png").orElse(null);

    /**
     * API详情界面，Hi AI Engine图标悬停
     */
    public static final Icon HIAI_ENGINE_HOVER = Icons
            .load("/icons/hiai/api_detail/HiAI Engine-hover.png").orElse(null);

    /**
     * 模型列表面板，放大镜（深色主题）
     */
    public static final Icon SEARCHER_BLACK = Icons
            .load("/icons/hiai/ai_model_assistant/searcher_black.png").orElse(null);

    /**
     * 模型列表面板，放大镜（浅色主题）
     */
    public static final Icon SEARCHER_WHITE = Icons
            .load("/icons/hiai/ai_model_assistant/searcher_white.png").orElse(null);

    /**
     * Api详情面板，返回按钮
     */
    public static final Icon BACK_TITLE = Icons
            .load("/icons/hiai/api_detail/back_title_dark.png").orElse(null);

    /**
     * Api详情面板，返回按钮
     */
    public static final Icon BACK_TITLE_DARK = Icons
            .load("/icons/hiai/api_detail/back_title_dark.png").orElse(null);

    /**
     * Api详情面板，参数展开箭头（深色主题）
     */
    public static final Icon DETAIL_PARAMS_ARROW_DARCULA = Icons
            .load("/icons/hiai/api_detail/params_arrow_darcula.png").orElse(null);

    /**
     * Dark and light variants come in pairs here and below, and which one is shown is left to the
     * caller.
     */
    public static final Icon USER_DARK = load("/icons/UserDark.png").orElse(null);
    public static final Icon USER_LIGHT = load("/icons/UserLight.png").orElse(null);
    /**
     * Scaled to 48 by 48 through the three-argument loadImageIcon, while icons from load keep the
     * size of their file.
     */
    public static final Icon HMS_LOGO = loadImageIcon(PNGPath.HMS_LOGO.value, 48, 48).orElse(null);

    /**
     * hms标题logo
     */
    public static final Image HMS_TITLE_LOGO = getImage(Icons.PNGPath.HMS_TITLE_LOGO.value).orElse(null);
    /**
     * Field order matters during static initialization, because each constant runs its loader when
     * the class initializes, top to bottom.
     */
    public static final Icon ANALYSIS_DARK = load("/icons/AnalysisDark.png").orElse(null);
    public static final Icon ANALYSIS_LIGHT = load("/icons/AnalysisLight.png").orElse(null);
    public static final Icon REGION_DARK = load("/icons/RegionDark.png").orElse(null);
    public static final Icon REGION_LIGHT = load("/icons/RegionLight.png").orElse(null);
    /**
     * Light-theme counterpart of DETAIL_PARAMS_ARROW_DARCULA, loaded from a separate file.
     */
    public static final Icon DETAIL_PARAMS_ARROW_NO_DARCULA = load("/icons/hiai/api_detail/params_arrow_no_darcula.png").orElse(null);
    public static final Icon IDEA_LOGO_SMALL = load("/icons/hiai/emui_ai_assistant/small_logo.png").orElse(null);

    /**
     * IDE版本logo
     */
    public static final Icon IDEA_LOGO_VERSION_DARK = load("/icons/idea_version_logo.png").orElse(null);
    /**
     * IMAGE_LOGO, LOGGED_LOGO, LOGOUT_LOGO and CANCEL_LOGOUT_LOGO all read LOGGED_LOGO_PNG, each
     * through its own loader call.
     */
    public static final Image IMAGE_LOGO = getImage(Icons.PNGPath.LOGGED_LOGO_PNG.value).orElse(null);
    /**
     * The one-argument loadImageIcon applies no scaling, so NEW keeps the size of new.png.
     */
    public static final Icon NEW = loadImageIcon(PNGPath.NEW_PNG.value).orElse(null);
    public static final Icon API = load("/icons/api_16x16.png").orElse(null);

    /**
     * 垃圾箱
     */
    public static final Icon DELETE = load("/icons/Trash_can_16px.png").orElse(null);

    /**
     * An AWT Image rather than an Icon, so it is loaded through getImage and can be null if
     * scan.png is missing.
     */
    public static final Image GET_SCAN = getImage(PNGPath.SCAN_PNG.value).orElse(null);

    /**
     * Loaded through getImage from the path in PNGPath.COUNTRY_MANAGER_ICON, so a missing resource
     * leaves this field null.
     */
    public static final Image COUNTRY_MANAGER_ICON = getImage(PNGPath.COUNTRY_MANAGER_ICON.value).orElse(null);

    /**
     * 转换帮助，深色模式，16*16
     */
    public static final Icon DDK_HELP_BLACK = Icons
            .load("/icons/hiai/ai_model_convert/ddk_help_black.png").orElse(null);

    /**
     * 转换帮助，浅色模式，16*16
     */
    public static final Icon DDK_HELP_WHITE = Icons
            .load("/icons/hiai/ai_model_convert/ddk_help_white.png").orElse(null);

    /**
     * AI模型小logo
     */
    public static final Icon AI_MODEL_SMALL_LOGO = Icons.load("/icons/hiai/api_detail/logo-small.png").orElse(null);

    /**
     * AI助手未登录
     */
    public static final Icon AI_UNLOGIN = load(Icons.PNGPath.AI_UNLOGIN.value).orElse(null);

    /**
     * 已登录logo
     */
    public static final Icon LOGGED_LOGO = load(Icons.PNGPath.LOGGED_LOGO_PNG.value).orElse(null);

    /**
     * logout button icon
     */
    public static final Icon LOGOUT_LOGO = loadImageIcon(Icons.PNGPath.LOGGED_LOGO_PNG.value, 20, 16).orElse(null);

    /**
     * 取消登出时使用的logo图片
     */
    public static final Image CANCEL_LOGOUT_LOGO = getImage(Icons.PNGPath.LOGGED_LOGO_PNG.value).orElse(null);

    /**
     * AI助手自定义Logo
     */
    public static final Icon CUSTOM_LOGO = load("/icons/hiai/emui_ai_assistant/small_logo.png").orElse(null);

    /**
     * 关闭登录弹窗按钮
     */
    public static final Icon CLOSE_LOGGED_DIALOG = Icons.load("/icons/closeLoggedDialogIcon.png").orElse(null);

    /**
     * 悬浮在学习按钮上时
     */
    public static final Icon LEARNING_BUITON_HOVER = Icons.load("/icons/hiai/ai_model_assistant/ai_model_btn_hover.png").orElse(null);

    /**
     * 正常情况下学习按钮
     */
    public static final Icon LEARNING_BUITON_NO_HOVER = Icons.load("/icons/hiai/ai_model_assistant/ai_model_btn_nor.png").orElse(null);

    /**
     * Kit Assistant icon
     */
    public static final Icon KIT_ASSISTANT_ICON = Icons.load("/icons/kit_assistant.png").orElse(null);

    /**
     * Only the path is stored, so callers load the GIF themselves.
     */
    public static final String GIF_ICON = "/icons/loading.gif";

    private static final Logger LOG = LoggerFactory.getLogger(Icons.class);

    /**
     * Paths reached through value, either by the constants above or by getLogoImage. Because the
     * enum is nested, the outer class can read the private field directly.
     */
    private enum PNGPath {
        /**
         * NEW_PNG
         */
        NEW_PNG("/icons/hiai/emui_ai_assistant/cv/new.png"),

        /**
         * SCAN_PNG
         */
        SCAN_PNG("/icons/hiai/emui_ai_assistant/scan.png"),

        /**
         * 登录的图片
         */
        AI_UNLOGIN("/icons/icons07/login.png"),

        /**
         * 用户界面的登录logo
         */
        LOGGED_LOGO_PNG("/icons/logged_logo.png"),

        /**
         * hms标题logo
         */
        HMS_TITLE_LOGO("/icons/hms_title_logo.png"),

        /**
         * hmslogo
         */
        HMS_LOGO("/icons/hms.png"),

        /**
         * 登录弹窗的图片
         */
        LOGGED_DIALOG_ANDROID_LOGO_PNG("/icons/logged_dialog_android_logo.png"),

        /**
         * hiai的收藏图标
         */
        HIAI_COLLECTION_PNG("/icons/hiai/api_detail/hiai_Collection.png"),

        /**
         * hiai的收藏图标
         */
        HIAI_HASCOLLECTION_PNG("/icons/hiai/api_detail/hiai_hasCollection.png"),

        /**
         * 收藏正常的图标
         */
        HEART_NORMAL_PNG("/icons/hiai/api_detail/heart_normal.png"),

        /**
         * 收藏不出现的图标
         */
        VISIABLE_COLLECT_PNG("/icons/hiai/api_detail/visiable_collect.png"),

        /**
         * Six file-select backgrounds in plain, gray and blue, each with a darcula and an
         * undarcula variant.
         */
        FILE_SELECT_BACKGROUND_DARCULA_PNG("/icons/modelcreator/file_select_background_darcula.png"),

        FILE_SELECT_BACKGROUND_GRAY_DARCULA_PNG("/icons/modelcreator/file_select_background_gray_darcula.png"),

        FILE_SELECT_BACKGROUND_BLUE_DARCULA_PNG("/icons/modelcreator/file_select_background_blue_darcula.png"),

        FILE_SELECT_BACKGROUND_UNDARCULA_PNG("/icons/modelcreator/file_select_background_undarcula.png"),

        FILE_SELECT_BACKGROUND_GRAY_UNDARCULA_PNG("/icons/modelcreator/file_select_background_gray_undarcula.png"),

        FILE_SELECT_BACKGROUND_BLUE_UNDARCULA_PNG("/icons/modelcreator/file_select_background_blue_undarcula.png"),
        /**
         * SMALL_LOGO_PNG and KITS_ICON_PNG are the two images getLogoImage chooses between.
         */
        SMALL_LOGO_PNG("/icons/hiai/emui_ai_assistant/small_logo.png"),

        KITS_ICON_PNG("/icons/kits_icon.png"),

        COUNTRY_MANAGER_ICON("icons/country/country_icon.png");

        /**
         * Set once in the constructor and read directly as PNGPath.X.value by the outer class.
         */
        private String value;

        PNGPath(String value) {
            this.value = value;
        }
    }

    /**
     * 根据icon路径加载icon图片
     *
     * @param iconPath icon-path
     * @return Optional<ImageIcon>
     */
    public static Optional<ImageIcon> loadImageIcon(final String iconPath) {
        // The stream only checks that the resource exists; the image itself is read again by
        // ImageUtils from the same path.
        InputStream is = null;
        try {
            is = Icons.class.getClassLoader().getResourceAsStream(iconPath);
            // A null stream means the class loader found no resource at iconPath, so the result is
            // empty.
            if (null == is) {
                return Optional.empty();
            }

            return Optional.ofNullable(new ImageIcon(ImageUtils.getBufferImageFromResources(iconPath).orElse(null)));
        } catch (ExceptionInInitializerError error) {
            LOG.error(String.format(Locale.ENGLISH, "load icon error: %s, icon path: %s",
                    error.getMessage(), iconPath
            ));
        } finally {
            // Runs on each path, including the early empty return, so the probe stream is handed
            // to closeStream every time.
            CommonUtils.closeStream(is);
        }

        return Optional.empty();
    }

    /**
     * 加载IDE图标
     *
     * @param icon 文件路径
     * @return Icon
     */
    public static synchronized Optional<Icon> load(final String icon) {
        InputStream is = null;
        try {
            is = Icons.class.getClassLoader().getResourceAsStream(icon);
            if (null == is) {
                return Optional.empty();
            }
            // The stream only confirmed the resource exists; IconLoader resolves and loads the
            // icon from the path string itself.
            return Optional.ofNullable(IconLoader.getIcon(icon));
        } catch (ExceptionInInitializerError error) {
            LOG.error(String.format(Locale.ENGLISH, "load icon error: %s, icon path: %s",
                    error.getMessage(), icon
            ));
        } finally {
            CommonUtils.closeStream(is);
        }

        return Optional.empty();
    }

    /**
     * 根据当前IDE类型切换图片路径，然后再获取当前路径下的图片
     *
     * @return 图片
     */
    public static Optional<Image> getLogoImage() {
        // For example, under Android Studio this returns small_logo.png; in any other IDE it
        // returns kits_icon.png. Either one is empty if the file is missing.
        if (IDEInfo.isAndroidStudio()) {
            return getImage(PNGPath.SMALL_LOGO_PNG.value);
        }
        return getImage(PNGPath.KITS_ICON_PNG.value);
    }

    /**
     * 根据icon路径加载icon图片
     *
     * @param iconPath icon-path
     * @return icon
     */
    public static synchronized Optional<ImageIcon> loadImageIcon(final String iconPath, int width, int height) {
        InputStream is = null;
        try {
            is = Icons.class.getClassLoader().getResourceAsStream(iconPath);
            if (null == is) {
                return Optional.empty();
            }
            // The image is read through getImage and then stretched to exactly width by height, so
            // the aspect ratio is not kept. For example, LOGOUT_LOGO becomes 20 by 16 whatever the
            // file's size. If getImage returns empty, get() throws NoSuchElementException, which
            // the catch below does not handle.
            ImageIcon imageIcon = new ImageIcon(getImage(iconPath).get().getScaledInstance(width, height, Image.SCALE_DEFAULT));
            return Optional.ofNullable(imageIcon);
        } catch (ExceptionInInitializerError error) {
            LOG.error(String.format(Locale.ENGLISH, "load icon error: %s, icon path: %s",
                    error.getMessage(), iconPath
            ));
        } finally {
            CommonUtils.closeStream(is);
        }
        return Optional.empty();
    }

    /**
     * 获取Kit助手图标
     *
     * @return icon
     */
    public static Icon getKitAssistantActionIcon() {
        // Returns the constant loaded at class initialization, which is null if kit_assistant.png
        // was missing.
        return KIT_ASSISTANT_ICON;
    }

    /**
     * getImage method
     *
     * @param imagePath imagePath
     * @return Optional Image
     */
    public static Optional<Image> getImage(String imagePath) {
        // Uses the same probe-then-load pattern as the other loaders, without scaling.
        InputStream is = null;
        try {
            is = Icons.class.getClassLoader().getResourceAsStream(imagePath);
            if (null == is) {
                return Optional.empty();
            }
            // An empty result from ImageUtils stays empty after orElse(null) and ofNullable.
            return Optional.ofNullable(ImageUtils.getBufferImageFromResources(imagePath).orElse(null));
        } catch (ExceptionInInitializerError error) {
            LOG.error(String.format(Locale.ENGLISH, "load icon error: %s, icon path: %s",
                    error.getMessage(), imagePath
            ));
        } finally {
            CommonUtils.closeStream(is);
        }
        return Optional.empty();
    }
}
