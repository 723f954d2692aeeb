/*
 * Lets a keyword node report which access keyword it spells and turns that answer into an
 * AccessSpecifier.
 */
package com.huawei.ideacpp.psi.query;

/**
 * 访问说明符关键字（public/protected/private）
 */
public interface AccessSpecifierTokenTypes {
    boolean isPublic();

    boolean isProtected();

    boolean isPrivate();

    /**
     * Public is checked first, then protected; any other answer, including false from all three
     * flags, becomes PRIVATE.
     */
    default AccessSpecifier getAccessSpecifier() {
        if (isPublic()) {
            return AccessSpecifier.PUBLIC;
        }
        return isProtected() ? AccessSpecifier.PROTECTED : AccessSpecifier.PRIVATE;
    }
}
