/*
 * Theme-aware color table. Each public getter calls UIUtil.isUnderDarcula when it is invoked and
 * returns one of two shared static Color constants: the first for the dark Darcula theme, the
 * second for the light theme. Because the check runs on every call, a caller that reads a color
 * again after a theme switch gets the new value, while a color stored earlier keeps the old one.
 * Several getters return the same constants. Alpha values follow the comments' opacities on a 0 to
 * 255 scale, for example 13 for 0.05 and 128 for 0.5.
 */
package com.huawei.ide.common.aisdk.base.utils;

import com.intellij.util.ui.UIUtil;

import java.awt.Color;

/**
 * the Color util class;
 */
public class ColorUtils {
    /**
     * Dark card background used only by getApiCardBackgroundColorNew; the other card getters use
     * the dark color declared below it.
     */
    private static Color API_CARD_BACKGROUND_DARCULA2 = new Color(0x33, 0x38, 0x40);

    /**
     * 卡片背景色(暗黑主题) ; #313335;
     */
    private static Color API_CARD_BACKGROUND_DARCULA = new Color(49, 51, 53);
    /**
     * 卡片背景色 ; #F2F2F2
     */
    private static Color API_CARD_BACKGROUND_NO_DARCULA = new Color(242, 242, 242);
    /**
     * 卡片标题背景色（非暗黑）; #FAFAFA
     */
    private static Color API_CARD_BACKGROUND_NO_DARCULA_TITLE = new Color(250, 250, 250);
    /**
     * 卡片标题背景色（暗黑） ; #292D33;
     */
    private static Color API_CARD_BACKGROUND_DARCULA_TITLE = new Color(41, 45, 51);

    /**
     * Description text colors, opaque in both themes, returned by getContentDescColor.
     */
    private static final Color CONTENT_DESC_DARCULA = new Color(166, 170, 174);
    private static final Color CONTENT_DESC_NO_DARCULA = new Color(102, 102, 102);


    /**
     * 判断是否暗黑，并返回对应的背景色
     *
     * @return
     */
    public static Color getApiCardBackgroundColorNew() {
        if (UIUtil.isUnderDarcula()) {
            return API_CARD_BACKGROUND_DARCULA2;
        } else {
            return API_CARD_BACKGROUND_NO_DARCULA;
        }
    }

    /**
     * 判断是否暗黑，并返回对应的背景色
     *
     * @return
     */
    public static Color getApiCardBackgroundColor() {
        // Returns the same pair as getApiCardBackgroundColorPast. getApiCardBackgroundColorNew
        // differs from them only in its dark branch.
        if (UIUtil.isUnderDarcula()) {
            return API_CARD_BACKGROUND_DARCULA;
        } else {
            return API_CARD_BACKGROUND_NO_DARCULA;
        }
    }

    /**
     * 判断是否暗黑，并返回对应的背景色
     *
     * @return
     */
    public static Color getApiCardBackgroundColorTille() {
        // Title background colors. The dark one is also returned as the dark hover color by
        // getApicardHover.
        if (UIUtil.isUnderDarcula()) {
            return API_CARD_BACKGROUND_DARCULA_TITLE;
        } else {
            return API_CARD_BACKGROUND_NO_DARCULA_TITLE;
        }
    }


    /**
     * 判断是否暗黑，并返回对应的背景色
     *
     * @return
     */
    public static Color getApiCardBackgroundColorPast() {
        if (UIUtil.isUnderDarcula()) {
            return API_CARD_BACKGROUND_DARCULA;
        } else {
            return API_CARD_BACKGROUND_NO_DARCULA;
        }
    }

    /**
     * Api详情代码左侧背景色(暗黑主题)；#FFFFFF;opacity:0.05
     */
    private static Color API_DETAIL_MYEDITPANEL_LEFT_DARCULA = new Color(255, 255, 255, 13);

