/*
 * Runs Blame.main end to end against the test server, capturing standard output and error. It
 * points user.home at a temporary directory so the default cache location lands there. One test
 * checks the four lines printed for a folder URL and that the page they name sits under the
 * default location. The other checks that a file URL prints nothing and that no argument prints an
 * exception trace.
 */
package com.borland.blame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlameTest
{
    @TempDir
    Path home;

    /**
     * Both streams are replaced for each test and restored afterwards, so output from one test
     * never reaches another.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private PrintStream oldOut;
    private PrintStream oldErr;
    private String oldHome;

    @BeforeEach
    void capture()
    {
        oldOut = System.out;
        oldErr = System.err;
        oldHome = System.getProperty("user.home");
        // The default cache sits beside the client options file, under the user's home.
        System.setProperty("user.home", home.toString());
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
    }

    @AfterEach
    void restore()
    {
        System.setOut(oldOut);
        System.setErr(oldErr);
        System.setProperty("user.home", oldHome);
    }

    @Test
    void blamesCheckoutProgressInTheFolderAndPrintsWhereThePageIs() throws Exception
    {
        Blame.main(new String[] {TestServer.SRC_URL});

        // \R matches any line break, so the split does not depend on the platform's line
        // separator.
        String[] lines = out.toString().split("\\R");
        assertEquals("compression? : false", lines[0]);
        assertEquals("Starting...", lines[1]);
        assertTrue(lines[2].startsWith("Blame File Location: "), lines[2]);
        assertTrue(lines[3].matches("time to compute: \\d+ms"), lines[3]);
        // The page path is everything after the label on the third line.
        java.io.File page = new java.io.File(lines[2].substring("Blame File Location: ".length()));
        assertTrue(page.toPath().startsWith(BlameCache.getDefaultLocation().toPath()));
        // The 1.1 comment appears in the page with its angle brackets escaped.
        assertTrue(BlameCacheTest.text(page).contains("Fix &lt;loop&gt;"));
    }

    @Test
    void aUrlOfAFileDoesNothingAndNoUrlPrintsTheTrace()
    {
        Blame.main(new String[] {TestServer.SRC_URL + "CheckoutProgress.java"});
        assertEquals("", out.toString());

        Blame.main(new String[0]);
        // main does not throw when given no argument; the ArrayIndexOutOfBoundsException trace
        // goes to standard error instead.
        assertTrue(err.toString().contains("ArrayIndexOutOfBoundsException"), err.toString());
    }
}
