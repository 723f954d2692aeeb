// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

/** A problem found in a run configuration. */
public final class ValidationError implements Comparable<ValidationError> {
    /** How bad the problem is. */
    public enum Severity { FATAL, ERROR, WARNING, INFO }

    private final Severity mySeverity;
    private final String myMessage;

    private ValidationError(Severity severity, String message) {
        mySeverity = severity;
        myMessage = message;
    }

    public static ValidationError fatal(String message) {
        return new ValidationError(Severity.FATAL, message);
    }

    public static ValidationError warning(String message) {
        return new ValidationError(Severity.WARNING, message);
    }

    public Severity getSeverity() {
        return mySeverity;
    }

    public String getMessage() {
        return myMessage;
    }

    @Override
    public int compareTo(ValidationError other) {
        return mySeverity.compareTo(other.mySeverity);
    }
}
