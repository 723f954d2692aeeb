/*
 * Bridges the device manager to the remote device plugin without referencing it at compile time.
 * Each call loads the plugin's classes by name or looks up its registered action, and invokes its
 * methods reflectively. If the plugin is absent, the failure is logged and the call returns false
 * or null, or does nothing. The class names sit in mutable static fields so that the ForTest
 * setters can point all later calls at fake classes; the setters must run before the methods they
 * affect.
 */
package com.huawei.tools.idea.hvdmanager.utils;

import com.huawei.tools.idea.sdk.hvd.HvdInfo;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ReflectionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Objects;

/**
 * remote device 工具类 使用反射的方式实现
 */
public class RemoteDeviceUtil {
    /**
     * Class whose instance supplies the current device map and the phone-in-use flag read by
     * isRemoteDeviceUsing.
     */
    private static String remoteDeviceActionClassName = "com.huawei.ide.remotetest.action.RemoteDeviceAction";

    private static String remoteDeviceRunActionClassName = "com.huawei.ide.remotetest.action.RemoteDeviceRunAction";

    private static String remoteDeviceStopActionClassName = "com.huawei.ide.remotetest.action.RemoteDeviceStopAction";

    private static final Logger LOG = Logger.getInstance(RemoteDeviceUtil.class);

