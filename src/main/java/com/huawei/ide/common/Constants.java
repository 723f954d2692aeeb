/*
 * Holds shared constants and one text-colour helper. The constants cover the default charset and
 * tool-window titles, and cloud-test categories as int codes (compatibility 1, stability 2,
 * consumption 3, evaluation 5, performance 6) with English, Chinese and lowercase string labels.
 * They also cover result codes for creating cloud tests and uploading apps, server response and
 * token-expiry codes, and region and language codes for sign-in. getTextColor picks a colour from
 * the current theme, a status string and an optional opacity.
 */
package com.huawei.ide.common;

import com.intellij.ui.Gray;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;

/**
 * constants
 */
public class Constants {
    /**
     * default charset
     */
    public static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * DevEco
     */
    public static final String TOOL_WINDOW_TITLE_OUTPUT = "DevEco Output";

    /**
     * DevEco
     */
    public static final String TOOL_WINDOW_TITLE_EVENT = "Event Log";

    /**
     * 云侧
     */
    public static final String STATUS_ALL = "1,2,3,4,6";

    /**
     * 云侧
     */
    public static final int STATUS_ALL_INNER = 0;

    /**
     * mine所有
     */
    public static final String TYPE_MINE = "mine";

    public static final String IDE = "ide";

    public static final String MODEL_CONVERTING = "modelConverting";

    /**
     * 隐私协议
     */
    public static final String HWAWEI_PRIVACY = "Huawei Privacy";

    public static final String MODEL = "";

    /**
     * Absolute path ending in a slash, so a file name appended directly lands inside that
     * directory.
     */
    public static final String CONTAINER_COMPLIE_PATH = "/root/model/";

    /**
     * Page sizes are held as strings, here 7, so they can go into request text without conversion.
     */
    public static final String PAGE_SIZE = "7";

    /**
     * Same value as PAGE_SIZE, but kept as a separate constant so the two sizes can differ.
     */
    public static final String PERSONCENTER_PAGE_SIZE = "7";

    public static final String RESFROM = "Huawei";

    /**
     * 应用评测
     */
    public static final String GREEN_LABEL_TEST = "2";

    /**
     * 普通测试
     */
    public static final String COMMON_TEST = "1";

    /**
     * 兼容性类型
     */
    public static final int CATEGORY_COMPAT = 1;

    /**
     * 稳定性类型
     */
    public static final int CATEGORY_STAB = 2;

    /**
     * 性能类型
     */
    public static final int CATEGORY_PERFOR = 6;

    /**
     * 功耗类型
     */
    public static final int CATEGORY_CONSUM = 3;

    /**
     * 应用评测
     */
    public static final int APPLICATION_EVALUATION = 5;

    /**
     * 英文兼容性类型
     */
    public static final String CATEGORY_COMPAT_STR_EN = "Compatibility Test";

    /**
     * 英文稳定性类型
     */
    public static final String CATEGORY_STAB_STR_EN = "Stability Test";

    /**
     * 英文性能类型
     */
    public static final String CATEGORY_PERFOR_STR_EN = "Performance Test";

    /**
     * 英文功耗类型
     */
    public static final String CATEGORY_CONSUM_STR_EN = "Consumption Test";

    /**
     * 应用评测
     */
    public static final String APP_TEST_STR_EN = "Application Evaluation";

    /**
     * 中文兼容性类型
     */
    public static final String CATEGORY_COMPAT_STR_ZH = "兼容性测试";

    /**
     * 中文稳定性类型
     */
    public static final String CATEGORY_STAB_STR_ZH = "稳定性测试";

    /**
     * 中文性能类型
     */
    public static final String CATEGORY_PERFOR_STR_ZH = "性能测试";

    /**
     * 中文功耗类型
     */
    public static final String CATEGORY_CONSUM_STR_ZH = "功耗测试";

    /**
     * 应用评测
     */
    public static final String APP_TEST_STR_ZH = "应用评测";

    /**
     * 兼容性类型
     */
    public static final String CATEGORY_COMPAT_STR = "compatibility";

    /**
     * 稳定性类型
     */
    public static final String CATEGORY_STAB_STR = "stability";

    /**
     * 性能类型
     */
    public static final String CATEGORY_PERFOR_STR = "performance";

    /**
     * 功耗类型
     */
    public static final String CATEGORY_CONSUM_STR = "consumption";

    /**
     * 应用评测
     */
    public static final String CATEGORY_EVALUATION_STR = "evaluation";

    /**
     * 用户账户应用
     */
    public static final String PAGE_SIZE_APK = "7";

    /**
     * 云测试开始
     */
    public static final int CREATE_CLOUD_TEST_START = 0;

    /**
     * 应用文件上传失败
     */
    public static final int CREATE_CLOUD_TEST_UPLOAD_ERROR = 1;

    /**
     * 没有剩余云测试时长
     */
    public static final int CREATE_CLOUD_TEST_NO_TIME = 2;

