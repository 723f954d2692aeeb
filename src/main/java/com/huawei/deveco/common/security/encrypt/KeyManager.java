/*
 * Produces a 16-byte work key that persists under a "material" directory, creating it on first use
 * and reading it back later. On creation, three random components and a random salt are generated.
 * The components, together with the built-in COMPONENT array, are XORed into one value, and PBKDF2
 * stretches that value into a root key. The root key encrypts a random work key with the
 * AES-GCM-128 kit. Components, salt and the encrypted work key go to the fd, ac and ce
 * subdirectories, each file under a random UUID name. Later calls read those files, rederive the
 * root key and decrypt the work key; the root key itself is never written.
 */
package com.huawei.deveco.common.security.encrypt;

import com.huawei.deveco.common.security.exception.CryptoException;
import com.huawei.deveco.common.security.util.ByteUtil;
import com.huawei.deveco.common.security.util.FileUtil;
import com.huawei.deveco.common.security.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * key manager
 */
public class KeyManager {
    /**
     * The minimum number of arrays xorComponents accepts; XOR_OP_COUNT - 1 = 1 also indexes the
     * second operand of the first XOR.
     */
    private static final int XOR_OP_COUNT = 2;
    /**
     * The number of random components written to fd; readComponents separately demands exactly 3
     * entries there, so the two values must change together.
     */
    private static final int COMPONENT_COUNT = 3;
    // work key length
    private static final int KEY_LENGTH = 16;
    // component dir names
    private static final String[] COMPONENT_DIR_NAMES = new String[]{"fd", "ac", "ce"}; // = {component, salt, secret}
    /**
     * PBKDF2 iteration count; changing it derives a different root key, so material already on
     * disk could no longer be decrypted.
     */
    private static final int ITERATE_COUNT = 10000;
    // internalComponent
    private static final byte[] COMPONENT = new byte[]{
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0,
        0
    };
    // material dir name
    private static final String ROOT_FOLDER = "material";
    // cryptoKit
    private final CryptoKit cryptoKit;

    /**
     * Every key this instance generates or reads passes through the AES-GCM-128 kit, so stored
     * material can only be read back with that same kit.
     */
    public KeyManager() {
        this.cryptoKit = CryptoKitFactory.getInstance("AES-GCM-128");
    }

    /**
     * read or create key from material dir
     *
     * @param materialDir material root dir
     * @return work key
     */
    public byte[] readOrCreateKey(final String materialDir) {
        // Null and empty paths are rejected before the filesystem is touched.
        if (StringUtil.isEmpty(materialDir)) {
            throw new IllegalArgumentException("MaterialDir should not be empty");
        }

        // For example, materialDir "/data" becomes "/data" plus the separator plus "material".
        final String rootMaterial = materialDir + File.separator + ROOT_FOLDER;
        final File rootDir = checkOrCreateDirIfNecessary(rootMaterial);

        // Only the entry count is checked. No entries means a first run, and exactly three (fd,
        // ac, ce) means existing material. Any other count, such as one or two entries left by an
        // interrupted write, is reported as damage rather than overwritten. A null from listFiles
        // is treated like an empty directory.
        File[] componentFiles = rootDir.listFiles();
        if (componentFiles == null || componentFiles.length == 0) {
            return generateKey(rootDir);
        } else if (componentFiles.length == COMPONENT_DIR_NAMES.length) {
            // after check, read key
            return readKey(rootDir);
        } else {
            throw new IllegalStateException(
                String.format(Locale.ENGLISH, "Component in the [%s] dir has been damaged!", rootDir.getName()));
        }
    }

    /**
     * Returns an existing directory unchanged and creates a missing one along with its parents. It
     * throws when the path is a regular file or when mkdirs fails.
     */
    private File checkOrCreateDirIfNecessary(final String materialDir) {
        final File rootDir = new File(materialDir);
        if (rootDir.isDirectory()) {
            return rootDir;
        }
        if (!rootDir.exists()) {
            if (rootDir.mkdirs()) {
                return rootDir;
            } else {
                throw new IllegalStateException("Create [material] dir failed.");
            }
        }
        // not dir
        throw new IllegalStateException("File [material] should be a directory!");
    }

