/*
 * Holds shared string keys: build-flavor directory names, element names of the module XML, module
 * names, update dialog titles, OS names and package.properties keys. CoreUtils and
 * GitPackageConfig build resource paths from BUILD_IN, APPLICATION and the flavor names. The
 * property keys are looked up when GitPackageConfig loads. REMOTETEST has the same value as the
 * "remoteTest" literal the proxy actions pass, so a change to one must be matched in the other.
 */
package com.huawei.ide.core.util;

/**
 * Core Constant
 *
 */
public class CoreConstants {
    /**
     * Tool kit os constant
     */
    public static final String ANDROID_STUDIO = "as";
    /**
     * CoreUtils.getAppInnerVersion uses one of these two as a path segment: "ark" for an Ark
     * build, giving buildin/application/ark/application.xml, and "as" otherwise.
     */
    public static final String ARK_A_IDE = "ark";
    public static final String IDE_PLUGIN = "ideplugin";

    /**
     * Module xml constant
     */
    public static final String APPLICATION = "application";
    /**
     * These are element and attribute names in the module XML. They are matched exactly, including
     * case.
     */
    public static final String MODULE_VERSION = "moduleVersion";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String DESCRIPTION = "description";
    public static final String DEVELOPERS = "developers";
    public static final String GROUP_ID = "groupId";
    public static final String MODULES = "modules";
    public static final String MODULE = "module";
    public static final String IS_BUILD_IN = "isBuildIn";
    public static final String NOT_UPDATE = "notUpdate";
    public static final String UPDATE_STRATEGY = "updateStrategy";
    public static final String NEED_RESTART = "needRestart";
    public static final String UPDATE_DESC = "updateDesc";
    public static final String MAIN_JAR = "mainJar";
    public static final String ARTIFACT_ID = "artifactId";
    public static final String ENVIRONMENT = "environment";
    /**
     * The child of the application.xml root element that both CoreUtils version readers take their
     * text from.
     */
    public static final String VERSION = "version";
    public static final String MAIN_SERVICE = "mainService";
    public static final String MAIN_PROJECT = "mainProject";
    public static final String VIEWS = "views";
    public static final String VIEW = "view";
    public static final String CLASS_NAME = "className";
    public static final String VIEW_NAME = "viewName";
    public static final String ACTIONS = "actions";
    public static final String ACTION = "action";
    public static final String ACTION_NAME = "actionName";
    public static final String DEPENDENCIES = "dependencies";
    public static final String DEPENDENCY = "dependency";
    public static final String TYPE = "type";
    public static final String JAR = "jar";
    public static final String JARS = "jars";
    public static final String RESOURCES = "resources";
    /**
     * Combined with APPLICATION to form the buildin/application directory, where both
     * application.xml and package.properties are looked up.
     */
    public static final String BUILD_IN = "buildin";
    public static final String PACKAGE_PROPERTIES = "package.properties";
    /**
     * Looked up in package.properties when GitPackageConfig loads. A missing key leaves that field
     * at its default.
     */
    public static final String COMMIT_ID_KEY = "last.commit.id";
    public static final String DEV_DEBUG_KEY = "dev.debug";
    public static final String COMMIT_NUMS_KEY = "commit.nums";
    public static final String SERVER = "server";
    public static final String REPO = "repo.xml";
    public static final String CONTAINER_NAME = "containerName";
    public static final String SEPARATOR = "-";

    /**
     * Name constant
     */
    public static final String OPERATORSCHECK = "operatorscheck";
    public static final String HOME = "home";
    public static final String HELP = "help";
    public static final String INTRODUCTION = "introduction";
    public static final String FOUNDATION = "foundation";
    public static final String ENGINE = "engine";
    public static final String CLOUDTEST = "cloudtest";
    public static final String PERSONALCENTER = "personalcenter";
    /**
     * Unlike the other names here, this one contains an upper-case letter, and it must match the
     * module's artifact id exactly.
     */
    public static final String REMOTETEST = "remoteTest";
    public static final String MODELCREATOR = "modelcreator";
    public static final String TEMPALTEEDITOR = "tempalteeditor";

    /**
     * Update constant
     */
    public static final String NON_CHINA = "Non-China Region";
    /**
     * Display labels for the two service regions.
     */
    public static final String IN_CHINA = "China Region";
    public static final String CHECK_TITLE = "Checking DevEco Studio ToolKit Version Info...";
    public static final String UPDATE_TITLE = "Updating DevEco Studio ToolKit Plugin...";

    /**
     * os constant
     */
    public static final String WIN = "win";
    /**
     * Short OS names, all in lower case.
     */
    public static final String LINUX = "linux";
    public static final String MAC = "mac";

    /**
     * Same text as the map key RemoteDeviceProxyAction uses to pass the project to the module.
     */
    public static final String PROJECT = "project";

    /**
     * Key of is self environment property in package.properties file
     */
    public static final String DEV_IS_SELF_ENVIRONMENT = "dev.isSelfEnvironment";
}
