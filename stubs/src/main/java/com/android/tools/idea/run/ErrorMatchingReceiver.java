// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.android.ddmlib.MultiLineReceiver;
import com.android.tools.idea.run.util.LaunchStatus;

import java.util.regex.Pattern;

/** Collects a shell command's output and notes whether it reported an error. */
public class ErrorMatchingReceiver extends MultiLineReceiver {
    private static final Pattern FAILURE = Pattern.compile("^(Error|Exception|Failure|failed|.*: not found).*",
            Pattern.CASE_INSENSITIVE);

    private final LaunchStatus myLaunchStatus;
    private final StringBuilder myOutput = new StringBuilder();
    private int myErrorType = -1;

    public ErrorMatchingReceiver(LaunchStatus launchStatus) {
        myLaunchStatus = launchStatus;
    }

    @Override
    public void processNewLines(String[] lines) {
        for (String line : lines) {
            myOutput.append(line).append('\n');
            if (FAILURE.matcher(line.trim()).matches()) {
                myErrorType = 1;
            }
        }
    }

    @Override
    public boolean isCancelled() {
        return myLaunchStatus.isLaunchTerminated();
    }

    public StringBuilder getOutput() {
        return myOutput;
    }

    public boolean hasError() {
        return myErrorType >= 0;
    }
}
