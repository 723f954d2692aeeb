// Stand-in for the Android Studio UI toolkit (adtui); no registry serves it.
package com.android.tools.adtui.validation;

/** Checks a value. */
public interface Validator<T> {
    /** How bad a problem is. */
    enum Severity { OK, INFO, WARNING, ERROR }

    /** The outcome of a check. */
    final class Result {
        public static final Result OK = new Result(Severity.OK, "");

        private final Severity mySeverity;
        private final String myMessage;

        public Result(Severity severity, String message) {
            mySeverity = severity;
            myMessage = message;
        }

        public Severity getSeverity() {
            return mySeverity;
        }

        public String getMessage() {
            return myMessage;
        }
    }

    Result validate(T value);
}
