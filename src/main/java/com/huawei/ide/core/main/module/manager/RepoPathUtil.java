/*
 * Builds remote URLs and local file paths for application descriptors, module descriptors, main
 * jars and resources, laid out as group path, artifact, version and an artifact-version file name.
 * Remote URLs start from a base URL that getBaseUrl reads from the classpath resource repo.xml on
 * every call. Each URL method returns Optional.empty when that base is empty. Local paths pass a
 * relative path through CommonUtils.getModuleBaseLocalPath and then turn '/' into the platform
 * separator. getModuleResPath looks up a module's resource in the loaded Application and returns
 * its local path.
 */
package com.huawei.ide.core.main.module.manager;

import com.huawei.ide.common.IDEInfo;
import com.huawei.ide.common.util.CommonUtils;
import com.huawei.ide.core.main.dependency.Resource;
import com.huawei.ide.core.util.CoreException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * repo path utilities
 *
 */
public class RepoPathUtil {
    private static final Logger LOG = LoggerFactory.getLogger(RepoPathUtil.class);
    private static final String BASE_URL_REGION = "com.huawei.devecostudio.global";
    private static final String BASE_URL_KEY = "cdndevecoide";
    private static final String DOT = ".";
    private static final String SEPARATOR = "/";
    /**
     * Fallback handed to XmlUtil.getXmlNodeText when the server element has no url child.
     */
    private static final String DEFAULT_URL = null;

    private RepoPathUtil() {

    }

    /**
     * Parses repo.xml with the builder from SAXBuilderFactory and returns the trimmed text of
     * root/server/url; an IOException or JDOMException is logged and yields "".
     */
    private static String getBaseUrl() {
        try {
            SAXBuilder sbBuilder = SAXBuilderFactory.getSAXBuilder();
            InputStream is = RepoPathUtil.class.getClassLoader().getResourceAsStream("repo.xml");
            Document doc = sbBuilder.build(is);
            Element root = doc.getRootElement();
            Element child = root.getChild("server").getChild("url");
            return XmlUtil.getXmlNodeText(child, DEFAULT_URL);
        } catch (IOException | JDOMException e) {
            LOG.error(String.format(Locale.ROOT, "get base url error , %s", e.getMessage()));
            return "";
        }

    }

    /**
     * Turns only '/' into File.separator, so "jars/a/b" becomes "jars\a\b" on Windows and is
     * unchanged where the separator is already '/'.
     */
    private static String replaceSeparator(String url) {
        return url.replace(SEPARATOR, File.separator);
    }

    /**
     * application.xml的远程目录
     *
     * @param latestVersion :最新版本
     * @return
     */
    public static Optional<String> getApplicationXmlUrl(String latestVersion) {
        if (CommonUtils.isEmpty(getBaseUrl())) {
            return Optional.empty();
        }
        // The platform segment is "as" when IDEInfo.isAndroidStudio() is true, otherwise "ark".
        String platForm = IDEInfo.isAndroidStudio() ? "as" : "ark";
        StringBuilder urlStr = new StringBuilder();
        urlStr.append(getBaseUrl());
        // The path is appended straight to the base URL, so the base must end in '/'; with
        // latestVersion "2.0" on the "ark" branch the tail is
        // application/ideplugin/ark/2.0/application.xml.
        urlStr.append(String.format(Locale.ROOT, "application/ideplugin/%s/%s/application.xml", platForm, latestVersion));
        return Optional.of(urlStr.toString());
    }

    /**
     * application.xml的本地目录
     *
     * @return
     */
    public static String getApplicationXmlLocalPath() {
        return getApplicationXmlLocalPath(null);
    }

    /**
     * A null pluginName comes from the no-argument overload; the relative path from
     * CommonUtils.getRelApplicationPath is resolved against the module base directory.
     */
    public static String getApplicationXmlLocalPath(String pluginName) {
        String fileRelPath=CommonUtils.getRelApplicationPath(pluginName,true);
        String path = CommonUtils.getModuleBaseLocalPath(fileRelPath).toString();
        return replaceSeparator(path);

    }

    /**
     * 模块中module.xml的远程目录
     *
     * @param module :module
     * @return
     */
    public static Optional<String> getModuleXmlUrl(BaseModule module) {
        if (CommonUtils.isEmpty(getBaseUrl())) {
            return Optional.empty();
        }
        // For artifact "m" and version "1.0" the URL ends in m/1.0/m-1.0.xml after the fixed
        // modules prefix.
        String url = String.format(Locale.ROOT, "%smodules/com/huawei/ide/%s/%s/%s",
                getBaseUrl(), module.getArtifactId(), module.getVersion(), module.getArtifactId() + "-" + module.getVersion() + ".xml");
        return Optional.of(url);
    }

    /**
     * 模块中module.xml的本地目录
     *
     * @param module BaseModule
     * @return
     */
    public static String getModuleXmlLocalPath(BaseModule module) {
        String path = String.format(Locale.ROOT, "\\modules\\com\\huawei\\ide\\%s\\%s\\%s.xml", module.getArtifactId(), module.getVersion(), module.getArtifactId() + "-" + module.getVersion());
        return replaceSeparator(CommonUtils.getModuleBaseLocalPath(path).toString());
    }

