package com.huawei.tools.idea.sdk.wizard;

/**
 * SDK package resolution for the install wizards.
 */
public final class SdkQuickfixUtils {
    private SdkQuickfixUtils() {
    }

    /**
     * A requested SDK package that the repository does not offer.
     */
    public static class PackageResolutionException extends Exception {
        /**
         * Constructor
         *
         * @param message what was not found
         */
        public PackageResolutionException(String message) {
            super(message);
        }
    }
}
