// Stand-in for JCEF (Java Chromium Embedded Framework, org.cef; no registry serves it): a plain Swing view in place of the browser engine.
package org.cef;

/** Start-up settings of the browser engine. */
public class CefSettings {
    public String log_file;
    public boolean command_line_args_disabled;
    public boolean windowless_rendering_enabled = true;
}