    /**
     * 业务模块中MainJar jar包的的远程目录
     *
     * @param module Module
     * @return
     */
    public static Optional<String> getModuleMainJarUrl(BaseModule module) {
        // Empty when there is no base URL, when the module is not a Module, or when it has no
        // main-jar group id.
        if (CommonUtils.isEmpty(getBaseUrl()) || !(module instanceof Module)
                || ((Module) module).getMainJarGroupId() == null) {
            return Optional.empty();
        }
        Module concreteModule = (Module) module;
        // Dots in the group id become path levels, so group "org.demo", artifact "core", version
        // "1.2" give base + "jars/org/demo/core/1.2/core-1.2.jar".
        String groupId = concreteModule.getMainJarGroupId().replace(DOT, SEPARATOR);
        String mainJarVersion = concreteModule.getMainJarVersion();
        String mainJarArtifactId = concreteModule.getMainJarArtifactId();
        String name = concreteModule.getMainJarArtifactId() + "-" + concreteModule.getMainJarVersion();
        String url = String.format(Locale.ROOT, "%sjars/%s/%s/%s/%s.jar", getBaseUrl(), groupId, mainJarArtifactId, mainJarVersion, name);
        return Optional.of(url);
    }

    /**
     * 业务模块中MainJar jar包的的本地目录
     *
     * @param module BaseModule
     * @return
     */
    public static Optional<String> getModuleMainJarLocalPath(BaseModule module) {
        if (!(module instanceof Module)) {
            return Optional.empty();
        }
        Module concreteModule = (Module) module;
        if (concreteModule.getMainJarGroupId() == null) {
            return Optional.empty();
        }
        // Group dots become File.separator here directly, while the '/' in the format are
        // converted afterwards by replaceSeparator.
        String path = String.format(Locale.ROOT, "jars/%s/%s/%s/%s.jar",
                concreteModule.getMainJarGroupId().replace(DOT, File.separator), concreteModule.getMainJarArtifactId(),
                concreteModule.getMainJarVersion(), concreteModule.getMainJarArtifactId() + "-" + concreteModule.getMainJarVersion());
        if (CommonUtils.getModuleBaseLocalPath(path) == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(replaceSeparator(CommonUtils.getModuleBaseLocalPath(path).toString()));
    }

    /**
     * 业务模块中resource包的的本地目录
     *
     * @param res Resource
     * @return
     */
    public static String getModuleResLocalPath(Resource res) {
        // A "jar" type goes under "jars", any other type under "resources"; group "a.b", artifact
        // "x", version "1", type "zip" give resources/a/b/x/1/x-1.zip.
        String root = res.getType().equals("jar") ? "jars" : "resources";
        String path = String.format(Locale.ROOT, root + "/%s/%s/%s/%s", res.getGroupId().replace(DOT, File.separator), res.getArtifactId(), res.getVersion(), res.getArtifactId() + "-" + res.getVersion() + "." + res.getType());
        return replaceSeparator(CommonUtils.getModuleBaseLocalPath(path).toString());
    }

    /**
     * 业务模块中resource的远程目录
     *
     * @param res Resource
     * @return
     */
    public static Optional<String> getModuleResUrl(Resource res) {
        if (CommonUtils.isEmpty(getBaseUrl())) {
            return Optional.empty();
        }
        String root = res.getType().equals("jar") ? "jars" : "resources";
        // The root is joined to the base before the format, so the result reads base + "jars/" or
        // base + "resources/" followed by group path, artifact, version and file name.
        String url = String.format(Locale.ROOT, "%s/%s/%s/%s/%s", getBaseUrl() + root, res.getGroupId().replace(DOT, SEPARATOR), res.getArtifactId(), res.getVersion(), res.getArtifactId() + "-" + res.getVersion() + "." + res.getType());
        return Optional.of(url);
    }

    /**
     * Throws CoreException when there is no Application, when no module has moduleArtifactId, or
     * when none of its resources has resArtifactId.
     */
    private static Resource getResource(String moduleArtifactId, String resArtifactId) throws CoreException {
        Application app = Application.getInstance();
        if (app == null) {
            throw new CoreException("file not found application.xml");
        }
        Module module = app.getModuleByArtifactId(moduleArtifactId);
        if (module == null) {
            throw new CoreException("module named moduleArtifactId not found");
        }
        // Called before module.getResources(), so the list is read only after the application has
        // read the module XML.
        app.readModuleDetailInfoFromModelXml();
        List<Resource> dependencyJars = module.getResources();
        Resource resource = null;
        // The first resource with a matching artifactId is used; later duplicates are ignored.
        for (Resource res : dependencyJars) {
            if (res.getArtifactId().equals(resArtifactId)) {
                resource = res;
                break;
            }
        }
        if (resource == null) {
            throw new CoreException(String.format(Locale.ROOT, "resource not found named %s", resArtifactId));
        }
        return resource;
    }

    /**
     * 最新版本号文件latest.txt的远程目录
     *
     * @return
     */
    public static Optional<String> getLatestApplicationVersionUrl() {
        if (CommonUtils.isEmpty(getBaseUrl())) {
            return Optional.empty();
        }
        String platForm = IDEInfo.isAndroidStudio() ? "as" : "ark";
        //latest.txt的远程目录
        String url = getBaseUrl() + "application/ideplugin/" + platForm + "/latest.txt";
        return Optional.of(url);
    }

    /**
     * Passes CoreException from getResource through to the caller unchanged.
     */
    public static String getModuleResPath(String moduleArtifactId, String resArtifactId) throws CoreException {
        return getModuleResLocalPath(getResource(moduleArtifactId, resArtifactId));
    }


}
