// Stand-in for the Android Studio plug-in API (com.android.tools.idea.apk); no registry serves it.
package com.android.tools.idea.apk;

import com.android.sdklib.devices.Abi;
import com.intellij.facet.Facet;
import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Marks a module made from an APK to debug; keeps the symbol folders per ABI. */
public class ApkFacet extends Facet<ApkFacet.Configuration> {
    public static final FacetTypeId<ApkFacet> ID = new FacetTypeId<>("apk");

    /** The settings of the facet. */
    public static class Configuration implements FacetConfiguration {
        public final Map<String, List<String>> DEBUG_SYMBOL_FOLDERS = new HashMap<>();

        /** The symbol folders of the given ABIs. */
        public List<String> getDebugSymbolFolderPaths(List<Abi> abis) {
            List<String> paths = new ArrayList<>();
            for (Abi abi : abis) {
                paths.addAll(DEBUG_SYMBOL_FOLDERS.getOrDefault(abi.toString(), new ArrayList<>()));
            }
            return paths;
        }

        @Override
        public FacetEditorTab[] createEditorTabs(FacetEditorContext context, FacetValidatorsManager validatorsManager) {
            return new FacetEditorTab[0];
        }
    }

    private static final FacetType<ApkFacet, Configuration> TYPE =
            new FacetType<ApkFacet, Configuration>(ID, "apk", "APK") {
                @Override
                public Configuration createDefaultConfiguration() {
                    return new Configuration();
                }

                @Override
                public ApkFacet createFacet(Module module, String name, Configuration configuration,
                        Facet underlyingFacet) {
                    return new ApkFacet(module, name, configuration);
                }

                @Override
                public boolean isSuitableModuleType(ModuleType moduleType) {
                    return true;
                }
            };

    public ApkFacet(Module module, String name, Configuration configuration) {
        super(TYPE, module, name, configuration, null);
    }

    public static ApkFacet getInstance(Module module) {
        return module == null || module.isDisposed() ? null : FacetManager.getInstance(module).getFacetByType(ID);
    }
}
