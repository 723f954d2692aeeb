/*
 * Builds, in static caches, the country and region codes read from the configuration and their
 * English display names, then answers lookups against those caches. getCountryRegionList fills the
 * entity list on first use. For codes on the risk list it takes names from the data map, otherwise
 * it uses ICU's English name, and then it sorts the list by name. isValidCountry fills a separate
 * code-only list under a lock. The name and code lookups only read the entity list, so they return
 * empty strings until getCountryRegionList has run.
 */
package com.huawei.deveco.common.country.manager;

import com.huawei.deveco.common.country.config.ConfigXmlReader;
import com.ibm.icu.util.ULocale;
import com.intellij.openapi.diagnostic.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Get possible region
 */
public class CountryRegionManager {
    /**
     * logger
     */
    private static final Logger logger = Logger.getInstance(CountryRegionManager.class);

    /**
     * object lock
     */
    private static final Object LOCK = new Object();

    /**
     * datas item id
     */
    private static final String DATA_ITEM_FORMAT = "region_%S_r_all";

    /**
     * countries and regions list
     */
    private static List<CountryRegionEntity> countryRegionList = new ArrayList<CountryRegionEntity>();

    /**
     * country list
     */
    private static List<String> countryCodeList = new ArrayList<String>();

    /**
     * handle DefaultRegion
     *
     * @return Default region
     */
    public static String getDefaultRegion() {
        // ICU's getCountry gives an empty string when the default locale carries no region.
        ULocale locale = ULocale.getDefault();
        return locale.getCountry();
    }

    /**
     * handle CountryRegionList
     *
     * @return country list
     */
    public static List<CountryRegionEntity> getCountryRegionList() {
        // Runs only while the cache is empty, so an empty configuration leaves it empty and this
        // block repeats on every call.
        if ((countryRegionList == null) || (countryRegionList.size() == 0)) {
            logger.info("country region list initialize start......");
            Set<String> countryRangeSet = ConfigXmlReader.getConfigurationCountrys();
            if (countryRangeSet.isEmpty()) {
                // Returns a fresh empty list, not the shared field.
                return new ArrayList<CountryRegionEntity>();
            }

            // Names are always English, whatever the default locale is.
            String localeLanguage = "en";
            List<String> riskCountryList = ConfigXmlReader.getRiskCountryList();
            Map<String, String> dataMap = ConfigXmlReader.getDataMap(localeLanguage);

            ULocale displayLocale = ULocale.ENGLISH;
            List<String> tempList = new ArrayList<String>();
            Iterator<String> iter = countryRangeSet.iterator();
            while (iter.hasNext()) {
                String countryCode = iter.next();
                // Java's Locale upper-cases the country, so "cn" and "CN" both become "CN".
                // tempList then keeps only the first of such duplicates.
                ULocale ulocale = ULocale.forLocale(new Locale("", countryCode));
                if ((ulocale == null) || tempList.contains(ulocale.getCountry())) {
                    continue;
                }
                CountryRegionEntity entity = new CountryRegionEntity();
                entity.setCountryRegionCode(ulocale.getCountry());

                String riskCountryName = replaceRiskCountryName(ulocale.getCountry(), dataMap, riskCountryList);
                // Null means the data map lacks the key, and empty means the code is not on the
                // risk list. Both fall back to ICU's English name.
                if ((riskCountryName == null) || (riskCountryName.length() == 0)) {
                    riskCountryName = ulocale.getDisplayCountry(displayLocale);
                }
                entity.setCountryRegionName(riskCountryName);
                countryRegionList.add(entity);
                tempList.add(ulocale.getCountry());
            }
            tempList.clear();

            // 排序
            Collections.sort(countryRegionList, Comparator.comparing(CountryRegionEntity::getCountryRegionName));
            String message = "country region list initialize end. country or region size is : "
                    + countryRegionList.size();
            logger.info(message);
        }
        // Returns the cached list itself, so every caller shares one instance.
        return countryRegionList;
    }

