/*
 * Rebuilds a key as a char array from resource files on the classpath. loadKey XORs three
 * hex-encoded component resources into a password. It then derives a root key from that password
 * and a hex-encoded salt through EncryptUtil, and decrypts the DATA resource with AES-CBC under
 * the root key. Any failure along the way surfaces as an IllegalStateException with the cause
 * attached.
 */
package com.huawei.deveco.common.grs;

import com.huawei.deveco.common.grs.util.AesCbcUtil;
import com.huawei.deveco.common.grs.util.EncryptUtil;
import com.huawei.deveco.common.grs.util.HexUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Trust load
 *
 */
class TrustStoreMaterial {
    private static final Logger LOGGER = LoggerFactory.getLogger(TrustStoreMaterial.class);
    /**
     * Sets only the initial capacity of the builder in loadString; it does not limit how much is
     * read.
     */
    private static final int KEY_LENGTH = 32;

    private static final String RES = "res";
    private static final String COMPONENT_ONE = "res/jk/c71";
    private static final String COMPONENT_TWO = "res/bk/be7";
    private static final String COMPONENT_THREE = "res/tg/b09";
    private static final String SALT = "res/ac/c0f";
    private static final String DATA = "res/ec/fb8";

    /**
     * 加载密钥
     *
     * @return 密钥
     */
    public char[] loadKey() {
        // The derivation needs the combined password and salt, and the decryption needs the
        // derived root key, so the steps must run in this order. Checked crypto exceptions and
        // IllegalStateException are rewrapped with one message, keeping the original as the cause.
        try {
            char[] component = loadComponent();
            byte[] componentSalt = HexUtil.hexString2ByteArray(loadString(SALT));
            String trustMaterial = loadString(DATA);
            String rootKey = EncryptUtil.pBKDFEncrypt(component, componentSalt);
            String trustKey = AesCbcUtil.decrypt(rootKey, trustMaterial);
            return trustKey.toCharArray();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | IllegalStateException e) {
            throw new IllegalStateException("Load trust material failed", e);
        }
    }

    private char[] loadComponent() {
        String certificateComponentOne = loadString(COMPONENT_ONE);
        String certificateComponentTwo = loadString(COMPONENT_TWO);
        String certificateComponentThree = loadString(COMPONENT_THREE);
        return combinedComponents(certificateComponentOne, certificateComponentTwo,
                certificateComponentThree);
    }

    private String loadString(String materialPath) {
        StringBuilder sb = new StringBuilder(KEY_LENGTH);
        // Lines are concatenated without separators, so a hex value split across lines reads as
        // one string. An IOException is logged and whatever was read so far is returned.
        try (InputStream ins = this.getClass().getClassLoader().getResourceAsStream(materialPath);
             InputStreamReader reader = new InputStreamReader(ins, StandardCharsets.UTF_8);
             BufferedReader bufferedReader = new BufferedReader(reader)) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            LOGGER.error("load string failed");
        }
        return sb.toString();
    }

    private char[] combinedComponents(String oneString, String twoString, String threeString) {
        byte[] bytesA = HexUtil.hexString2ByteArray(oneString);
        byte[] bytesB = HexUtil.hexString2ByteArray(twoString);
        byte[] bytesC = HexUtil.hexString2ByteArray(threeString);
        // The XOR indexes all three arrays by the first one's length, so unequal lengths are
        // rejected up front.
        if (!checkLength(bytesA, bytesB, bytesC)) {
            throw new IllegalStateException("combined component failed");
        }
        int len = bytesA.length;
        byte[] combined = new byte[len];
        for (int i = 0; i < len; i++) {
            // Each output byte is the XOR of the three bytes at the same index; for example 0x0F ^
            // 0xF0 ^ 0x33 = 0xCC.
            combined[i] = (byte) (bytesA[i] ^ bytesB[i] ^ bytesC[i]);
        }
        // The combined bytes are decoded as UTF-8 to form the password characters passed to the
        // key derivation.
        return new String(combined, StandardCharsets.UTF_8).toCharArray();
    }

    private boolean checkLength(byte[] bytesA, byte[] bytesB, byte[] bytesC) {
        if (bytesA.length != bytesB.length) {
            return false;
        }
        if (bytesA.length != bytesC.length) {
            return false;
        }
        return true;
    }

}
