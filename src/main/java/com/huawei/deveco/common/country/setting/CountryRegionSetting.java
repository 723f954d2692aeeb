package com.huawei.deveco.common.country.setting;

import com.intellij.ide.util.PropertiesComponent;

import java.util.Locale;

/**
 * The country or region the user works in. It is kept in the application settings under
 * {@code deveco.country.region}; until the user sets one it is the country of the default locale, or CN.
 */
public final class CountryRegionSetting {
    private static final String KEY = "deveco.country.region";

    private static final String DEFAULT_REGION = "CN";

    private static final CountryRegionSetting INSTANCE = new CountryRegionSetting();

    private CountryRegionSetting() {
    }

    public static CountryRegionSetting getInstance() {
        return INSTANCE;
    }

    /**
     * Gets the user's country or region code.
     *
     * @return upper-case country code
     */
    public String getUserCountryRegion() {
        PropertiesComponent settings = PropertiesComponent.getInstance();
        String region = settings == null ? null : settings.getValue(KEY);
        if (region == null || region.isEmpty()) {
            region = Locale.getDefault().getCountry();
        }
        return region == null || region.isEmpty() ? DEFAULT_REGION : region.toUpperCase(Locale.ENGLISH);
    }
}
