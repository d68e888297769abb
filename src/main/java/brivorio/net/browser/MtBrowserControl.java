/*
 * Launches the system browser on a URL through one of three routes, chosen in order: a user-named
 * opener command, java.awt.Desktop, and a per-platform command picked from the os.name property.
 * Every failure is printed and swallowed, so callers never see an exception.
 */
package brivorio.net.browser;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Opens a URL in the system's browser: through the opener command that the system property
 * brivorio.net.browser.opener names, else through java.awt.Desktop where it can browse, else
 * through the desktop's opener command (xdg-open, open, or url.dll on Windows).
 */
public class MtBrowserControl {

    public static final String OPENER_PROPERTY = "brivorio.net.browser.opener";

    private MtBrowserControl() {
    }

    /**
     * Opens the URL; a failure is reported on standard error.
     */
    public static void displayURL(String url) {
        try {
            String opener = System.getProperty(OPENER_PROPERTY);
            // Desktop is used only when no opener property is set, so the property always
            // overrides it.
            if (opener == null && Desktop.isDesktopSupported()
                    && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
            String[] cmd;
            // Matching on the lowercased prefix covers names such as "Windows 10" and "Mac OS X";
            // every other system uses xdg-open.
            String os = System.getProperty("os.name").toLowerCase();
            if (opener != null) {
                cmd = new String[] {opener, url};
            } else if (os.startsWith("windows")) {
                cmd = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
            } else if (os.startsWith("mac")) {
                cmd = new String[] {"open", url};
            } else {
                cmd = new String[] {"xdg-open", url};
            }
            // Starts the command without waiting, so a command that runs but fails to open the
            // page is not reported.
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            System.err.println("Could not open " + url + ": " + e.getMessage());
        } catch (Exception e) {
            System.err.println("Could not open " + url + ": " + e);
        }
    }
}
