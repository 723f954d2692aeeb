// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.List;

/** Keeps the text a process handler printed, so that it can be printed again to another handler. */
public class AndroidProcessText {
    private static final Key<AndroidProcessText> KEY = Key.create("ANDROID_PROCESS_TEXT");

    private final List<Object[]> myFragments = new ArrayList<>();

    private AndroidProcessText(ProcessHandler handler) {
        handler.addProcessListener(new ProcessAdapter() {
            @Override
            public void onTextAvailable(ProcessEvent event, Key outputType) {
                synchronized (myFragments) {
                    myFragments.add(new Object[] {event.getText(), outputType});
                }
            }
        });
    }

    public static void attach(ProcessHandler handler) {
        if (handler.getUserData(KEY) == null) {
            handler.putUserData(KEY, new AndroidProcessText(handler));
        }
    }

    public static AndroidProcessText get(ProcessHandler handler) {
        return handler == null ? null : handler.getUserData(KEY);
    }

    public void printTo(ProcessHandler handler) {
        synchronized (myFragments) {
            for (Object[] fragment : myFragments) {
                handler.notifyTextAvailable((String) fragment[0], (Key<?>) fragment[1]);
            }
        }
    }
}
