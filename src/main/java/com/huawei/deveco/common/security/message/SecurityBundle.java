/*
 * Looks up localized messages in the SecurityBundle properties bundle, which is loaded on first
 * use for the default locale, and fills {n} placeholders with MessageFormat. The static message
 * method goes through one shared instance, so all callers use its cached bundle.
 */
package com.huawei.deveco.common.security.message;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * security bundle
 */
public class SecurityBundle {
    /**
     * bundle properties name
     */
    public static final String BUNDLE = "SecurityBundle";

    private static final SecurityBundle INSTANCE = new SecurityBundle();

    private ResourceBundle bundle;

    /**
     * get message by key
     *
     * @param key key name
     * @param params message params
     * @return message by key
     */
    public String getMessage(final String key, final Object... params) {
        // ResourceBundle.getString throws MissingResourceException for a key that is not in the
        // bundle.
        return this.postprocessValue(this.getBundle().getString(key), params);
    }

    /**
     * get message by key using singleton instance
     *
     * @param key key name
     * @param params message params
     * @return message by key
     */
    public static String message(final String key, final Object... params) {
        return INSTANCE.getMessage(key, params);
    }

    private ResourceBundle getBundle() {
        if (this.bundle == null) {
            final ResourceBundle.Control control =
                ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES);
            // FORMAT_PROPERTIES limits lookup to .properties files; the locale is fixed at first
            // load, so later changes to the default locale are not picked up.
            this.bundle = ResourceBundle.getBundle(BUNDLE, Locale.getDefault(), this.getClass().getClassLoader(), control);
        }
        return this.bundle;
    }

    private String postprocessValue(final String value, final Object[] params) {
        String newStr = value;
        // Formatting is skipped when there are no params or no '{'. A plain message such as
        // "can't" therefore keeps its quote, which MessageFormat would otherwise consume.
        if (newStr != null && params.length > 0 && newStr.indexOf('{') >= 0) {
            // bundle is already set here because getMessage calls getBundle before this method.
            final Locale locale = this.bundle.getLocale();
            try {
                final MessageFormat format = (locale != null) ? new MessageFormat(newStr, locale) : new MessageFormat(newStr);
                newStr = format.format(params);
            } catch (IllegalArgumentException e) {
                // A malformed pattern is returned wrapped in markers instead of throwing.
                newStr = "!invalid format: `" + newStr + "`!";
            }
        }
        return newStr;
    }
}
