/*
 * Defines a symmetric cipher in which implementers supply only byte-level encrypt and decrypt, and
 * default methods add hex encoding and UTF-8 string conversion on top. Encryption paths hex-encode
 * whatever bytes the implementation returns. Decryption paths validate and decode hex before
 * delegating, and the string variant turns the recovered bytes back into UTF-8 text. A text round
 * trip is encrypt2Hex(key, String) followed by decryptHex2Str with the same key.
 */
package com.huawei.deveco.common.security.encrypt;

import com.huawei.deveco.common.security.exception.CryptoException;
import com.huawei.deveco.common.security.util.ByteUtil;

import java.nio.charset.StandardCharsets;

/**
 * crypto kit interface
 */
public interface CryptoKit {
    /**
     * encrypt msg and then encode to hex
     *
     * @param key   security key for encrypt
     * @param msg origin msg bytes
     * @return encrypted data in hex mode
     * @throws CryptoException if msg or key not valid or error happens while encrypting
     */
    default String encrypt2Hex(final byte[] key, final byte[] msg) throws CryptoException {
        // Checks on key and msg are left to the implementing encrypt; this method only hex-encodes
        // the bytes it returns.
        return ByteUtil.bytes2Hex(this.encrypt(key, msg));
    }

    /**
     * encrypt msg and then encode to hex
     *
     * @param key   security key for encrypt
     * @param msg origin msg string
     * @return encrypted data in hex mode
     * @throws CryptoException if msg or key not valid or error happens while encrypting
     */
    default String encrypt2Hex(final byte[] key, final String msg) throws CryptoException {
        // Rejected here because msg.getBytes would otherwise fail with a NullPointerException
        // instead of the declared CryptoException.
        if (msg == null) {
            throw new CryptoException("Illegal data");
        }
        // UTF-8 is fixed on both sides, so decryptHex2Str recovers the same text whatever the
        // platform default charset is.
        return ByteUtil.bytes2Hex(this.encrypt(key, msg.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * encrypt msg
     *
     * @param key security key for encrypt
     * @param msg origin msg bytes
     * @return encrypted data
     * @throws CryptoException if msg or key not valid or error happens while encrypting
     */
    byte[] encrypt(byte[] key, byte[] msg) throws CryptoException;

    /**
     * decrypt msg and then transfer to string
     *
     * @param key          security key for encrypt
     * @param encryptedMsg encrypted msg
     * @return original msg
     * @throws CryptoException if msg or key not valid or error happens while decrypting
     */
    default String decryptHex2Str(final byte[] key, final String encryptedMsg) throws CryptoException {
        // Hex validation happens in decryptHex; the result is only meaningful text when the
        // plaintext was UTF-8, as encrypt2Hex(byte[], String) produces.
        return new String(this.decryptHex(key, encryptedMsg), StandardCharsets.UTF_8);
    }

    /**
     * decrypt msg in hex mode
     *
     * @param key          security key for decrypt
     * @param encryptedMsg hex encrypted msg
     * @return original msg bytes
     * @throws CryptoException if msg or key not valid or error happens while decrypting
     */
    default byte[] decryptHex(final byte[] key, final String encryptedMsg) throws CryptoException {
        // Validation runs before hex2bytes, so malformed input is reported as a CryptoException
        // before any decoding is attempted.
        if (!ByteUtil.isHexBytes(encryptedMsg)) {
            throw new CryptoException("Illegal hex data");
        }
        return this.decrypt(key, ByteUtil.hex2bytes(encryptedMsg));
    }

    /**
     * decrypt data
     *
     * @param key          security key for decrypt
     * @param encryptedMsg encrypted msg
     * @return original msg bytes
     * @throws CryptoException if msg or key not valid or error happens while decrypting
     */
    byte[] decrypt(byte[] key, byte[] encryptedMsg) throws CryptoException;
}
