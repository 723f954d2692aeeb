package com.huawei.deveco.common.grs.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Aes cbc tool class
 */
public final class AesCbcUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(AesCbcUtil.class);
    private static final String EMPTY_STR = "";
    private static final Charset UTF_8 = StandardCharsets.UTF_8;

    /**
     * CBC encryption processing
     * <p>
     * The encryption result (hex) is the IV value+hex value after encryption. The processed string length is 32
     * + length of the hex encrypted string.
     * <p>
     * The iv value is generated from the random value. The operation procedure is as follows:
     * <ol>
     *     <li>The hexadecimal string of the newly generated 16-byte initial vector is called IV.</li>
     *     <li>Encrypt the content using AES/CBC. The result is called Content.</li>
     *     <li>Returns Iv+Content.</li>
     * </ol>
     *
     * @param key     key used for encryption
     * @param content key to be processed
     * @return encrypted contents
     */
    public static String encrypt(String key, String content) {
        Objects.requireNonNull(key, "key should not be null");
        Objects.requireNonNull(content, "content should not be null");

        try {
            return encrypt(HexUtil.hexString2ByteArray(key), generateRandomIv(), content.getBytes(UTF_8.name()));
        } catch (UnsupportedEncodingException e) {
            LOGGER.info("Aes Unsupported Encoding Exception : utf-8");
            return EMPTY_STR;
        }
    }

    private static String encrypt(byte[] key, byte[] iv, byte[] text) {
        if (isByteEmpty(key) || isByteEmpty(iv) || isByteEmpty(text)) {
            return EMPTY_STR;
        }
        byte[] encryptedByteData = encryptByte(key, iv, text);
        if (isByteEmpty(encryptedByteData)) {
            return EMPTY_STR;
        }
        return HexUtil.byteArray2HexString(iv) + HexUtil.byteArray2HexString(encryptedByteData);
    }

    private static byte[] encryptByte(byte[] key, byte[] iv, byte[] dataBytes) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(dataBytes);
        } catch (NoSuchAlgorithmException e) {
            LOGGER.warn("Aes aesEncrypt(): getInstance - No such algorithm,transformation");
        } catch (InvalidKeyException e) {
            LOGGER.warn("Aes aesEncrypt(): init - Invalid key!");
        } catch (InvalidAlgorithmParameterException e) {
            LOGGER.warn("Aes aesEncrypt(): init - Invalid algorithm parameters !");
        } catch (NoSuchPaddingException e) {
            LOGGER.warn("Aes aesEncrypt(): No such filling parameters ");
        } catch (BadPaddingException e) {
            LOGGER.warn("Aes aesEncrypt(): False filling parameters!");
        } catch (IllegalBlockSizeException e) {
            LOGGER.warn("Aes aesEncrypt(): doFinal - The provided block is not filled with");
        }
        return new byte[0];
    }

    /**
     * CBC uses the key to decrypt the encrypted content.
     * <p>
     * The first 32 hex characters of the content are used as IV. Then, use AES CBC with the key to decrypt.
     *
     * @param key     key used for decryption
     * @param content contents to be decrypted
     * @return decrypted plaintext
     */
    public static String decrypt(String key, String content) {
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(content)) {
            LOGGER.warn("Aes decrypt: content or key is empty");
            return EMPTY_STR;
        }
        if (content.length() < 32) {
            return EMPTY_STR;
        }
        String ivStr = content.substring(0, 32);
        String encryptedMsg = content.substring(32);
        return decrypt(HexUtil.hexString2ByteArray(key), HexUtil.hexString2ByteArray(ivStr),
            HexUtil.hexString2ByteArray(encryptedMsg));
    }

    private static String decrypt(byte[] key, byte[] iv, byte[] encryptedText) {
        if (isByteEmpty(key) || isByteEmpty(iv) || isByteEmpty(encryptedText)) {
            LOGGER.warn("Aes decrypt: parameter should not be null");
            return EMPTY_STR;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            IvParameterSpec ivParam = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParam);
            byte[] decrypted = cipher.doFinal(encryptedText);
            return new String(decrypted, UTF_8);
        } catch (NoSuchAlgorithmException e) {
            LOGGER.warn("Aes aesDecrypt(): getInstance - No such algorithm,transformation");
        } catch (InvalidKeyException e) {
            LOGGER.warn("Aes aesDecrypt(): init - Invalid key!");
        } catch (InvalidAlgorithmParameterException e) {
            LOGGER.warn("Aes aesDecrypt(): init - Invalid algorithm parameters !");
        } catch (NoSuchPaddingException e) {
            LOGGER.warn("Aes aesDecrypt():  No such filling parameters ");
        } catch (BadPaddingException e) {
            LOGGER.warn("Aes aesDecrypt(): False filling parameters!");
        } catch (IllegalBlockSizeException e) {
            LOGGER.warn("Aes aesDecrypt(): doFinal - The provided block is not filled with");
        }
        return EMPTY_STR;
    }

    private static boolean isByteEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    private static byte[] generateRandomIv() {
        SecureRandom random = new SecureRandom();
        byte[] ivParameter = new byte[16];
        random.nextBytes(ivParameter);
        return ivParameter;
    }
}