    /**
     * Api详情代码左侧背景色(非暗黑)； #E1E1E1
     */
    private static Color API_DETAIL_MYEDITPANEL_LEFT_NO_DARCULA = new Color(225, 225, 225);

    /**
     * 判断是否暗黑，并返回对应的背景色
     *
     * @return Color
     */
    public static Color getApiDetailMyeditpanelLeftColor() {
        // The dark value is white at alpha 13, about 5 percent, so it only lightens whatever is
        // painted behind it; the light value is opaque.
        if (UIUtil.isUnderDarcula()) {
            return API_DETAIL_MYEDITPANEL_LEFT_DARCULA;
        } else {
            return API_DETAIL_MYEDITPANEL_LEFT_NO_DARCULA;
        }
    }

    /**
     * 卡片hover，非暗黑主题背景色 #FFFFFF
     */
    private static Color APICARD_HOVER_NO_DARCULA = new Color(Integer.decode("#FFFFFF"));

    /**
     * 判断是否暗黑，并返回对应的背景色
     *
     * @return
     */
    public static Color getApicardHover() {
        // The dark hover reuses the dark title background. The light hover is opaque white,
        // because Integer.decode turns the hex string into 0xFFFFFF and the one-int Color
        // constructor ignores alpha.
        if (UIUtil.isUnderDarcula()) {
            return API_CARD_BACKGROUND_DARCULA_TITLE;
        } else {
            return APICARD_HOVER_NO_DARCULA;
        }
    }

    /**
     * Api详情说明字体色 #999999；
     */
    private static Color API_DETAIL_NOTE_COLOR = new Color(Integer.decode("#999999"));

    /**
     * Api详情说明字体色(非暗黑) transparency:0.5;
     */
    private static Color API_DETAIL_N0_DARK_NOTE_COLOR = new Color(0,0,0,128);

    /**
     * 判断是否暗黑，并返回对应的背景色
     *
     * @return Color
     */
    public static Color getApiDetailNoteColor() {
        // The dark note color is opaque gray, while the light one is black at alpha 128, about
        // half transparent, so its final look depends on the background.
        if (UIUtil.isUnderDarcula()) {
            return API_DETAIL_NOTE_COLOR;
        } else {
            return API_DETAIL_N0_DARK_NOTE_COLOR;
        }
    }

    /**
     * Api代码展示面板的背景色（暗黑主题）#FFFFFF; transparency:0.05;
     */
    private static Color API_CODESHOW_BACKGROUND_DARCULA = new Color(255, 255, 255, 13);
    /**
     * Api代码展示面板的背景色（非暗黑）#F2F2F2;
     */
    private static Color API_DETAIL_MYEDITPANEL_BG_NO_DARCULA = new Color(242, 242, 242);

    /**
     * 获取Api详情代码展示面板的背景色
     *
     * @return Color
     */
    public static Color getApiCodeshowBackground() {
        // The dark value equals the left-panel dark color and the light value equals the light
        // card background, but each is held in its own constant.
        if (UIUtil.isUnderDarcula()) {
            return API_CODESHOW_BACKGROUND_DARCULA;
        } else {
            return API_DETAIL_MYEDITPANEL_BG_NO_DARCULA;
        }
    }

    /**
     * Api标题全透明度字体色, 暗黑是FFFFFF,非暗黑是212121;
     */
    private static Color API_TITLE_FULLTRANSPARENCY_DARCULA = new Color(255, 255, 255);
    /**
     * Opaque title text colors; getHomePanelClickColor returns this same pair.
     */
    private static Color API_TITLE_FULLTRANSPARENCY_NO_DARCULA = new Color(33, 33, 33);

    /**
     * 获取标题全透明度字体色,全透明度指不透明
     *
     * @return Color
     */
    public static Color getApiTitleFulltransparency() {
        if (UIUtil.isUnderDarcula()) {
            return API_TITLE_FULLTRANSPARENCY_DARCULA;
        } else {
            return API_TITLE_FULLTRANSPARENCY_NO_DARCULA;
        }
    }

