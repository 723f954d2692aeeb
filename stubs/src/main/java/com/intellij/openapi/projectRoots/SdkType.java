// Stand-in for the IntelliJ Platform's SdkType (com.intellij.openapi.projectRoots.SdkType), which Debian's 183 jars
// lack: a kind of SDK: how its home is found and checked, its name and version. findInstance gives the kind
// registered on the extension point com.intellij.sdkType, else one shared instance of the class.
package com.intellij.openapi.projectRoots;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subclasses supply home lookup, checks and naming, while the base keeps the name given to its
 * constructor.
 */
public abstract class SdkType implements SdkTypeId {
    public static final ExtensionPointName<SdkType> EP_NAME = ExtensionPointName.create("com.intellij.sdkType");

    private static final Map<Class<?>, SdkType> INSTANCES = new ConcurrentHashMap<>();

    private final String myName;

    public SdkType(@NotNull String name) {
        myName = name;
    }

    @NotNull
    @Override
    public String getName() {
        return myName;
    }

    @NotNull
    public String getPresentableName() {
        return myName;
    }

    @Nullable
    public abstract String suggestHomePath();

    public abstract boolean isValidSdkHome(String path);

    public abstract String suggestSdkName(@Nullable String currentSdkName, String sdkHome);

    @Nullable
    public String getVersionString(String sdkHome) {
        return null;
    }

    @Nullable
    @Override
    public String getVersionString(@NotNull Sdk sdk) {
        return getVersionString(sdk.getHomePath());
    }

    @Nullable
    public abstract AdditionalDataConfigurable createAdditionalDataConfigurable(@NotNull SdkModel sdkModel,
                                                                                @NotNull SdkModificator sdkModificator);

    @Nullable
    @Override
    public SdkAdditionalData loadAdditionalData(@NotNull Sdk currentSdk, @NotNull Element additional) {
        return null;
    }

    @Override
    public String toString() {
        return getName();
    }

    @NotNull
    public static <T extends SdkType> T findInstance(@NotNull Class<T> sdkTypeClass) {
        if (Extensions.getRootArea().hasExtensionPoint(EP_NAME.getName())) {
            for (SdkType type : EP_NAME.getExtensionList()) {
                if (sdkTypeClass.equals(type.getClass())) {
                    return sdkTypeClass.cast(type);
                }
            }
        }
        // Unlike the platform, which only returns a registered kind, this stub falls back to one
        // instance per class, built reflectively even through a private constructor and then
        // cached.
        return sdkTypeClass.cast(INSTANCES.computeIfAbsent(sdkTypeClass, cls -> {
            try {
                java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                return (SdkType) constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + cls.getName(), e);
            }
        }));
    }
}
