// Stand-in for the Android plug-in for IntelliJ (org.jetbrains.android); no registry serves it.
package org.jetbrains.android.facet;

import com.android.builder.model.SourceProvider;
import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;

import java.io.File;
import java.util.Collection;
import java.util.Collections;

/** The Android facet of a module; its sources follow the Gradle layout under the module directory. */
public class AndroidFacet extends Facet<AndroidFacetConfiguration> {
    public static final FacetTypeId<AndroidFacet> ID = new FacetTypeId<>("android");
    public static final String NAME = "Android";

    private static final FacetType<AndroidFacet, AndroidFacetConfiguration> TYPE =
            new FacetType<AndroidFacet, AndroidFacetConfiguration>(ID, "android", NAME) {
                @Override
                public AndroidFacetConfiguration createDefaultConfiguration() {
                    return new AndroidFacetConfiguration();
                }

                @Override
                public AndroidFacet createFacet(Module module, String name, AndroidFacetConfiguration configuration,
                        Facet underlyingFacet) {
                    return new AndroidFacet(module, name, configuration);
                }

                // Every module type is accepted in this stub, whereas the plug-in's Android facet
                // type accepts only Java module types.
                @Override
                public boolean isSuitableModuleType(ModuleType moduleType) {
                    return true;
                }
            };

    public AndroidFacet(Module module, String name, AndroidFacetConfiguration configuration) {
        super(TYPE, module, name, configuration, null);
    }

    public static FacetType<AndroidFacet, AndroidFacetConfiguration> getFacetType() {
        return TYPE;
    }

    public static AndroidFacet getInstance(Module module) {
        return module == null || module.isDisposed() ? null : FacetManager.getInstance(module).getFacetByType(ID);
    }

    /** The "main" source set: src/main under the module directory. */
    public SourceProvider getMainSourceProvider() {
        // This stub builds the main source set from fixed folders under src/main, next to the
        // module file, whatever the build file declares; the plug-in's facet reads these folders
        // from the project's model instead.
        File moduleDir = new File(getModule().getModuleFilePath()).getParentFile();
        File main = new File(new File(moduleDir, "src"), "main");
        return new SourceProvider() {
            private Collection<File> dir(String name) {
                return Collections.singletonList(new File(main, name));
            }

            @Override
            public String getName() {
                return "main";
            }

            @Override
            public File getManifestFile() {
                return new File(main, "AndroidManifest.xml");
            }

            @Override
            public Collection<File> getJavaDirectories() {
                return dir("java");
            }

            @Override
            public Collection<File> getResourcesDirectories() {
                return dir("resources");
            }

            @Override
            public Collection<File> getAidlDirectories() {
                return dir("aidl");
            }

            @Override
            public Collection<File> getRenderscriptDirectories() {
                return dir("rs");
            }

            @Override
            public Collection<File> getCDirectories() {
                return dir("jni");
            }

            @Override
            public Collection<File> getCppDirectories() {
                return dir("jni");
            }

            @Override
            public Collection<File> getResDirectories() {
                return dir("res");
            }

            @Override
            public Collection<File> getAssetsDirectories() {
                return dir("assets");
            }

            @Override
            public Collection<File> getJniLibsDirectories() {
                return dir("jniLibs");
            }

            @Override
            public Collection<File> getShadersDirectories() {
                return dir("shaders");
            }
        };
    }
}