    /**
     * Determine if the countryCode is a valid country
     *
     * @param countryCode country or region code to check
     * @return true if the code is in the configured country list
     */
    public static boolean isValidCountry(String countryCode) {
        // Null or empty input fails before the cache is touched.
        if (countryCode == null || countryCode.length() == 0) {
            return false;
        }

        // country initialization
        if (countryCodeList.size() == 0) {
            // Double-checked fill: the outer check skips locking once the list is filled, and the
            // inner check stops two waiting threads from both rebuilding it.
            synchronized (LOCK) {
                if (countryCodeList.size() == 0) {
                    countryCodeList = getCountryCodeList();
                    String message = "country code list initialize. size is : " + countryCodeList.size();
                    logger.info(message);
                }
            }
        }

        // 判断国家是否存在于国家列表中
        if (countryCodeList.contains(countryCode)) {
            // Matching is exact, against upper-cased codes, so "CN" can match but "cn" never does.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get the cCountry or region code based on the Country/region name
     *
     * @param displayCountryName display name of the country or region
     * @return country or region code, or an empty string if not found
     */
    public static String getCountryCodeByName(String displayCountryName) {
        // Takes the first entity whose name equals the input exactly. Returns "" when there is
        // none or the list is not yet built.
        String countryCode = "";
        for (CountryRegionEntity entity : countryRegionList) {
            if ((entity.getCountryRegionName() != null) && entity.getCountryRegionName().equals(displayCountryName)) {
                countryCode = entity.getCountryRegionCode();
                break;
            }
        }
        return countryCode;
    }

    /**
     * Get the country or region name based on the country or region code
     *
     * @param displayCountryCode country or region code
     * @return country or region name, falling back to the default region's name
     */
    public static String getCountryNameByCode(String displayCountryCode) {
        // For an unknown code such as "XX" under default locale en_US, this returns the name
        // stored for "US", or "" if "US" is not configured.
        String countryName = getNameByCode(displayCountryCode, countryRegionList);
        if ((countryName == null) || "".equals(countryName)) {
            String defaultRegionCode = getDefaultRegion();
            countryName = getNameByCode(defaultRegionCode, countryRegionList);
        }
        return countryName;
    }

    /**
     * Uses the same normalization and de-duplication as getCountryRegionList, but keeps only
     * codes, unsorted, in the set's iteration order.
     */
    private static List<String> getCountryCodeList() {
        List<String> tempCountryList = new ArrayList<String>();
        Set<String> countryRangeSet = ConfigXmlReader.getConfigurationCountrys();
        if (countryRangeSet.isEmpty()) {
            return new ArrayList<String>();
        }

        Iterator<String> iter = countryRangeSet.iterator();
        while (iter.hasNext()) {
            String countryCode = iter.next();
            ULocale ulocale = ULocale.forLocale(new Locale("", countryCode));
            if ((ulocale == null)) {
                continue;
            }
            if (!tempCountryList.contains(ulocale.getCountry())) {
                tempCountryList.add(ulocale.getCountry());
            }
        }
        return tempCountryList;
    }

    /**
     * Linear scan that stops at the first code match. Returns "" if nothing matches.
     */
    private static String getNameByCode(String countryCode, List<CountryRegionEntity> regionList) {
        String countryName = "";
        for (CountryRegionEntity entity : regionList) {
            if ((entity.getCountryRegionCode() != null) && entity.getCountryRegionCode().equals(countryCode)) {
                countryName = entity.getCountryRegionName();
                break;
            }
        }

        return countryName;
    }

    /**
     * Returns "" for codes off the risk list. For listed codes it returns the data map value,
     * which may be null.
     */
    private static String replaceRiskCountryName(String localeCountry, Map<String, String> dataMap,
            List<String> riskCountryList) {
        String riskCountryName = "";
        if (riskCountryList.contains(localeCountry)) {
            // The %S conversion upper-cases its argument, so code "XY" yields key
            // "region_XY_r_all".
            String countryKey = String.format(Locale.ENGLISH, DATA_ITEM_FORMAT, localeCountry);
            riskCountryName = dataMap.get(countryKey);
        }

        return riskCountryName;
    }
}