    /**
     * 通过反射获取远程设备真实信息，并于已同步远程真机进行对比，判断远程设备状态
     *
     * @param info 已同步的远程设备信息
     * @return 远程设备是否正在使用
     */
    public static boolean isRemoteDeviceUsing(HvdInfo info) {
        Objects.requireNonNull(info, "place should not be null");
        // Rows not in OK status count as not in use, without touching the plugin.
        if (info.getStatus() != HvdInfo.HvdStatus.OK) {
            return false;
        }
        try {
            Class<?> remoteDeviceActionClass = Class.forName(remoteDeviceActionClassName);
            // A fresh plugin object is created on every call, so each isEnabled poll from the run
            // and stop buttons repeats the class lookup and instantiation.
            Object remoteDeviceAction = ReflectionUtil.newInstance(remoteDeviceActionClass);
            Method isPhoneUsingMes = ReflectionUtil.getMethod(remoteDeviceActionClass, "isPhoneUsing");
            Method getDevice = ReflectionUtil.getMethod(remoteDeviceActionClass, "getDevice");
            Object infoObject = getDevice.invoke(remoteDeviceAction);
            Map<?, ?> map = null;
            if (infoObject instanceof Map<?, ?>) {
                map = (Map<?, ?>)infoObject;
            }
            Map<String, String> properties = info.getProperties();
            // A getDevice result that is not a Map counts as no device in use.
            if (map == null) {
                return false;
            }
            Object using = isPhoneUsingMes.invoke(remoteDeviceAction);
            boolean isPhoneUsing = false;
            if (using instanceof Boolean) {
                isPhoneUsing = (boolean)using;
            }
            // Absent or non-string map values compare as "", and the comparisons are
            // case-sensitive. Each compare is zero only for equal strings, so OR-ing the three
            // results is zero only when all match; e.g. 0, 0 and -1 give -1, and a model mismatch
            // returns false even if a phone is in use.
            int isName = StringUtil.compare(getStringMapValue(map, "name"), properties.get("remoteDevicePhoneName"), false);
            int isModel = StringUtil.compare(getStringMapValue(map, "model"), properties.get("remoteDeviceModel"), false);
            int isEmui = StringUtil.compare(getStringMapValue(map, "emui"), properties.get("remoteDeviceEmuiVersion"), false);
            // 判断所有信息是一致
            return (isName | isModel | isEmui) == 0 && isPhoneUsing;
        }
        catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures are logged and fall through to the final false.
            LOG.error("isPhoneUsing method access error");
        }
        catch (ClassNotFoundException e) {
            LOG.warn("can not access remote device kit module, check if the remote kit plugin installed");
        }
        return false;
    }

    /**
     * Gives "" for missing or non-string values, so the comparisons only ever see strings.
     */
    private static String getStringMapValue(Map<?, ?> map, String key) {
        Object value = map.get(key);
        if (value instanceof String) {
            return (String)value;
        }
        return "";
    }

    /**
     * 通过反射获取远程设备信息
     *
     * @param actionEvent action事件
     * @return 远程设备的真实信息
     */
    public static String getRemoteDevicesInfo(AnActionEvent actionEvent) {
        // The data action is looked up by id in the IDE's action registry, and null means it was
        // never registered.
        AnAction remoteDataAction = ActionManager.getInstance().getAction("remoteDataAction");
        String remoteDevicesJson = null;
        if (remoteDataAction != null) {
            try {
                // The action is performed first with the same event, and only then is its
                // getRemoteDevicesInfo called for the JSON result.
                remoteDataAction.actionPerformed(actionEvent);
                Method getTemplateTextMethod = remoteDataAction.getClass().getMethod("getRemoteDevicesInfo", AnActionEvent.class);
                Object tempObject = getTemplateTextMethod.invoke(remoteDataAction, actionEvent);
                if (tempObject instanceof String) {
                    remoteDevicesJson = (String)tempObject;
                }
            }
            catch (IllegalAccessException | InvocationTargetException event) {
                LOG.error("getRemoteDevice information method access error");
            }
            catch (NoSuchMethodException e) {
                LOG.error("NoSuchMethodException: get remote device information error");
            }
        }
        else {
            LOG.warn("can not access remote device kit module, check if the remote kit plugin installed");
        }
        // Returns null for a missing action, any caught error or a non-string result;
        // convertRemoteDeviceToHvdInfo turns null into an empty list.
        return remoteDevicesJson;
    }

    /**
     * 通过反射运行远程设备
     *
     * @param info 远程设备信息
     * @param actionEvent 远程设备action事件
     */
    public static void runRemoteDevice(HvdInfo info, AnActionEvent actionEvent) {
        Project project = actionEvent.getProject();
        // A missing project throws NullPointerException before anything else runs, even when info
        // is null.
        Objects.requireNonNull(project, "actionEvent cant get project info");
        if (info != null) {
            Map<String, String> properties = info.getProperties();
            // The full device JSON stored by convertRemoteDeviceToHvdInfo becomes the new event's
            // place string, and every other event part is copied from the original.
            String selectDevice = properties.get("remoteDevice");
            try {
                Class<?> remoteDeviceAction = Class.forName(remoteDeviceRunActionClassName);
                Object remoteDeviceObj = ReflectionUtil.newInstance(remoteDeviceAction);
                Method actionPerformedMes = ReflectionUtil.getMethod(remoteDeviceAction, "actionPerformed", AnActionEvent.class);
                // 构造参数
                AnActionEvent newEvent =
                        new AnActionEvent(actionEvent.getInputEvent(), actionEvent.getDataContext(), selectDevice,
                                actionEvent.getPresentation(), actionEvent.getActionManager(), actionEvent.getModifiers());
                // 运行远程设备
                actionPerformedMes.invoke(remoteDeviceObj, newEvent);
            }
            catch (IllegalAccessException | InvocationTargetException event) {
                LOG.error("runRemoteDevice method access error");
            }
            catch (ClassNotFoundException e) {
                LOG.warn("can not access remote device kit module, check if the remote kit plugin installed");
            }
        }
    }

    /**
     * 通过反射停止远程设备
     *
     * @param actionEvent 远程设备action事件
     */
    public static void stopRemoteDevice(AnActionEvent actionEvent) {
        // Same steps as runRemoteDevice, except that the new event's place is an empty string and
        // no device JSON is passed.
        Project project = actionEvent.getProject();
        Objects.requireNonNull(project, "action Event cant get project info");
        try {
            Class<?> remoteDeviceAction = Class.forName(remoteDeviceStopActionClassName);
            Object remoteDeviceStopAction = ReflectionUtil.newInstance(remoteDeviceAction);
            Method actionPerformedMes = ReflectionUtil.getMethod(remoteDeviceAction, "actionPerformed", AnActionEvent.class);
            // 构造参数
            AnActionEvent newEvent =
                    new AnActionEvent(actionEvent.getInputEvent(), actionEvent.getDataContext(), "", actionEvent.getPresentation(),
                            actionEvent.getActionManager(), actionEvent.getModifiers());
            // 停止远程设备
            actionPerformedMes.invoke(remoteDeviceStopAction, newEvent);
        }
        catch (IllegalAccessException | InvocationTargetException event) {
            LOG.error("stopRemoteDevice method access error");
        }
        catch (ClassNotFoundException e) {
            LOG.warn("can not access remote device kit module, check if the remote kit plugin installed");
        }
    }

    /**
     * 设置远程设备 Service Class 类名，用替换真实 Service Class 调用进行测试 该方法仅限测试使用
     */
    public static void setRemoteDeviceActionClassForTest() {
        // The change lasts for the rest of the JVM, since no method restores the original name.
        remoteDeviceActionClassName = "com.huawei.tools.idea.hvdmanager.utils.FakeRemoteDeviceService";
    }

    /**
     * 设置远程设备运行 Service Class 类名，用替换真实 Action Class 进行测试 该方法仅限测试使用
     */
    public static void setRemoteDeviceRunActionClassForTest() {
        // The run and stop setters point to the same fake action class.
        remoteDeviceRunActionClassName = "com.huawei.tools.idea.hvdmanager.utils.FakeRemoteAction";
    }

    /**
     * 设置远程设备停止 Service Class 类名，用替换真实 Action Class 进行测试 该方法仅限测试使用
     */
    public static void setRemoteDeviceStopActionClassForTest() {
        remoteDeviceStopActionClassName = "com.huawei.tools.idea.hvdmanager.utils.FakeRemoteAction";
    }
}
