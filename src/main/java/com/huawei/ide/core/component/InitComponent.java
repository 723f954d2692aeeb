/*
 * Bootstraps the module system at IDE level. The static block runs once, when the class is loaded.
 * It deploys bundled files to local storage through AllNetFiles, then reads module descriptors and
 * loads module jars and resources, all before the platform calls initComponent. initComponent then
 * hooks plugin enable and disable events through reflection, and hooks look-and-feel changes.
 * disposeComponent hands teardown of all modules to Application.
 */
package com.huawei.ide.core.component;

import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.core.download.AllNetFiles;
import com.huawei.ide.core.main.module.manager.Application;
import com.huawei.ide.core.service.PluginStateHandler;
import com.intellij.ide.ui.LafManager;
import com.intellij.openapi.components.ApplicationComponent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Component that is initialized during IDE startup
 */
public class InitComponent implements ApplicationComponent {


    private static final Logger LOG = LoggerFactory.getLogger(InitComponent.class);

    static {
        // Deployment runs before the module reads below. copyModule itself calls
        // readModuleDetailInfoFromModelXml after it has written the module xml files.
        AllNetFiles allNetFiles = AllNetFiles.getInstance();
        // deploy xml file
        allNetFiles.copyResToLocal();
        Application app = Application.getInstance();
        // When Application.getInstance returns null, nothing is loaded here, and disposeComponent
        // skips module teardown too.
        if (app != null) {
            app.readModuleDetailInfoFromModelXml();
            // loading all modules to classpath
            app.loadAllModuleJarAndRes();
        }
    }

    public InitComponent() {
        // no-arg constructor
    }

    @Override
    public void initComponent() {
        // Register plugin status listener,Custom push information window after enable and disable plugins
        registerPluginStateListener();
        initChangeUi();
    }

    @Override
    public void disposeComponent() {
        Application app = Application.getInstance();
        if (app != null) {
            app.disposeAllModules();
        }
    }

    @Override
    public String getComponentName() {
        return "HMS Core Toolkit plugins Core Startup Component";
    }

    /**
     * initChangeUi: init change ui
     */
    private static void initChangeUi() {
        // Every look-and-feel change reruns ChangeUIComponent.changeUIList. The listener is added
        // on each initComponent call and is not removed anywhere here.
        LafManager.getInstance().addLafManagerListener(source -> {
            ChangeUIComponent.changeUIList();
        });
    }

    /**
     * Plugin status listener,Custom push information window after enable and disable plugins
     */
    private void registerPluginStateListener() {
        // The listener type and PluginInstaller.addStateListener are looked up by name. If the
        // listener type is absent, only an info line is logged. If the installer or its method is
        // absent, or the call fails, an error is logged. Neither case stops initComponent.
        Class pluginStateListener = null;
        try {
            pluginStateListener = Class.forName("com.intellij.ide.plugins.PluginStateListener");
        } catch (ClassNotFoundException e) {
            LOG.info(" com.intellij.ide.plugins.PluginStateListener is not exists");
        }
        if (null != pluginStateListener) {
            // The dynamic proxy implements PluginStateListener and routes each of its method calls
            // to a PluginStateHandler.
            Object listenerInstance = Proxy.newProxyInstance(pluginStateListener.getClassLoader(),
                    new Class[]{pluginStateListener}, new PluginStateHandler());
            Class<?> pluginInstaller = null;
            try {
                pluginInstaller = Class.forName("com.intellij.ide.plugins.PluginInstaller");
                Method addStateListener = pluginInstaller.getDeclaredMethod("addStateListener", pluginStateListener);
                // addStateListener is invoked as a static method, hence the null receiver.
                addStateListener.invoke(null, listenerInstance);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                LOG.error(e.getMessage());
            }
        }
    }
}
