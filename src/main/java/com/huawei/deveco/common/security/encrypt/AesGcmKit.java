/*
 * The "AES-GCM-128" kit: AES/GCM/NoPadding under a 16-byte key, with a fresh random 12-byte IV for
 * every message. The encrypted form is the IV followed by the ciphertext and its 16-byte tag;
 * CryptoKit's defaults turn it into hex text.
 */
package com.huawei.deveco.common.security.encrypt;

import com.huawei.deveco.common.security.exception.CryptoException;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM-128 crypto kit
 */
public class AesGcmKit implements CryptoKit {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int KEY_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    /**
     * A 128-bit tag is 16 bytes, so a sealed message is always 16 bytes longer than its plaintext.
     */
    private static final int TAG_BITS = 128;
    /**
     * One generator is shared by all instances; reusing an IV under the same GCM key would break
     * both secrecy and the tag check.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public byte[] encrypt(final byte[] key, final byte[] msg) throws CryptoException {
        // The key is checked first, so a bad key fails as "Illegal key" before any IV is drawn.
        checkKey(key);
        if (msg == null) {
            throw new CryptoException("Illegal data");
        }
        final byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        // For a 5-byte message, sealed is 5 + 16 = 21 bytes and result is 12 + 21 = 33 bytes.
        final byte[] sealed = doFinal(Cipher.ENCRYPT_MODE, key, iv, msg, 0, msg.length);
        // copyOf pads with zeros up to the full length, leaving the IV in bytes 0-11; arraycopy
        // then fills the rest from index 12.
        final byte[] result = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, result, IV_LENGTH, sealed.length);
        return result;
    }

    @Override
    public byte[] decrypt(final byte[] key, final byte[] encryptedMsg) throws CryptoException {
        checkKey(key);
        // 28 bytes (12 IV + 16 tag) is the size of an empty plaintext, so anything shorter cannot
        // be a valid message.
        if (encryptedMsg == null || encryptedMsg.length < IV_LENGTH + TAG_BITS / 8) {
            throw new CryptoException("Illegal data");
        }
        // The IV comes from the first 12 bytes; the cipher reads only the ciphertext and tag after
        // them, and a wrong key or altered byte fails the tag check inside doFinal.
        return doFinal(Cipher.DECRYPT_MODE, key, Arrays.copyOf(encryptedMsg, IV_LENGTH), encryptedMsg, IV_LENGTH,
            encryptedMsg.length - IV_LENGTH);
    }

    private static void checkKey(final byte[] key) {
        if (key == null || key.length != KEY_LENGTH) {
            throw new CryptoException("Illegal key");
        }
    }

    private static byte[] doFinal(final int mode, final byte[] key, final byte[] iv, final byte[] data, final int offset,
        final int length) {
        try {
            // A new Cipher per call, so calls share no cipher state.
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            return cipher.doFinal(data, offset, length);
        } catch (GeneralSecurityException e) {
            // The message depends on the mode, and the cause is kept for the log.
            throw new CryptoException(mode == Cipher.ENCRYPT_MODE ? "Encrypt failed" : "Decrypt failed", e);
        }
    }
}
