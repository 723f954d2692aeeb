package com.huawei.ide.common;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.Nullable;

/**
 * Plugin instance class
 */
@State(name = "Plugin", storages = @Storage(file = "HuaweiIde.xml"))
public class Plugin implements PersistentStateComponent<Plugin> {

    /**
     * User privacy data whether agree
     */
    private Boolean isAgree;
    /**
     * Whether the introduction page has been displayed
     */
    private Boolean introdutionShowed = false;
    /**
     * Whether the user chose 8 bit
     */
    private Boolean choose8Bit = false;
    /**
     * The user select ddk version
     */
    private String defaultDdk = "";
    /**
     * The kits select module path
     */
    private String kitsSelectModule = "";

    /**
     * The user id
     */
    private volatile String userId;

    /**
     * with private Constructor method.
     */
    private Plugin() {
    }

    /**
     * Single set for an object.
     *
     * @return instance
     */
    public static Plugin getInstance() {
        return ServiceManager.getService(Plugin.class);
    }

    /***
     * get instance
     * @param project the project
     * @return instance
     */
    public static Plugin getInstance(Project project) {
        return ServiceManager.getService(project, Plugin.class);
    }


    @Override
    public void loadState(Plugin plugin) {
        XmlSerializerUtil.copyBean(plugin, this);
    }

    @Nullable
    @Override
    public Plugin getState() {
        return this;
    }

    /**
     * whether agree
     * @return the Boolean
     */
    public Boolean getAgree() {
        return isAgree;
    }

    /**
     * set agree
     * @param agree the Boolean
     */
    public void setAgree(Boolean agree) {
        isAgree = agree;
    }

    /**
     * getIntrodution Showed
     * @return the Boolean
     */
    public Boolean getIntrodutionShowed() {
        return introdutionShowed;
    }

    /**
     * set Introduction Showed
     * @param introdutionShowed the Boolean
     */
    public void setIntrodutionShowed(Boolean introdutionShowed) {
        this.introdutionShowed = introdutionShowed;
    }

    /**
     * getChoose8Bit
     * @return the Boolean
     */
    public Boolean getChoose8Bit() {
        return choose8Bit;
    }

    /***
     * set Choose8Bit
     * @param choose8Bit the Boolean
     */
    public void setChoose8Bit(Boolean choose8Bit) {
        this.choose8Bit = choose8Bit;
    }

    /**
     * Get default ddk set
     */
    public String getDefaultDdk() {
        return defaultDdk;
    }

    /**
     * Set default ddk
     */
    public void setDefaultDdk(String defaultDdk) {
        this.defaultDdk = defaultDdk;
    }

    /**
     * Get kits select module
     */
    public String getKitsSelectModule() {
        return kitsSelectModule;
    }

    /**
     * Set kits select module
     */
    public void setKitsSelectModule(String kitsSelectModule) {
        this.kitsSelectModule = kitsSelectModule;
    }

    /**
     * Get UserID
     *
     * @return the user id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Set UserID
     *
     * @param userId the user id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

}
