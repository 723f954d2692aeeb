package com.huawei.ideacpp.psi.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AccessAndOperatorRulesTest {
    @Test
    public void aViewerSeesSectionsUpToItsOwnLevel() {
        assertTrue(AccessSpecifier.PRIVATE.canSee(AccessSpecifier.PROTECTED));
        assertTrue(AccessSpecifier.PROTECTED.canSee(AccessSpecifier.PUBLIC));
        assertFalse(AccessSpecifier.PROTECTED.canSee(AccessSpecifier.PRIVATE));
        assertFalse(AccessSpecifier.PUBLIC.canSee(AccessSpecifier.PROTECTED));
    }

    @Test
    public void goingIntoABaseKeepsTheLaxerLevel() {
        // from inside a class its base's protected members are seen, from outside only the public ones
        assertEquals(AccessSpecifier.PROTECTED, AccessSpecifier.PRIVATE.laxest(AccessSpecifier.PROTECTED));
        assertEquals(AccessSpecifier.PUBLIC, AccessSpecifier.PUBLIC.laxest(AccessSpecifier.PROTECTED));
    }

    @Test
    public void anOperatorFunctionNameGivesItsOperator() {
        assertEquals("+=", OverloadableOperator.getOverloadedOperator("operator+="));
        assertEquals("[]", OverloadableOperator.getOverloadedOperator("operator [ ]"));
        assertEquals("new", OverloadableOperator.getOverloadedOperator("operator new"));
        assertNull(OverloadableOperator.getOverloadedOperator("operator$"));
        assertNull(OverloadableOperator.getOverloadedOperator("operand"));
        assertNull(OverloadableOperator.getOverloadedOperator("plus"));
    }
}
