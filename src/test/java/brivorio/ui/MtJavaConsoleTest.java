/*
 * Checks that constructing an MtJavaConsole redirects System.out and System.err into its own
 * buffers. The finally block puts the real streams back, so later tests still print to the
 * terminal.
 */
package brivorio.ui;

import static org.junit.Assert.assertEquals;

import java.io.PrintStream;

import org.junit.Test;

import brivorio.ui.console.MtJavaConsole;

public class MtJavaConsoleTest {

    @Test
    public void consoleCapturesOutputAndErrors() throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        try {
            MtJavaConsole console = new MtJavaConsole();
            System.out.println("to the console");
            System.err.println("an error");
            assertEquals("to the console\n", console.getOutputMessages().toString());
            assertEquals("an error\n", console.getErrorMessages().toString());
            console.clear();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
    }
}
