/*
 * Tests the password rules in two forms. The throwing form raises SecurityException, whose message
 * is the bundle text for the broken rule. The list form returns false and adds a message for each
 * broken rule to the list.
 */
package com.huawei.deveco.common.security.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.huawei.deveco.common.security.message.SecurityBundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PasswordValidatorTest {
    @Test
    public void acceptsEightCharactersOfTwoKinds() throws SecurityException {
        // Both are eight characters long and mix at least two kinds of character; the second
        // includes a space.
        PasswordValidator.checkPasswordStrength("abcd1234".toCharArray());
        PasswordValidator.checkPasswordStrength("ABCD efg".toCharArray());
    }

    @Test
    public void rejectsShortPassword() {
        // Seven characters of four kinds, so only length is wrong.
        assertRejected("Ab1!xyz", "incorrect.password.length");
    }

    @Test
    public void rejectsOneKindOfCharacter() {
        assertRejected("abcdefghij", "incorrect.password.strength");
    }

    @Test
    public void rejectsCharacterOutsideTheClasses() {
        // Long enough and of two kinds, but the tab belongs to none of the accepted kinds.
        assertRejected("abcd1234\t", "incorrect.password.other");
    }

    @Test
    public void listFormCollectsEveryFailure() {
        List<String> messages = new ArrayList<>();
        // Eight characters: seven a and a euro sign give one kind only plus a character outside
        // the kinds, so two messages; a passing password may be checked with a null list.
        assertFalse(PasswordValidator.checkPasswordStrength("aaaaaaa\u20ac".toCharArray(), messages));
        assertEquals(2, messages.size());
        assertTrue(PasswordValidator.checkPasswordStrength("Abcdefgh".toCharArray(), null));
    }

    /**
     * Compares the whole message with the bundle text for the key, so a change in the bundle
     * wording does not break the test.
     */
    private static void assertRejected(String password, String key) {
        try {
            PasswordValidator.checkPasswordStrength(password.toCharArray());
            fail("accepted " + password);
        } catch (SecurityException e) {
            assertEquals(SecurityBundle.message(key), e.getMessage());
        }
    }
}
