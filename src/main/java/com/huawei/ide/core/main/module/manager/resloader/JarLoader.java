/*
 * Keeps one lazily created instance whose UrlClassLoader takes module jar files at run time and
 * creates objects of classes named by string. The constructor picks that loader from the
 * IdeContext, from InitComponent's own loader, or builds a new one over the plug-in's code
 * location. A jar must go through loadJar before createObject can load classes found only in that
 * jar.
 */
package com.huawei.ide.core.main.module.manager.resloader;

import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.huawei.ide.core.component.InitComponent;
import com.huawei.ide.core.main.module.manager.Application;
import com.huawei.ide.core.main.module.minterface.IdeContext;
import com.intellij.openapi.project.Project;
import com.intellij.util.lang.UrlClassLoader;

import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;

public class JarLoader {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(JarLoader.class);
    private static JarLoader loader = null;
    private UrlClassLoader classLoader;

    private JarLoader() {
        IdeContext context = Application.getIdeContext();
        // When the context exists but its loader is not a UrlClassLoader, the else branch falls
        // back to InitComponent's loader.
        if (context!= null && context.getClassLoader() instanceof UrlClassLoader) {
            if (context.getClassLoader() instanceof UrlClassLoader) {
                this.classLoader = (UrlClassLoader)context.getClassLoader();
            }
        } else {
            if (InitComponent.class.getClassLoader() instanceof UrlClassLoader) {
                this.classLoader = (UrlClassLoader)InitComponent.class.getClassLoader();
            } else {
                // a host that loads the plug-in with another class loader: a UrlClassLoader over the plug-in's
                // classes, below the loader that has them, takes the module jars
                this.classLoader = UrlClassLoader.build()
                        .urls(InitComponent.class.getProtectionDomain().getCodeSource().getLocation())
                        .parent(InitComponent.class.getClassLoader()).get();
            }

        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized JarLoader getInstance() {

        if (loader== null) {
            loader = new JarLoader();
        }
        return loader;
    }


    /**
     * A path with no file behind it is ignored; existing URLs are compared as strings so the same
     * jar is not added twice.
     */
    public void loadJar(String localPath){

        if (!Paths.get(localPath).toFile().exists()) {
            return ;
        }

        try{
            URL targetUrl = FileUtils.getFile(localPath).toURL();
            for (URL url :classLoader.getUrls()){
                if(url.toString().equals(targetUrl.toString())){
                    return ;
                }
            }
            classLoader.addURL(targetUrl);
        } catch (MalformedURLException e) {
            LOG.error(e.getMessage());
        }
    }

    public Object createObject(String pkgPath){
        return createObject(pkgPath,null);
    }

    /**
     * A null pkgPath returns null; any Throwable from loading or construction is logged and also
     * gives null.
     */
    public Object createObject(String pkgPath,Object projectParam) {
        if (pkgPath== null) {
            return null;
        }
        Object result = null;

        try{
            Class objectClass = classLoader.loadClass(pkgPath);
            // A non-null projectParam selects a declared constructor taking Project, made
            // accessible so it need not be public; otherwise the declared no-argument constructor
            // is used as it is.
            if (projectParam != null){
                Constructor constructor = objectClass.getDeclaredConstructor(Project.class);
                constructor.setAccessible(true);
                result= constructor.newInstance(projectParam);
            }else{
                Constructor constructor = objectClass.getDeclaredConstructor();
                result= constructor.newInstance();
            }

        }catch (Throwable  e){
            LOG.error(e.getMessage());
        }

       return result;

    }

}
