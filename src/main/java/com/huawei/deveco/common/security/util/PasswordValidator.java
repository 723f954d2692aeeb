/*
 * Checks password strength with a bitmask built over the characters. Bit 0 marks a character
 * outside the accepted classes, and bits 1 to 4 mark digits, lowercase, uppercase and special
 * characters. A password passes when it has at least 8 characters, no rejected character and at
 * least two of the four classes. One overload collects localized messages in a list and reports a
 * boolean; the other throws SecurityException at the first failure.
 */
package com.huawei.deveco.common.security.util;

import com.huawei.deveco.common.security.message.SecurityBundle;

import java.util.List;
import java.util.Optional;

/**
 * password validator
 */
public class PasswordValidator {
    private static final int MIN_LENGTH = 8;
    // minimum count of digit, lowercase, uppercase and special char types
    private static final int MIN_NUM_CHAR_TYPE = 2;

    private PasswordValidator() {
    }

    /**
     * check password strength and collect message if specified
     *
     * @param password password to check
     * @param msg      error messages
     * @return password passed or not
     */
    public static boolean checkPasswordStrength(final char[] password,
            final List<String> msg) {
        // msg may be null, in which case the checks still run but no messages are collected.
        final Optional<List<String>> opMsg = Optional.ofNullable(msg);
        if (password == null || password.length < MIN_LENGTH) {
            opMsg.ifPresent(message -> message.add(SecurityBundle.message("incorrect.password.length")));
            // A length failure returns at once, so no other message is added alongside it.
            return false;
        }
        final int charTypes = countCharType(password);
        boolean isPassed = true;
        // Both remaining checks always run, so up to two messages can be added for one password.
        if ((charTypes & 0x01) == 1) {
            isPassed = false;
            opMsg.ifPresent(message -> message.add(SecurityBundle.message("incorrect.password.other")));
        }
        if (countValidCharType(charTypes) < MIN_NUM_CHAR_TYPE) {
            isPassed = false;
            opMsg.ifPresent(message -> message.add(SecurityBundle.message("incorrect.password.strength")));
        }
        return isPassed;
    }

    /**
     * check password strength by throwing error
     *
     * @param password password to check
     * @throws SecurityException exception to indicate whether the password fails the check or not
     */
    public static void checkPasswordStrength(final char[] password) throws SecurityException {
        if (password == null || password.length < MIN_LENGTH) {
            throw new SecurityException(SecurityBundle.message("incorrect.password.length"));
        }
        final int charTypes = countCharType(password);
        // The checks run in the same order as in the list overload, but only the first failure is
        // reported.
        if ((charTypes & 0x01) == 1) {
            throw new SecurityException(SecurityBundle.message("incorrect.password.other"));
        }
        if (countValidCharType(charTypes) < MIN_NUM_CHAR_TYPE) {
            throw new SecurityException(SecurityBundle.message("incorrect.password.strength"));
        }
    }

    /**
     * count how many types of character in the charTypes
     * for example: 0000 0010 means only digital char, return 1
     * 0000 1110 mean digital, lowercase, uppercase exist, return 3
     *
     * @param charTypes a int
     * @return type count
     */
    private static int countValidCharType(final int charTypes) {
        int count = 0;
        // Starting from charTypes >> 1 drops the bit-0 flag before counting. For example, 0x1E
        // (0001 1110) shifts to 0x0F, which counts 4.
        for (int i = charTypes >> 1; i > 0; i = i >> 1) {
            count += i & 1;
        }
        return count;
    }

    /**
     * get char types
     * index1 other char
     * index2 digit
     * index3 lower case
     * index4 upper case
     * index5 special char
     *
     * @param password char array
     * @return char types
     */
    private static int countCharType(final char[] password) {
        int i = 0;
        for (char ch : password) {
            // Character.isDigit, isLowerCase and isUpperCase also accept non-ASCII Unicode digits
            // and letters.
            if (Character.isDigit(ch)) {
                i |= 0x02;
            } else if (Character.isLowerCase(ch)) {
                i |= 0x04;
            } else if (Character.isUpperCase(ch)) {
                i |= 0x08;
            } else if (isSpecialChar(ch)) {
                i |= 0x10;
            } else {
                // Stops at the first rejected character, so classes after it are not recorded; for
                // "Abc\t1234" the result is 0x0C | 0x1, and callers fail on bit 0 either way.
                return i | 0x1;
            }
        }
        return i;
    }

    /**
     * check special chars contain ch
     *
     * @param ch check char
     * @return ch is a special char
     */
    private static boolean isSpecialChar(final char ch) {
        // Includes the space character; tabs and other unlisted symbols fall through to the
        // rejected case.
        final String specialChars = "`~!@#$%^&*()-_=+\\|[{}];:'\",<.>/? ";
        return specialChars.contains(String.valueOf(ch));
    }
}
