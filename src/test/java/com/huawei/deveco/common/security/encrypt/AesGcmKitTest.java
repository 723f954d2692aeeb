/*
 * Tests the encryption kit in five cases. A password encrypted to hex under a work key stored in a
 * folder decrypts after the key is read again, and two encryptions of the same text differ. A
 * changed hex digit, a key of another length and an unknown kit name must each raise
 * CryptoException.
 */
package com.huawei.deveco.common.security.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.deveco.common.security.exception.CryptoException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class AesGcmKitTest {
    /**
     * 16 bytes, the AES-128 key length.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes();

    @Test
    public void signingPasswordRoundTripsUnderTheStoredWorkKey() throws Exception {
        File dir = Files.createTempDirectory("material").toFile();
        // The first call on the new empty folder creates the key; the second call below must read
        // back the same bytes.
        byte[] workKey = new KeyManager().readOrCreateKey(dir.getPath());
        CryptoKit kit = CryptoKitFactory.getInstance("AES-GCM-128");
        String hex = kit.encrypt2Hex(workKey, "Store1234");
        assertTrue(hex.matches("[0-9a-f]+"));
        // a later session reads the same work key from the material folder
        byte[] again = new KeyManager().readOrCreateKey(dir.getPath());
        assertArrayEquals(workKey, again);
        assertEquals("Store1234", kit.decryptHex2Str(again, hex));
    }

    @Test
    public void eachEncryptionUsesAFreshIv() {
        AesGcmKit kit = new AesGcmKit();
        assertNotEquals(kit.encrypt2Hex(KEY, "secret"), kit.encrypt2Hex(KEY, "secret"));
    }

    @Test(expected = CryptoException.class)
    public void rejectsAlteredCiphertext() {
        AesGcmKit kit = new AesGcmKit();
        char[] hex = kit.encrypt2Hex(KEY, "secret").toCharArray();
        // Swaps the last hex digit between 0 and 1 (any digit other than 0 becomes 0), so one
        // nibble of the text changes and decryption must fail.
        hex[hex.length - 1] = hex[hex.length - 1] == '0' ? '1' : '0';
        kit.decryptHex2Str(KEY, new String(hex));
    }

    @Test(expected = CryptoException.class)
    public void rejectsKeyOfOtherLength() {
        // An 8-byte key is not an AES key length (16, 24 or 32 bytes), so encrypt must raise
        // CryptoException.
        new AesGcmKit().encrypt(new byte[8], new byte[1]);
    }

    @Test(expected = CryptoException.class)
    public void rejectsUnknownKitName() {
        CryptoKitFactory.getInstance("DES");
    }
}