    /**
     * generate root key, then write key components, salt (for pbkdf2) and encrypted work material to disk.
     *
     * @param rootDir material root dir
     * @return work material/key
     * @throws IllegalStateException throw if generate material failed
     */
    private byte[] generateKey(final File rootDir) {
        final SecureRandom secureRandom = new SecureRandom();
        // generate key components
        final List<byte[]> components = generateComponents(secureRandom);
        final byte[] salt = generateBytes(secureRandom);
        try {
            // get root key from combined components
            final byte[] rootKey = deriveRootKey(components, salt);
            // generate work key material
            final byte[] workKey = generateBytes(secureRandom);
            // Only this ciphertext reaches disk; its length depends on the kit, while workKey
            // itself is returned to the caller and never stored.
            final byte[] workKeyMaterial = cryptoKit.encrypt(rootKey, workKey);

            // save components, salt and kek encrypted work material for later use
            saveComponents(rootDir, components);
            saveSalt(rootDir, salt);
            saveWorkMaterial(rootDir, workKeyMaterial);
            return workKey;
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | CryptoException | IOException e) {
            // Every checked failure becomes the same unchecked exception, so callers only need to
            // handle IllegalStateException.
            throw new IllegalStateException("generate material failed");
        }
    }

    /**
     * write components to rootDir/fd dir
     *
     * @param rootDir    material root dir
     * @param components key components set
     * @throws IOException throw if write failed, and some file may be created already
     */
    private void saveComponents(final File rootDir, final List<byte[]> components) throws IOException {
        // Component i goes to fd/i/<uuid>, for example fd/1/ followed by 32 hex characters;
        // readBytes later expects exactly one file in each index directory.
        for (int i = 0; i < components.size(); i++) {
            final File componentFile = new File(rootDir, COMPONENT_DIR_NAMES[0] + File.separator + i);
            saveBytes(assembleFile(componentFile), components.get(i));
        }
    }

    /**
     * write salt to rootDir/ac/ dir
     *
     * @param rootDir material root dir
     * @param salt    salt
     * @throws IOException throw if write failed
     */
    private void saveSalt(final File rootDir, final byte[] salt) throws IOException {
        // The salt is written as the single file inside ac, which is where readSalt looks for it.
        final File saltFile = new File(rootDir, COMPONENT_DIR_NAMES[1]);

        saveBytes(assembleFile(saltFile), salt);
    }

    /**
     * write encrypted work material to rootDir/ce/ dir
     *
     * @param rootDir         material root dir
     * @param workKeyMaterial encrypted work material
     * @throws IOException throw if write failed
     */
    private void saveWorkMaterial(final File rootDir, final byte[] workKeyMaterial) throws IOException {
        // The encrypted work key is written as the single file inside ce, the layout
        // readWorkMaterial expects.
        final File componentFile = new File(rootDir, COMPONENT_DIR_NAMES[2]);

        saveBytes(assembleFile(componentFile), workKeyMaterial);
    }

    /**
     * create a file in the dir
     *
     * @param file dir
     * @return new file to save data
     */
    private File assembleFile(final File file) {
        // The argument is used as a directory and a fresh UUID name is placed inside it;
        // FileUtil.writeBytes creates that directory if it is missing.
        return new File(file, generateFileName());
    }

