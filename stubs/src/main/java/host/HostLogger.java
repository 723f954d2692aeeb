/*
 * Stand-in for the IntelliJ Platform host program: its logger. As in the IDE, an error is logged (to standard
 * error, one line) and the code goes on; the core's default logger throws instead.
 */
package host;

import com.intellij.openapi.diagnostic.DefaultLogger;

public final class HostLogger extends DefaultLogger {
    private final String category;

    public HostLogger(String category) {
        super(category);
        this.category = category;
    }

    @Override
    public void error(String message, Throwable t, String... details) {
        if (category.endsWith("IconLoader")) {
            return; // the platform's own icons are not in this host
        }
        System.err.println("ERROR [" + category + "] " + message
            + (t == null || String.valueOf(message).equals(t.getMessage()) ? "" : ": " + t));
    }
}
