// Stand-in for the Groovy plug-in's PSI (org.jetbrains.plugins.groovy; not in Debian's 183 jars, no registry serves it): a light, editable tree of a build script.
package org.jetbrains.plugins.groovy.lang.psi.impl;

/** A string, number, boolean or null literal: one token. */
public class GrLiteralImpl extends GrNode {
    /** The value: a String (escapes resolved), an Integer, Long or Double, a Boolean, or null. */
    public Object getValue() {
        String text = getText();
        GrNode token = (GrNode) getFirstChild();
        if (token != null && token.getKind() == Kind.STRING) {
            return GrTreeParser.unquote(text);
        }
        if ("true".equals(text) || "false".equals(text)) {
            return Boolean.valueOf(text);
        }
        if ("null".equals(text)) {
            return null;
        }
        String number = text.replaceAll("[lLgGiIdDfF]$", "");
        try {
            if (number.contains(".") || number.contains("e") || number.contains("E")) {
                return Double.valueOf(number);
            }
            long value = Long.parseLong(number);
            if (value == (int) value) {
                return Integer.valueOf((int) value);
            }
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return text;
        }
    }
}
