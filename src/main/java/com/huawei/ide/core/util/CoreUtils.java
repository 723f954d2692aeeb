/*
 * Reads build facts for the plugin core: whether the build is the Ark flavor, and the version text
 * in application.xml. The version can come from two places: the local copy at the repository path,
 * or the copy bundled for the current flavor, which isArk selects. Both readers log read or parse
 * failures at info level and then return null.
 */
package com.huawei.ide.core.util;

import com.huawei.ide.common.CommonProperties;
import com.huawei.ide.core.main.module.manager.RepoPathUtil;
import com.huawei.ide.core.main.module.manager.SAXBuilderFactory;
import com.huawei.ide.core.main.module.manager.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common utils for plugin core.
 * 
 */
public class CoreUtils {
    private static final Logger LOG = LoggerFactory.getLogger(CoreUtils.class);

    private static final String ARK_BUILDER_BUILD = "arkbuilder.flag";

    /**
     * check if it is built with arkbuilder
     *
     * @return arkbuilder:true, androidStudio:false
     */
    public static boolean isArk() {
        // parseBoolean gives true only for "true" in any letter case, so a missing or other value
        // counts as an Android Studio build.
        return Boolean.parseBoolean(CommonProperties.getProperty(ARK_BUILDER_BUILD));
    }

    /**
     * get local application.xml version
     * @return application.xml version
     */
    public static String getAppLocalVersion() {
        String version = null;
        SAXBuilder sbBuilder = SAXBuilderFactory.getSAXBuilder();
        File file = FileUtils.getFile(RepoPathUtil.getApplicationXmlLocalPath());
        try {
            Document doc = sbBuilder.build(file);
            Element root = doc.getRootElement();
            // Left as null if the local file cannot be read or parsed.
            version = XmlUtil.getXmlNodeText(root.getChild(CoreConstants.VERSION), "");
        } catch (JDOMException | IOException e) {
            LOG.info(e.getMessage());
        }
        return version;
    }

    /**
     * get application.xml inner version
     *
     * @return application.xml inner version
     */
    public static String getAppInnerVersion() {
        String version = null;
        // For example, an Ark build gives "ark", so the path becomes
        // "buildin/application/ark/application.xml".
        String isArk = isArk() ? CoreConstants.ARK_A_IDE : CoreConstants.ANDROID_STUDIO;
        String path = CoreConstants.BUILD_IN + "/"
                + CoreConstants.APPLICATION  + "/" + isArk + "/" + CoreConstants.APPLICATION + ".xml";

        // ClassLoader resource paths are resolved from the classpath root, so the path has no
        // leading slash. The try-with-resources closes the stream after parsing.
        try (InputStream is =  CoreUtils.class.getClassLoader().getResourceAsStream(path))  {
            SAXBuilder sbBuilder = SAXBuilderFactory.getSAXBuilder();
            Document doc = sbBuilder.build(is);
            Element root = doc.getRootElement();
            version = XmlUtil.getXmlNodeText(root.getChild(CoreConstants.VERSION), "");
        } catch (IOException | JDOMException e) {
            LOG.info(e.getMessage());
        }
        return version;
    }
}