    /**
     * 文件资源查找结果不唯一
     */
    public static final int CREATE_CLOUD_TEST_ERROR = 3;

    /**
     * 文件资源查找成功
     */
    public static final int CREATE_CLOUD_TEST_SUCCESS = 4;

    /**
     * 没有找到同名应用
     */
    public static final int CREATE_CLOUD_TEST_NO_SAME = 5;

    /**
     * 云测试创建失败
     */
    public static final int CREATE_CLOUD_TEST_APPFILE_ERROR = 6;

    /**
     * 云测试apk已经存在
     */
    public static final int CREATE_CLOUD_TEST_APK_EXIST = 7;

    /**
     * 请求授权码过期返回码
     */
    public static final int REQUEST_JWT_EXPIRED_CODE = 503;

    /**
     * 授权码过期编码
     */
    public static final int JWT_EXPIRED_CODE = 4000;

    /**
     * 服务端请求成功
     */
    public static final String REQUEST_SUCCESS_CODE = "200";

    /**
     * 服务端apk重复上传
     */
    public static final String REQUEST_APPFILE_REPEAT_CODE = "3008";

    /**
     * apk上传，服务端返回上传失败
     */
    public static final int UPLOAD_APK_UPLOAD_ERROR = 1;

    /**
     * apk重复上传
     */
    public static final int UPLOAD_APK_REPEAT = 2;

    /**
     * apk上传失败
     */
    public static final int UPLOAD_APK_APPFILE_ERROR = 3;

    /**
     * home键
     */
    public static final String KEY_HOME = "home";

    /**
     * Model Creator的国际化
     */
    public static final String MODEL_CREATE_ACTION = "Model Creator";

    /**
     * Kit Assistant的国际化
     */
    public static final String SDK_AND_DEV_TOOLS_ACTION = "Kit Assistant";

    /**
     * login的国际化
     */
    public static final String LOGIN = "Sign in";

    /**
     * Personal Center的国际化
     */
    public static final String PERSONAL_CENTER = "Personal Center";

    /**
     * 异常状态文字
     */
    public static final String TEXT_STATUS = "unusual";

    /**
     * ddkVersion
     */
    public static final String DDK_300 = "v300";

    /**
     * ddkVersion
     */
    public static final String DDK_210 = "v210";

    /**
     * ddkVersion
     */
    public static final String DDK_100 = "v100";

    /**
     * ddkVersion
     */
    public static final String DDK_150 = "v150";

    /**
     * 二代华为登录
     */
    public static final String CHINA = "cn";

    /**
     * 中国
     * 二代华为登录语言
     */
    public static final String CHINA_LANGUAGE = "zh_CN";

    /**
     * 二代华为登录
     */
    public static final String RUSSIAN = "ru";

    /**
     * 俄罗斯
     * 二代华为登录语言
     */
    public static final String RUSSIAN_LANGUAGE = "ru_RU";

    /**
     * 二代华为登录
     */
    public static final String AMPHORA = "sg";

    /**
     * 欧洲
     */
    public static final String EUROPE_LOGIN = "de";

    /**
     * 欧洲语言
     */
    public static final String EUROPE_LANGUAGE = "de_DE";

    /**
     * 请求成功返回值
     */
    public static final int SUCCESS_CODE = 200;

    /**
     * DevEco Studio协议
     */
    public static final long DEVECO_AGRTYPE = 10109L;

    /**
     * 获取文字的颜色
     *
     * @return Color 颜色
     */
    public static Color getTextColor(String statuStr, Double mOpaque) {
        // With no opacity given, statuStr is ignored and an opaque gray is returned: level 255 on
        // the dark theme, 51 otherwise.
        if (mOpaque == null) {
            Color whiteColor = Gray._255;
            Color normalColor = Gray._51;
            if (UIUtil.isUnderDarcula()) {
                return whiteColor;
            } else {
                return normalColor;
            }
        }
        // Alpha is the opacity scaled to 0..255 and truncated: 0.5 gives (int) 127.5 = 127, and
        // 1.0 gives 255. A value outside 0..1 gives an alpha outside that range, which the AWT
        // Color constructor rejects with IllegalArgumentException.
        Color darkRedColor = new Color(166, 170, 174, (int) (mOpaque * 255));
        Color redColor = new Color(124, 130, 135, (int) (mOpaque * 255));
        Color darkColor = new Color(255, 255, 255, (int) (mOpaque * 255));
        Color color = new Color(51, 51, 51, (int) (mOpaque * 255));
        // Only the exact status string "unusual" picks the muted gray tones: RGB 166,170,174 on
        // the dark theme and 124,130,135 on the light one.
        if (TEXT_STATUS.equals(statuStr)) {
            if (UIUtil.isUnderDarcula()) {
                return darkRedColor;
            } else {
                return redColor;
            }
        } else {
            // Any other status, null included, gets white on the dark theme and RGB 51,51,51 on
            // the light one, both at the given alpha.
            if (UIUtil.isUnderDarcula()) {
                return darkColor;
            } else {
                return color;
            }
        }
    }
}
