// Stand-in for the IntelliJ JavaScript debugger's value kinds (org.jetbrains.debugger.values, script-debugger backend, not in Debian's 183 jars).
package org.jetbrains.debugger.values;

/** The kind of a script value; object kinds can have children. */
public enum ValueType {
    OBJECT(true),
    NUMBER,
    STRING,
    FUNCTION(true),
    BOOLEAN,
    ARRAY(true),
    NODE(true),
    UNDEFINED,
    NULL,
    SYMBOL,
    BIGINT;

    private final boolean objectType;

    ValueType() {
        this(false);
    }

    ValueType(boolean objectType) {
        this.objectType = objectType;
    }

    public boolean isObjectType() {
        return objectType;
    }
}