    /**
     * generate a uuid for new file
     *
     * @return uuid
     */
    private String generateFileName() {
        // A random UUID without its four dashes, which leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * save data to the component file
     */
    private void saveBytes(final File componentDir, final byte[] bytes) throws IOException {
        FileUtil.writeBytes(componentDir, bytes);
    }

    /**
     * The list is copied before COMPONENT is appended, so the caller's list, which saveComponents
     * writes out, never contains the built-in array, and COMPONENT never reaches disk.
     */
    private List<byte[]> getFullComponents(final List<byte[]> components) {
        final List<byte[]> fullComponents = new ArrayList<>(components);
        fullComponents.add(COMPONENT);
        return fullComponents;
    }

    /**
     * derive root key from key components and salt
     *
     * @param components key components
     * @param salt       salt for pbkdf2
     * @return root key
     * @throws NoSuchAlgorithmException if pbkdf2 algorithm not supported in current system
     */
    private byte[] deriveRootKey(final List<byte[]> components, final byte[] salt) throws NoSuchAlgorithmException,
        InvalidKeySpecException {
        final List<byte[]> fullComponents = getFullComponents(components);
        // All components are XORed into one 16-byte value and converted to chars, because
        // PBEKeySpec takes its password as a char array.
        final char[] finalComponent = ByteUtil.bytes2chars(xorComponents(fullComponents));
        // KEY_LENGTH * 8 = 128 bits, so the derived root key is 16 bytes long.
        final PBEKeySpec spec = new PBEKeySpec(finalComponent, salt, ITERATE_COUNT, KEY_LENGTH * 8);

        // Throws NoSuchAlgorithmException when the runtime provides no PBKDF2WithHmacSHA256.
        final SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        final byte[] key = skf.generateSecret(spec).getEncoded();

        return key;
    }

    /**
     * With four arrays a, b, c, d the loop computes ((a^b)^c)^d. XOR is commutative, so the order
     * in which listFiles returns the component directories on read does not change the result.
     */
    private byte[] xorComponents(final List<byte[]> components) {
        checkComponents(components);
        byte[] result = ByteUtil.xor(components.get(0), components.get(XOR_OP_COUNT - 1));
        for (int i = 2, componentsSize = components.size(); i < componentsSize; i++) {
            result = ByteUtil.xor(result, components.get(i));
        }
        return result;
    }

    /**
     * Every array, COMPONENT included, must be exactly KEY_LENGTH bytes. A truncated component
     * file therefore fails here with IllegalStateException, which readKey does not convert.
     */
    private void checkComponents(final List<byte[]> components) {
        final int componentsSize = components.size();
        if (componentsSize < XOR_OP_COUNT) {
            throw new IllegalStateException("Components needs at least " + XOR_OP_COUNT);
        }
        for (byte[] bytes : components) {
            if (bytes.length != KEY_LENGTH) {
                throw new IllegalStateException("Components length is not same!");
            }
        }
    }

    /**
     * generate key material components randomly
     *
     * @param secureRandom SecureRandom instance
     * @return result
     */
    private List<byte[]> generateComponents(final SecureRandom secureRandom) {
        final List<byte[]> components = new ArrayList<>();
        for (int i = 0; i < COMPONENT_COUNT; i++) {
            components.add(generateBytes(secureRandom));
        }
        return components;
    }

    private byte[] generateBytes(final SecureRandom secureRandom) {
        // 16 random bytes, used alike for each component, for the salt and for the work key.
        final byte[] bytes = new byte[KEY_LENGTH];
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    /**
     * read components from rootDir/fd dir, salt from ac dir and decrypt encrypted work material from ce dir
     *
     * @param rootDir material root dir
     * @return work key
     * @throws IllegalStateException throw if read material failed
     */
    private byte[] readKey(final File rootDir) {
        // The same components and salt reproduce the root key that encrypted ce. Structural
        // problems such as a missing fd or wrong file counts throw IllegalStateException with
        // their own messages; only checked exceptions are replaced here.
        try {
            final List<byte[]> components = readComponents(rootDir);
            final byte[] salt = readSalt(rootDir);

            final byte[] rootKey = deriveRootKey(components, salt);
            final byte[] workMaterial = readWorkMaterial(rootDir);
            return cryptoKit.decrypt(rootKey, workMaterial);
        } catch (IOException | NoSuchAlgorithmException | InvalidKeySpecException | CryptoException e) {
            throw new IllegalStateException("Read Material failed!");
        }
    }

    /**
     * read key components from fd dir
     *
     * @param rootDir material root dir
     * @return key component
     * @throws IOException throw if read failed
     */
    private List<byte[]> readComponents(final File rootDir) throws IOException {
        final File componentRootDir = new File(rootDir, COMPONENT_DIR_NAMES[0]);
        if (!componentRootDir.exists()) {
            throw new IllegalStateException("Material not found!");
        }
        final File[] componentDirs = componentRootDir.listFiles();
        // Exactly three component directories are required, matching COMPONENT_COUNT on write.
        if (componentDirs == null || componentDirs.length != 3) {
            throw new IllegalStateException("Components state is illegal!");
        }
        final List<byte[]> components = new ArrayList<>();
        for (File dir : componentDirs) {
            components.add(readBytes(dir));
        }
        return components;
    }

    /**
     * read salt from ac dir
     *
     * @param rootDir material root dir
     * @return saved salt
     * @throws IOException if throw read failed
     */
    private byte[] readSalt(final File rootDir) throws IOException {
        return readBytes(new File(rootDir, COMPONENT_DIR_NAMES[1]));
    }

    /**
     * read work material from ce dir
     *
     * @param rootDir material root dir
     * @return saved material
     * @throws IOException if read failed
     */
    private byte[] readWorkMaterial(final File rootDir) throws IOException {
        return readBytes(new File(rootDir, COMPONENT_DIR_NAMES[2]));
    }

    /**
     * read component data
     *
     * @param componentDir component dir
     * @return component data
     * @throws IOException if read failed
     */
    private byte[] readBytes(final File componentDir) throws IOException {
        // fd/i, ac and ce must each hold exactly one file; any extra file makes the material
        // unreadable.
        final File[] component = componentDir.listFiles();
        if (component == null || component.length != 1) {
            throw new IllegalStateException("Sub component state is illegal!");
        }
        return FileUtil.readFileBytes(component[0]);
    }

}
