/*
 * Static helpers for the device manager UI: turning the remote device JSON into HvdInfo rows and
 * reading a row's valid-device count back, tinting icons, building empty borders and locating the
 * help URL. The conversion stores each remote field as a string property on HvdInfo.
 * getValidRemoteDeviceNumber relies on the remoteDeviceValid value written there being an integer
 * string.
 */
package com.huawei.tools.idea.hvdmanager.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.huawei.deveco.common.url.service.HelpUrlPathServiceImpl;
import com.huawei.tools.idea.sdk.hvd.HvdInfo;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.JBHiDPIScaledImage;
import com.intellij.util.ui.JBImageIcon;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * hvd界面开发试验
 */
public class HvdUtil {
    private static final Logger LOG = Logger.getInstance(HvdUtil.class);

    /**
     * 创建边框
     *
     * @param top 上边框长度
     * @param left 左边框长度
     * @param bottom 下边框长度
     * @param right 右边框长度
     * @return 边框
     */
    public static Border createBorder(int top, int left, int bottom, int right) {
        return JBUI.Borders.empty(top, left, bottom, right);
    }

    /**
     * 远程设备转化为本地设备
     *
     * @param remoteDevices 远程设备
     * @return 远程设备信息
     */
    public static List<HvdInfo> convertRemoteDeviceToHvdInfo(String remoteDevices) {
        List<HvdInfo> remoteHvdInfos = Lists.newArrayList();
        // Null or empty input yields an empty list, never null; so does a missing emulator section
        // or a null array below.
        if (StringUtil.isEmpty(remoteDevices)) {
            return remoteHvdInfos;
        }
        // 填充仿真机设备信息，属性为远程设备
        JSONObject devicesJsonObject = JSON.parseObject(remoteDevices);
        String emulatorDevices = devicesJsonObject.getString("广州仿真机");
        // The first key is tried first, and if it is missing or empty the second key is used.
        if (StringUtil.isEmpty(emulatorDevices)) {
            emulatorDevices = devicesJsonObject.getString("仿真机");
        }
        if (StringUtil.isEmpty(emulatorDevices)) {
            return remoteHvdInfos;
        }
        JSONArray array = JSONArray.parseArray(emulatorDevices);
        if (array == null) {
            return remoteHvdInfos;
        }
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            Map<String, String> properties = new HashMap<>();
            // The whole element JSON is kept under remoteDevice, and runRemoteDevice later passes
            // this string as the place of the event it sends to the run action.
            properties.put("remoteDevice", jsonObject.toString());
            properties.put("remoteDeviceArea", jsonObject.getString("area"));
            // Booleans are stored as "1" or "0", and the integer fields valid and total as decimal
            // strings; getIntValue gives 0 for an absent key, so no valid key stores "0".
            properties.put("remoteDeviceUsual", jsonObject.getBooleanValue("usual") ? "1" : "0");
            properties.put("remoteDeviceType", jsonObject.getString("deviceType"));
            properties.put("remoteDeviceResolution", jsonObject.getString("resolution"));
            properties.put("remoteDeviceValid", jsonObject.getIntValue("valid") + "");
            properties.put("remoteDeviceXres", jsonObject.getString("xres"));
            properties.put("remoteDeviceTotal", jsonObject.getIntValue("total") + "");
            properties.put("remoteDeviceEmuiVersion", jsonObject.getString("emuiVersion"));
            properties.put("remoteDeviceHarmonyVersion", jsonObject.getString("harmonyVersion"));
            properties.put("remoteDeviceSeries", jsonObject.getString("series"));
            properties.put("remoteDeviceModel", jsonObject.getString("model"));
            properties.put("remoteDeviceTag", jsonObject.getJSONArray("tag").toJSONString());
            properties.put("remoteDevicePhoneName", jsonObject.getString("phoneName"));
            properties.put("remoteDeviceSelected", jsonObject.getBooleanValue("selected") ? "1" : "0");
            properties.put("remoteDeviceHardware", jsonObject.getString("hardware"));
            properties.put("remoteDeviceYres", jsonObject.getString("yres"));
            // Each row gets an empty name and OK status, and OK status is what
            // RemoteDeviceUtil.isRemoteDeviceUsing requires before it queries the plugin.
            HvdInfo hvdInfo = new HvdInfo("", properties, HvdInfo.HvdStatus.OK);
            remoteHvdInfos.add(hvdInfo);
        }
        return remoteHvdInfos;
    }

    /**
     * 从Hvd中获取可用远程设备数量
     *
     * @param info Hvd信息
     * @return 可用远程设备数量
     */
    public static int getValidRemoteDeviceNumber(HvdInfo info) {
        Map<String, String> properties = info.getProperties();
        String valid = properties.get("remoteDeviceValid");
        if (StringUtil.isNotEmpty(valid)) {
            // Example: "3" returns 3, a missing or empty value returns 0, and a non-numeric one
            // makes parseInt throw NumberFormatException.
            return Integer.parseInt(valid);
        }
        else {
            return 0;
        }
    }

    /**
     * 获取指定颜色的图标
     *
     * @param icon 源图标
     * @param color 颜色
     * @return 着色后的图标
     */
    public static Icon generateColoredIcon(Icon icon, Integer color) {
        // The icon is painted into a transparent ARGB buffer of its own size so that each pixel
        // can be rewritten.
        BufferedImage im = UIUtil.createImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics graphics = im.getGraphics();//获取BufferedImage的Graphics对象
        icon.paintIcon(null, graphics, 0, 0);//写到缓冲图里面
        graphics.dispose();
        for (int i = 0; i < im.getWidth(); i++) {
            for (int j = 0; j < im.getHeight(); j++) {
                // OR with 0xffffff turns the RGB bits white and keeps alpha, then AND keeps the
                // color's bits; e.g. pixel 0x80123456 with color 0xff0000ff becomes 0x80ffffff,
                // then 0x800000ff. Transparent pixels stay transparent, and a color alpha below
                // 0xff lowers every pixel's alpha.
                im.setRGB(i, j, (im.getRGB(i, j) | 0xffffff) & color);
            }
        }
        // The wrapper uses the buffer's pixel size, so the returned icon keeps the source icon's
        // width and height.
        JBHiDPIScaledImage res = new JBHiDPIScaledImage(im, im.getWidth(), im.getHeight(), BufferedImage.TYPE_INT_ARGB);
        return new JBImageIcon(res);

    }

    /**
     * 获取白色图标
     *
     * @param icon 源图标
     * @return 白色图标
     */
    public static Icon generateWhiteIcon(Icon icon) {
        // Color.WHITE.getRGB() is 0xffffffff, so alpha is kept and every visible pixel becomes
        // white.
        return generateColoredIcon(icon, Color.WHITE.getRGB());
    }

    /**
     * 获取hvd help url
     *
     * @return hvd help
     */
    public static String getHvdHelpUrl() {
        String helpUrl;
        try {
            // Whatever the GRS service returns, null included, is returned without trying the
            // fallback.
            helpUrl = HelpUrlPathServiceImpl.getInstance().getGrsUrlPath("ide.help.url");
            return helpUrl;
        }
        catch (NoClassDefFoundError error) {
            LOG.warn("get hvd help url from GRS error");
        }
        try (InputStream input = HvdIcons.class.getClassLoader().getResourceAsStream("url/grs.properties")) {
            Properties properties = new Properties();
            properties.load(input);
            // Returns null if the file has no hvd.help.url key.
            helpUrl = properties.getProperty("hvd.help.url");
            return helpUrl;
        }
        catch (IOException exception) {
            LOG.warn("get hvd help url error");
        }
        return null;
    }

}
