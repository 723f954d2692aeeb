/*
 * Maps kit names to constructors, so every getInstance call builds a new CryptoKit; the registry
 * is filled once in the static initializer and only read afterwards.
 */
package com.huawei.deveco.common.security.encrypt;

import com.huawei.deveco.common.security.exception.CryptoException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * crypto kit factory
 */
public class CryptoKitFactory {
    /**
     * Suppliers are stored rather than instances, so two callers never receive the same kit
     * object.
     */
    private static final Map<String, Supplier<CryptoKit>> CRYPTO_KIT_MAP = new HashMap<>();

    static {
        // The only registered name; KeyManager asks for exactly this string.
        CRYPTO_KIT_MAP.put("AES-GCM-128", AesGcmKit::new);
    }

    /**
     * get crypto kit instance by kit name
     *
     * @param kitName kit name
     * @return crypto kit instance
     * @throws CryptoException throw CryptoException if kit name is illegal
     */
    public static CryptoKit getInstance(String kitName) throws CryptoException {
        // An unknown or null name finds no supplier, and Optional turns that into a
        // CryptoException naming the kit.
        return Optional.ofNullable(CRYPTO_KIT_MAP.get(kitName))
            .orElseThrow(() -> new CryptoException("Invalid kit name " + kitName))
            .get();
    }

}
