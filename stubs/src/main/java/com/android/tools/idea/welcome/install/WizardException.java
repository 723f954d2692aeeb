// Stand-in for the Android Studio plug-in API (com.android.tools.idea.welcome.install); no registry serves it.
package com.android.tools.idea.welcome.install;

/** A failure of a set-up step, with a message for the user. */
public class WizardException extends Exception {
    public WizardException(String message) {
        super(message);
    }

    public WizardException(String message, Throwable cause) {
        super(message, cause);
    }
}
