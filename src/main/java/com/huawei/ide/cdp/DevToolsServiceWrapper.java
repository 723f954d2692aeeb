/*
 * Wraps a Chrome DevTools protocol session over one WebSocket URL so an IntelliJ component can
 * hold it as a Disposable. The constructor builds the service once, through a proxy whose abstract
 * domain getters return cached command proxies driven by RetryCommandInvocationHandler. Callers
 * reach the Debugger and Runtime domains through the getters, route debugger, runtime and console
 * events to a DevtoolsEventSubject, and finally call dispose, which detaches every recorded
 * subscription and closes the connection.
 */
package com.huawei.ide.cdp;

import com.github.kklisura.cdt.protocol.commands.Debugger;
import com.github.kklisura.cdt.protocol.support.types.EventListener;
import com.github.kklisura.cdt.services.ChromeDevToolsService;
import com.github.kklisura.cdt.services.WebSocketService;
import com.github.kklisura.cdt.services.config.ChromeDevToolsServiceConfiguration;
import com.github.kklisura.cdt.services.exceptions.WebSocketServiceException;
import com.github.kklisura.cdt.services.factory.WebSocketServiceFactory;
import com.github.kklisura.cdt.services.impl.ChromeDevToolsServiceImpl;
import com.github.kklisura.cdt.services.impl.WebSocketServiceImpl;
import com.github.kklisura.cdt.services.utils.ProxyUtils;
import com.huawei.ide.bridge.DevtoolsEventSubject;
import com.intellij.openapi.Disposable;

import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ChromeDevToolsService 包装类
 */
public class DevToolsServiceWrapper implements Disposable {
    /**
     * websocket 发送数据超时时间：2秒
     */
    private final static int WS_SEND_TIMEOUT = 2;

    /**
     * 开发者工具连接服务
     */
    private ChromeDevToolsService service;

    /**
     * 开发者工具事件订阅列表
     */
    private List<EventListener> eventListenerList = new ArrayList<>();

    /**
     * 构造函数，创建开发者工具对象
     *
     * @param wsUrl 开发者工具连接 url
     * @throws WebSocketServiceException 创建 websocket 服务失败
     */
    public DevToolsServiceWrapper(String wsUrl) throws WebSocketServiceException {
        try {
            service = create(wsUrl);
        } catch (WebSocketServiceException e) {
            throw e;
        }
    }

    /**
     * 获取开发者工具服务
     *
     * @return 开发者工具服务
     */
    public ChromeDevToolsService getService() {
        return service;
    }

    /**
     * 获取开发者工具的调试模块
     *
     * @return 调试模块
     */
    public Debugger getDebugger() {
        // Repeated calls return the same Debugger proxy, because create caches one proxy per
        // abstract getter method in commandsCache.
        return service.getDebugger();
    }

    /**
     * 获取开发者工具的运行模块
     *
     * @return 运行模块
     */
    public com.github.kklisura.cdt.protocol.commands.Runtime getRuntime() {
        return service.getRuntime();
    }

    /**
     * 设置开发者事件订阅对象
     *
     * @param listener 开发者事件订阅
     */
    public void listenToDevtoolsEvent(DevtoolsEventSubject listener) {
        // 调试模块相关事件
        eventListenerList.add(service.getDebugger().onBreakpointResolved(listener::onBreakpointResolved));
        // Each subscription's returned EventListener is kept so dispose can detach it; calling
        // this method twice registers every handler twice, and both copies are recorded.
        eventListenerList.add(service.getDebugger().onPaused(listener::onPaused));
        eventListenerList.add(service.getDebugger().onResumed(listener::onResumed));
        eventListenerList.add(service.getDebugger().onScriptFailedToParse(listener::onScriptFailedToParse));
        eventListenerList.add(service.getDebugger().onScriptParsed(listener::onScriptParsed));
        // 运行模块相关事件
        eventListenerList.add(service.getRuntime().onExecutionContextDestroyed(listener::onExecutionContextDestroyed));
        eventListenerList.add(service.getRuntime().onConsoleAPICalled(listener::onConsoleAPICalled));
        // 控制台模块相关事件
        eventListenerList.add(service.getConsole().onMessageAdded(listener::onMessageAdded));
    }

    /**
     * 释放开发者工具服务相关内容
     */
    @Override
    public void dispose() {
        // Subscriptions are removed before the socket is closed, so no listener is called during
        // or after shutdown.
        eventListenerList.forEach(com.github.kklisura.cdt.protocol.support.types.EventListener::unsubscribe);
        service.close();
    }

    /**
     * 根据调试服务地址创建开发者工具对象
     *
     * @param wsUrl 调试服务地址
     * @return ChromeDevToolsService对象
     * @throws WebSocketServiceException 创建 websocket 服务失败
     */
    private static void readUnknownEnumValuesAsNull() {
        // The served client's enums lack values engines send (reason "Break on start", subtype
        // "internal#location", ...); such a value reads as null instead of dropping the whole message.
        try {
            // The mapper is read through a static field (get(null)), so enabling the feature
            // changes parsing for every ChromeDevToolsServiceImpl in the process, not only this
            // one.
            java.lang.reflect.Field field = ChromeDevToolsServiceImpl.class.getDeclaredField("OBJECT_MAPPER");
            field.setAccessible(true);
            ((com.fasterxml.jackson.databind.ObjectMapper) field.get(null))
                    .enable(com.fasterxml.jackson.databind.DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ChromeDevToolsService create(String wsUrl) throws WebSocketServiceException {
        // URI.create rejects a malformed URL with an unchecked IllegalArgumentException rather
        // than WebSocketServiceException.
        WebSocketServiceFactory factory = url -> WebSocketServiceImpl.create(URI.create(url));
        WebSocketService wsService = factory.createWebSocketService(wsUrl);
        ChromeDevToolsServiceConfiguration configuration = new ChromeDevToolsServiceConfiguration();
        // The value 2 is passed directly as the configuration's read timeout, the unit that
        // WS_SEND_TIMEOUT's comment calls seconds.
        configuration.setReadTimeout(WS_SEND_TIMEOUT);
        RetryCommandInvocationHandler handler = new RetryCommandInvocationHandler();
        Map<Method, Object> commandsCache = new ConcurrentHashMap<>();
        // The abstract service class gets its domain getters from this handler: the first call to,
        // for example, getDebugger builds a proxy of Debugger backed by the shared handler and
        // stores it under that Method, and later calls return it.
        ChromeDevToolsServiceImpl chromeDevToolsService = ProxyUtils.createProxyFromAbstract(ChromeDevToolsServiceImpl.class,
                new Class<?>[]{WebSocketService.class, ChromeDevToolsServiceConfiguration.class},
                new Object[]{wsService, configuration},
                (proxy, method, args) ->
                        commandsCache.computeIfAbsent(
                                method,
                                key -> {
                                    // The cache key is the invoked Method, so two methods with the
                                    // same return type still get separate proxies.
                                    Class<?> returnType = method.getReturnType();
                                    return ProxyUtils.createProxy(returnType, handler);
                                }));
        // The handler only receives the service after the proxy exists, because the service cannot
        // be built without the handler already in place.
        handler.setChromeDevToolsService(chromeDevToolsService);
        // This runs on every creation; enabling an already enabled feature leaves the mapper
        // unchanged.
        readUnknownEnumValuesAsNull();
        return chromeDevToolsService;
    }

}
