/*
 * Stand-in for the IntelliJ Platform host program: one command of the host launcher (see HostLauncher).
 */
package host;

import java.io.PrintStream;

public interface HostCommand {
    /** Runs the command on the booted host; returns the exit status. */
    int run(HostLauncher host, String[] args, PrintStream out) throws Exception;
}
