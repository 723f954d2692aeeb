// Stand-in for the Android Studio plug-in API (com.android.tools.idea.gradle.parser); no registry serves it.
package com.android.tools.idea.gradle.parser;

/** One statement of a build script block, as a value (a dependency, or a statement kept as it is). */
public abstract class BuildFileStatement {
    /** The statement as Groovy text. */
    public abstract String getGroovyText();

    /** A statement not understood: kept as its text. */
    public static BuildFileStatement unparsed(String text) {
        return new BuildFileStatement() {
            @Override
            public String getGroovyText() {
                return text;
            }

            @Override
            public boolean equals(Object other) {
                return other instanceof BuildFileStatement && getClass() == other.getClass()
                        && text.equals(((BuildFileStatement) other).getGroovyText());
            }

            @Override
            public int hashCode() {
                return text.hashCode();
            }
        };
    }

    @Override
    public String toString() {
        return getGroovyText();
    }
}