    /**
     * 获取描述字体色
     *
     * @return Color
     */
    public static Color getContentDescColor() {
        if (UIUtil.isUnderDarcula()) {
            return CONTENT_DESC_DARCULA;
        } else {
            return CONTENT_DESC_NO_DARCULA;
        }
    }

    /**
     * Api标题全透明度字体色, 未点击时候，非暗黑=212121,transparency:0.5 ; 简单来说，字本来就是白色靠背景变暗，非暗黑就是字变淡
     */
    private static Color API_TITLE_NO_DARK = new Color(33, 33, 33, 128);
    /**
     * Unclicked home-panel titles use the clicked colors at alpha 128. In the dark theme the white
     * text dims against the background; in the light theme the dark gray text fades.
     */
    private static Color API_TITLE = new Color(255, 255, 255, 128);

    /**
     * 获取首页面板标题未点击字体颜色 ;
     *
     * @return Color
     */
    public static Color getHomePanelUnClickColor() {
        if (UIUtil.isUnderDarcula()) {
            return API_TITLE;
        } else {
            return API_TITLE_NO_DARK;
        }
    }

    /**
     * 获取首页面板标题点击后字体颜色 ;
     *
     * @return Color
     */
    public static Color getHomePanelClickColor() {
        if (UIUtil.isUnderDarcula()) {
            return API_TITLE_FULLTRANSPARENCY_DARCULA;
        } else {
            return API_TITLE_FULLTRANSPARENCY_NO_DARCULA;
        }
    }

    /**
     * Api content text color ；#FFFFFF;transparency:0.7
     */
    private static Color API_CONTENT_TEXT_DARCULA = new Color(255, 255, 255, 178);

    /**
     * 版本号字体颜色
     */
    private static Color API_CONTENT_TEXT_DARCULA2 = new Color(255, 255, 255, 127);

    /**
     * Api content text color (非暗黑)；#212121;transparency:0.5
     */
    private static Color API_CONTENT_TEXT_NO_DARCULA = new Color(33, 33, 33, 127);

    /**
     * 获取api内容即字段描述，参数描述，示例描述等通用字体颜色
     *
     * @return Color
     */
    public static Color getApiContentTextColor() {
        // In the dark theme, content text is white at alpha 178, about 70 percent, and version
        // text is white at alpha 127, about 50 percent. In the light theme both getters return the
        // same half-transparent dark gray.
        if (UIUtil.isUnderDarcula()) {
            return API_CONTENT_TEXT_DARCULA;
        } else {
            return API_CONTENT_TEXT_NO_DARCULA;
        }
    }

    /**
     * 获取api内容版本号,字体颜色level-1比普通字体暗一点，还是用比较常用的颜色在常用颜色中取差不多的颜色；
     *
     * @return Color
     */
    public static Color getApiVersionContentTextColor() {
        if (UIUtil.isUnderDarcula()) {
            return API_CONTENT_TEXT_DARCULA2;
        } else {
            return API_CONTENT_TEXT_NO_DARCULA;
        }
    }

    /**
     * Api api 标签底色；#FFFFFF;transparency:0.1;
     */
    private static Color API_API_LABEL_BACK_DARCULA = new Color(255, 255, 255, 26);

    /**
     * Api api 标签底色(非暗黑)，#000000;transparency:0.1
     */
    private static Color API_API_LABEL_NO_DARCULA = new Color(0, 0, 0, 26);

    /**
     * 获取Api标签底色，
     *
     * @return Color
     */
    public static Color getApiLabelBackgroundColor() {
        // Label backgrounds are white or black at alpha 26, about 10 percent, so they tint rather
        // than cover what lies beneath.
        if (UIUtil.isUnderDarcula()) {
            return API_API_LABEL_BACK_DARCULA;
        } else {
            return API_API_LABEL_NO_DARCULA;
        }
    }
}
