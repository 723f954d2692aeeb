package com.huawei.tools.idea.npw;

import org.jetbrains.annotations.Nullable;

/**
 * The device kinds an app can target: {@code id} is the value in config.json and in the templates'
 * form-factor lists, {@code name} the name shown in the wizards.
 */
public enum FormFactor {
    PHONE("phone", "Phone"),
    TABLET("tablet", "Tablet"),
    TV("tv", "TV"),
    WEARABLE("wearable", "Wearable"),
    LITE_WEARABLE("liteWearable", "Lite Wearable"),
    CAR("car", "Car"),
    SMART_CAMERA("smartVision", "Smart Vision");

    public final String id;

    public final String name;

    FormFactor(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Finds a form factor by its shown name or its id.
     *
     * @param name shown name or id
     * @return the form factor, or null
     */
    @Nullable
    public static FormFactor get(@Nullable String name) {
        for (FormFactor formFactor : values()) {
            if (formFactor.name.equalsIgnoreCase(name) || formFactor.id.equalsIgnoreCase(name)) {
                return formFactor;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
