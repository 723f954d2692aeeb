/*
 * Deploys files bundled in the plugin jar under buildin/ to the local module base directory and
 * removes what no module refers to. copyResToLocal is the entry point. When the local application
 * xml is missing or its version differs from the bundled one, it deletes three deployed trees and
 * copies the application xml, then each module's descriptor xml. It re-reads module details
 * through Application, copies every module's resources and main jar with a .sha256 file beside
 * each copy, and finally deletes directories outside the keep list. isDownloadModule reports
 * whether a module's main jar and resources are present on disk.
 */
package com.huawei.ide.core.download;

import com.huawei.ide.common.IDEInfo;
import com.huawei.ide.common.util.CommonUtils;
import com.huawei.ide.common.util.Log;
import com.huawei.ide.common.util.OSUtils;
import com.huawei.ide.core.main.dependency.Resource;
import com.huawei.ide.core.main.module.manager.Application;
import com.huawei.ide.core.main.module.manager.Module;
import com.huawei.ide.core.main.module.manager.RepoPathUtil;
import com.huawei.ide.core.main.module.manager.SAXBuilderFactory;
import com.huawei.ide.core.main.module.manager.XmlUtil;
import com.huawei.ide.core.main.module.minterface.IdeContext;
import com.huawei.ide.core.util.CoreException;
import com.huawei.ide.download.FileHash;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.io.FileUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AllNetFiles {
    private static final Logger LOG = LoggerFactory.getLogger(AllNetFiles.class);
    private static final String DOT = ".";
    private static final String SEPARATOR = "/";
    /**
     * Taken from the IdeContext at construction and passed to CommonUtils.getRelApplicationPath.
     * It stays null when there is no context or the context has no plugin name.
     */
    private String pluginName;

    private AllNetFiles() {
    }

    /**
     * Each call creates a new instance under the class lock, so pluginName reflects whatever
     * IdeContext is current at that moment. Instances share no state beyond the logger and
     * constants.
     */
    public static AllNetFiles getInstance() {
        synchronized (AllNetFiles.class) {
            AllNetFiles instance = new AllNetFiles();
            IdeContext context = Application.getIdeContext();
            if (context != null && context.getPluginName() != null) {
                instance.pluginName = context.getPluginName();
            }
            return instance;
        }
    }

    /**
     * Copy built-in resources
     */
    public void copyResToLocal() {
        // get application.xml path
        String localApplicationPath = CommonUtils.getRelApplicationPath(pluginName, false);
        // Only presence is tested here; isApplicationVersionDiff then compares the local and
        // bundled versions. Either condition triggers a full redeploy.
        File appLocalFile = CommonUtils.getModuleBaseLocalPath(localApplicationPath + ".xml").toFile();

        // the directory to be deployed does not exist or the version is different
        if (!appLocalFile.exists() || isApplicationVersionDiff()) {
            // clear data before deployment
            safeClear();
            // copy resource files
            copy();
        }
    }

    /**
     * clear all cached resources
     */
    public void clearAllCacheRes() {
        // Force-deletes the four top-level cache trees one at a time. A failure on one, such as a
        // missing directory, is logged and the rest are still tried.
        String rootPath = CommonUtils.getCachedBaseLocalPath().toString() + File.separator;
        String[] paths = {"application", "jars", "modules", "resources"};
        for (String path : paths) {
            try {
                FileUtils.forceDelete(FileUtils.getFile(rootPath + path));
            } catch (IOException e) {
                LOG.error(e.getMessage());
            }
        }

    }

    private boolean isApplicationVersionDiff() {
        String localVersion = getLocalApplicationVersion().orElse(null);
        String jarApplicationVersion = getApplicationVersionFromJar().orElse(null);
        // A missing or unreadable version on either side counts as a difference and forces a
        // redeploy. For example, local "1.0" against bundled "1.1" gives true, and so does local
        // null against bundled "1.1"; only equal strings give false.
        if (jarApplicationVersion == null || localVersion == null) {
            return true;
        }
        return !jarApplicationVersion.equals(localVersion);
    }

    /**
     * Obtain the local application xml file version
     *
     * @return version
     */
    private Optional<String> getLocalApplicationVersion() {
        String localApplicationPath = RepoPathUtil.getApplicationXmlLocalPath();
        try {
            File file = FileUtils.getFile(localApplicationPath);
            if (!file.exists()) {
                return Optional.empty();
            }
            SAXBuilder sbBuilder = SAXBuilderFactory.getSAXBuilder();
            Document doc = sbBuilder.build(file);
            if (doc == null) {
                return Optional.empty();
            }
            Element root = doc.getRootElement();
            if (root == null) {
                return Optional.empty();
            }
            // Uses the text of the root's version child. Empty is returned for a missing file, a
            // null document or root, null node text, and parse or IO errors, which are logged with
            // the path.
            return Optional.ofNullable(XmlUtil.getXmlNodeText(root.getChild("version"), null));
        } catch (JDOMException | IOException e) {
            LOG.error(String.format(Locale.ENGLISH, "%s xmlPath : %s", e.getMessage(), localApplicationPath));
        }
        return Optional.empty();
    }

    /**
     * Read the version number of application.xml from the jar package
     *
     * @return version
     */
    private Optional<String> getApplicationVersionFromJar() {
        InputStream applicationStream = null;
        try {
            // Loaded through the class loader, so the copy bundled in the plugin jar is read. The
            // folder is as when IDEInfo.isAndroidStudio() is true and ark otherwise, the same
            // choice copyApplication makes.
            applicationStream = AllNetFiles.class.getClassLoader().getResourceAsStream(
                    "buildin/application/" + (IDEInfo.isAndroidStudio() ? "as" : "ark") + "/application.xml");
            if (applicationStream == null) {
                return Optional.empty();
            }
            SAXBuilder sbBuilder = SAXBuilderFactory.getSAXBuilder();
            Document doc = sbBuilder.build(applicationStream);
            if (doc == null) {
                return Optional.empty();
            }
            Element root = doc.getRootElement();
            if (root == null) {
                return Optional.empty();
            }
            return Optional.ofNullable(XmlUtil.getXmlNodeText(root.getChild("version"), null));
        } catch (JDOMException | IOException e) {
            LOG.error(String.format(Locale.ENGLISH, "read jar application version error: %s", e.getMessage()));
        } finally {
            // Closed on every path, including the early empty returns.
            CommonUtils.closeStream(applicationStream);
        }
        return Optional.empty();
    }

    /**
     * Deletes the deployed modules, jars and resources subtrees that copy() repopulates. A missing
     * one is skipped, and a failed delete is logged without stopping the others.
     */
    public void safeClear() {
        File modulesDir = CommonUtils.getModuleBaseLocalPath("modules/com/huawei/hms/").toFile();
        File jarsDir = CommonUtils.getModuleBaseLocalPath("jars/com/huawei/hms/").toFile();
        File resDir = CommonUtils.getModuleBaseLocalPath("resources/com/huawei/hms/").toFile();
        File[] files = {modulesDir, jarsDir, resDir};
        for (File file : files) {
            if (file.exists()) {
                try {
                    if (LOG.isInfoEnabled()) {
                        LOG.info("delete file : " + file.getCanonicalPath());
                    }
                    FileUtils.forceDelete(file);
                } catch (IOException e) {
                    LOG.error("delete file error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * The module xml files have to be on disk before copyModule re-reads module details. Pruning
     * comes last so the keep list is built from the final module list.
     */
    private void copy() {
        // copy application.xml file
        copyApplication();
        // copy all modules and dependent resources
        copyModule();
        // clear resources that are no longer in use
        clearUnusedResource();
    }

    private void copyModule() {
        Application app = Application.getInstance();
        for (Module module : app.getModuleList()) {
            String artifactId = module.getArtifactId();
            String version = module.getVersion();
            String groupId = module.getGroupId();
            // The descriptor path is modules, then groupId with dots turned into slashes,
            // artifactId, version, and artifactId-version. For example, group a.b, artifact m and
            // version 1.0 give modules/a/b/m/1.0/m-1.0, and copyFile appends .xml. Source and
            // target use the same relative path.
            Path moduleUri = Paths.get("modules", groupId.replace(DOT, SEPARATOR), artifactId, version,
                    artifactId + "-" + version);
            // Copy module description file xml
            copyFile(moduleUri, moduleUri, "xml");
        }

        // Parse module dependencies and resources, classify and store them
        // modules = groupId and artifactId =>(resources and modules(jar))
        app.readModuleDetailInfoFromModelXml();

        // This second pass runs after the reload above, so each module's resources and main jar
        // come from that read.
        for (Module module : app.getModuleList()) {
            List<Resource> res = new ArrayList<>();
            res.addAll(module.getResources());
            // The main jar is copied with the resources. Type jar goes under jars and any other
            // type under resources, and the type string doubles as the file extension.
            res.add(module.getMainJar());

            for (Resource resource : res) {
                try {
                    String root = resource.getType().equals("jar") ? "jars" : "resources";
                    Path dependencyUri = Paths.get(root, resource.getGroupId().replace(DOT, SEPARATOR),
                            resource.getArtifactId(), resource.getVersion(),
                            resource.getArtifactId() + "-" + resource.getVersion());
                    // The resource is replicated, and the source of the resource is in the jar
                    // package
                    copyFile(dependencyUri, dependencyUri, resource.getType());
                } catch (NullPointerException e) {
                    // A null field in a resource surfaces as a NullPointerException. It is logged,
                    // and the loop moves on to the next resource.
                    LOG.error("copyModule NullPointerException: moduel:" + module.toString() + ", resource:"
                            + resource.toString());
                }

            }
        }
    }

    private void copyApplication() {
        // The deployment location information of the project
        String localApplicationPath = CommonUtils.getRelApplicationPath(pluginName, false);

        String platForm = IDEInfo.isAndroidStudio() ? "as" : "ark";

        // retrieve application.xml
        Path uri = Paths.get("application", platForm, "application");
        // The source is buildin/application/<platform>/application.xml, but the target is the
        // plugin-specific relative path from getRelApplicationPath. The local name can therefore
        // differ from the bundled one.
        copyFile(uri, Paths.get(localApplicationPath), "xml");
    }

    /**
     * Copy a built-in file of any type to the local module base path
     *
     * @param uri       Path
     * @param target    target
     * @param fileType  file type
     */
    private void copyFile(Path uri, Path target, String fileType) {
        InputStream is = null;
        try {
            // The path is built with File.separator and then every backslash is turned into /,
            // because class-loader resource names use forward slashes. On Windows, for example,
            // buildin\jars\x.jar becomes buildin/jars/x.jar.
            final String resourcePath = "buildin" + File.separator + uri.toString() + DOT + fileType;
            is = AllNetFiles.class.getClassLoader().getResourceAsStream(resourcePath.replaceAll("\\\\", "/"));
            // A bundled resource that is not found is skipped without logging; no file and no hash
            // are written.
            if (is != null) {
                File localFile = CommonUtils.getModuleBaseLocalPath(target.toString() + DOT + fileType).toFile();
                FileUtils.copyInputStreamToFile(is, localFile);

                // Compute the SHA-256 of the copied file and write it to a .sha256 file
                String path = CommonUtils.getModuleBaseLocalPath(target.toString() + DOT + fileType).toString();
                String sha256ForTargetFile = FileHash.getSha256ForTargetFile(path);
                if (sha256ForTargetFile != null) {
                    String relativePath = target.toString() + DOT + fileType + ".sha256";
                    File file = CommonUtils.getModuleBaseLocalPath(relativePath).toFile();
                    // The hash text is uppercased with the default locale and stored as the target
                    // name plus .sha256, for example m-1.0.xml.sha256 next to m-1.0.xml. When
                    // FileHash returns null, no hash file is written.
                    FileUtils.writeStringToFile(file, sha256ForTargetFile.toUpperCase(Locale.getDefault()));
                }
            }
        } catch (IOException | NoSuchAlgorithmException e) {
            LOG.error(e.getMessage(), e);
        } finally {
            CommonUtils.closeStream(is);
        }
    }

    /**
     * Clear resources that are not in use
     */
    public void clearUnusedResource() {
        // Builds a keep list from each module's xml directory, main jar directory and resource
        // directories, plus the parent of each. It then deletes entries under the three roots that
        // are not on the list. With no Application, nothing is removed.
        Application app = Application.getInstance();
        if (app == null) {
            return;
        }
        File modulesDir = CommonUtils.getModuleBaseLocalPath("modules/com/huawei/hms/").toFile();
        File jarsDir = CommonUtils.getModuleBaseLocalPath("jars/com/huawei/hms/").toFile();
        File resDir = CommonUtils.getModuleBaseLocalPath("resources/com/huawei/hms/").toFile();
        File[] rootPaths = {modulesDir, jarsDir, resDir};

        List<String> pathList = new ArrayList<>();
        // The separator must match the OS form of the paths RepoPathUtil returns. Cutting at the
        // last separator gives the containing directory, and cutting again gives its parent. For
        // example, a path ending in m/1.0/m-1.0.xml keeps …/m/1.0 and …/m.
        String split = OSUtils.isWindows() ? "\\" : "/";

        // Construct xml path
        List<Module> moduleList = app.getModuleList();
        for (Module module : moduleList) {
            String moduleXmlLocalPath = RepoPathUtil.getModuleXmlLocalPath(module);
            String subPath = moduleXmlLocalPath.substring(0, moduleXmlLocalPath.lastIndexOf(split));
            pathList.add(subPath);
            pathList.add(subPath.substring(0, subPath.lastIndexOf(split)));

            // keep the module main jar directories
            String moduleMainJarLocalPath = RepoPathUtil.getModuleMainJarLocalPath(module).orElse(null);
            if (moduleMainJarLocalPath != null) {
                subPath = moduleMainJarLocalPath.substring(0, moduleMainJarLocalPath.lastIndexOf(split));
                pathList.add(subPath);
                pathList.add(subPath.substring(0, subPath.lastIndexOf(split)));
            }
            // resources jar package
            List<Resource> resources = module.getResources();
            // A module without resources skips only this part; its xml and main jar directories
            // are already on the list.
            if (resources == null || resources.size() == 0) {
                continue;
            }

            for (int index = 0; index < resources.size(); index++) {
                String moduleResLocalPath = RepoPathUtil.getModuleResLocalPath(resources.get(index));
                String sub2Path = moduleResLocalPath.substring(0, moduleResLocalPath.lastIndexOf(split));
                pathList.add(sub2Path);
                pathList.add(sub2Path.substring(0, sub2Path.lastIndexOf(split)));
            }
        }

        // Delete unused resources
        clear(rootPaths, pathList);
    }

    /**
     * A root that does not exist is skipped. listFiles can still return null, which clearFiles
     * treats as nothing to do.
     */
    private void clear(File[] rootPathArrays, List<String> paths) {
        if (rootPathArrays == null) {
            return;
        }
        for (File rootFile : rootPathArrays) {
            if (rootFile.exists()) {
                File[] arrays = rootFile.listFiles();
                clearFiles(paths, arrays);
            }
        }
    }

    /**
     * Examines two levels below each root. Each direct child, and each child of those, is deleted
     * when its canonical path is not in the keep list. Matching is exact string equality, so kept
     * entries must be written in the same form as getCanonicalPath produces.
     */
    private void clearFiles(List<String> paths, File[] arrays) {
        if (arrays == null) {
            return;
        }
        for (File file : arrays) {
            try {
                if (!paths.contains(file.getCanonicalPath())) {
                    deleteFile(file);
                }
            } catch (IOException e) {
                Log.error(e.getMessage());
            }

            // If the child was deleted just above, listFiles returns null and its children are not
            // visited.
            File[] files = file.listFiles();
            if (files != null) {
                for (File childFile : files) {
                    try {
                        if (!paths.contains(childFile.getCanonicalPath())) {
                            deleteFile(childFile);
                        }
                    } catch (IOException e) {
                        Log.error(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Directories are removed recursively and files are force-deleted. An already absent file is
     * ignored, and failures are only logged.
     */
    private void deleteFile(File file) {
        try {
            if (file.exists()) {
                if (file.isDirectory()) {
                    FileUtils.deleteDirectory(file);
                } else {
                    FileUtils.forceDelete(file);
                }
            }
        } catch (IOException e) {
            LOG.error(e.getMessage());
        }
    }

    /**
     * Returns false when the module is unknown, when its main jar path is absent or not on disk,
     * or when any resource file is missing. Returns true when all are present, and also when
     * Application is null, without checking anything.
     */
    public boolean isDownloadModule(String moduleArtifactId) throws CoreException {
        Application app = Application.getInstance();
        if (app != null) {
            Module module = app.getModuleByArtifactId(moduleArtifactId);
            if (module == null) {
                return false;
            }

            // check main jar
            String moduleMainJarLocalPath = RepoPathUtil.getModuleMainJarLocalPath(module).orElse(null);
            if (Objects.isNull(moduleMainJarLocalPath) || !new File(moduleMainJarLocalPath).exists()) {
                return false;
            }

            // check resources
            List<Resource> resources = module.getResources();
            for (int index = 0; index < resources.size(); index++) {
                String moduleResLocalPath = RepoPathUtil.getModuleResLocalPath(resources.get(index));
                if (!new File(moduleResLocalPath).exists()) {
                    return false;
                }
            }
        }

        return true;
    }

}
