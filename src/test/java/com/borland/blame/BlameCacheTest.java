/*
 * Tests the blame cache against the test server's file. It checks which revision each line is
 * credited to, for both the newest and an older revision, and that a second blame in the same
 * directory leaves the edit-list files from the first one untouched. It also covers how the null
 * revision's contents are stored, that cancelling from another thread makes computeBlame return
 * null, and how a page path is handed to the browser launcher. Every test builds its BlameCache on
 * a fresh JUnit temporary directory, so the diffs and html folders under it start empty each time.
 */
package com.borland.blame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.starteam.File;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlameCacheTest
{
    /**
     * JUnit gives each test a new directory; the tests below look for the cache's diffs and html
     * folders directly under it.
     */
    @TempDir
    Path dir;

    /** The revision credited with each line, in order. */
    private static String[] credits(BlameSequence seq)
    {
        // One slot per line of the sequence, for example six for the newest revision.
        String[] result = new String[seq.getSize()];
        for (int i = 0; i < result.length; i++)
            result[i] = seq.getLine(i).getInfo().getDotNotation();
        return result;
    }

    private static String line(BlameSequence seq, int i)
    {
        // Rebuilds the line's text from BlameLine's length and charAt so it can be compared as a
        // String.
        BlameLine l = seq.getLine(i);
        StringBuilder b = new StringBuilder();
        for (int c = 0; c < l.getLength(); c++)
            b.append(l.charAt(c));
        return b.toString();
    }

    /**
     * Reads a whole written page as UTF-8; the other blame test classes reuse it to read their
     * pages.
     */
    static String text(java.io.File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    void creditsEachLineToTheRevisionThatLastChangedIt() throws Exception
    {
        // 1.1 replaces b and adds e, 1.2 deletes c, 1.3 adds f.
        BlameSequence seq = new BlameCache(dir.toFile()).computeBlameSequence(TestServer.file());

        // Index 2 holds B, credited to 1.1, which replaced b, and the last line is f, added by
        // 1.3. No line is credited to 1.2, because it only deleted c.
        assertArrayEquals(new String[] {"1.0", "1.0", "1.1", "1.0", "1.1", "1.3"}, credits(seq));
        assertEquals("B", line(seq, 2));
        // 1.2 still serves as the revision before 1.3 even though it owns no line; the three
        // entries match the three distinct credits 1.0, 1.1 and 1.3.
        assertEquals("1.2", seq.getPriorBlameInfo("1.3").getDotNotation());
        assertEquals(3, seq.getAllBlameInfo().length);
    }

    @Test
    void blameOfAnOlderRevisionStopsAtIt() throws Exception
    {
        // Blaming revision 1.1 stops there, so f does not exist yet and 1.2's deletion of c has
        // not happened.
        BlameSequence seq = new BlameCache(dir.toFile()).computeBlameSequence(TestServer.revision("1.1"));

        // At 1.1 the lines are a1, a2, B, c, d, e: c is still present and credited to 1.0, and e,
        // added by 1.1, is last.
        assertArrayEquals(new String[] {"1.0", "1.0", "1.1", "1.0", "1.0", "1.1"}, credits(seq));
        // A revision later than the one blamed gets no entry.
        assertNull(seq.getBlameInfo("1.2"));
    }

    @Test
    void aSecondBlameReusesTheCachedContentsAndEditLists() throws Exception
    {
        File file = TestServer.file();
        // The first blame writes the edit-list files that the second blame is expected to reuse.
        java.io.File first = new BlameCache(dir.toFile()).computeBlame(file);
        String page = text(first);
        java.io.File[] difs = dir.resolve("diffs").toFile().listFiles();
        // This four-revision history is expected to leave exactly four files in diffs.
        assertEquals(4, difs.length);
        long[] written = new long[difs.length];
        for (int i = 0; i < difs.length; i++)
        {
            written[i] = difs[i].lastModified();
            // Each diff file is back-dated by a minute; if the second blame rewrote any of them,
            // its modified time would no longer match.
            difs[i].setLastModified(written[i] - 60000);
        }
        // With the first page deleted, the second call has to produce the page again for the text
        // comparison below to pass.
        assertTrue(first.delete());

        BlameSequence[] seqs = new BlameSequence[1];
        // This overload takes a title, null here, and a one-slot array that receives the computed
        // sequence.
        java.io.File second = new BlameCache(dir.toFile()).computeBlame(file, null, seqs);

        assertEquals(page, text(second));
        for (int i = 0; i < difs.length; i++)
            assertEquals(written[i] - 60000, difs[i].lastModified(), difs[i].getName());
        assertEquals(6, seqs[0].getSize());
    }

    @Test
    void theNullRevisionHasEmptyContentsAndARevisionItsOwn() throws Exception
    {
        BlameCache cache = new BlameCache(dir.toFile());

        // Passing null asks for the null revision's contents, which come back as an empty file
        // under a fixed name.
        java.io.File none = cache.getFileContents(null);
        assertEquals("d41d8cd98f00b204e9800998ecf8427e.txt", none.getName());
        assertEquals(0, none.length());
        // Revision 1.0 holds the five lines a1, a2, b, c, d that the credit checks above build on.
        assertEquals("a1\na2\nb\nc\nd\n", text(cache.getFileContents(TestServer.revision("1.0"))));
        // By this point the html folder also holds the stylesheet and the navigation image that
        // the pages use.
        assertTrue(dir.resolve("html").resolve("blame.css").toFile().exists());
        assertTrue(dir.resolve("html").resolve("Next.gif").toFile().exists());
    }

    /** Runs computeBlame while another thread keeps cancelling it. */
    private static java.io.File blameWhileCancelling(BlameCache cache, File file) throws Exception
    {
        // done tells the canceller to stop, and started holds computeBlame back until the
        // canceller is running.
        AtomicBoolean done = new AtomicBoolean();
        CountDownLatch started = new CountDownLatch(1);
        Thread canceller = new Thread(() -> {
            started.countDown();
            // Cancels in a tight loop until computeBlame has returned.
            while (!done.get())
                cache.cancelBlame(file);
        });
        canceller.start();
        started.await();
        try
        {
            return cache.computeBlame(file);
        }
        finally
        {
            // Stops and joins the canceller even when computeBlame throws, so no thread keeps
            // cancelling into the next attempt.
            done.set(true);
            canceller.join();
        }
    }

    @Test
    void cancellingARunningBlameReturnsNull() throws Exception
    {
        BlameCache cache = new BlameCache(dir.toFile());
        File file = TestServer.file();

        // The canceller thread may not get to run before a short blame ends, so a few tries.
        java.io.File page = blameWhileCancelling(cache, file);
        // At most 21 attempts in all, stopping at the first null result.
        for (int i = 0; i < 20 && page != null; i++)
            page = blameWhileCancelling(cache, file);

        assertNull(page);
        // After a cancelled run, the same cache can still blame the file.
        assertNotNull(cache.computeBlame(file));
    }

    /** Waits for the browser (touch, through stubs/cmd) to have made the file. */
    private static void assertOpened(java.io.File f) throws InterruptedException
    {
        // Polls up to 100 times at 100 ms intervals, about ten seconds in all, before the final
        // check.
        for (int i = 0; i < 100 && !f.exists(); i++)
            Thread.sleep(100);
        assertTrue(f.exists(), f.getPath());
    }

    @Test
    void launchesThePathThroughCmdQuotedOrInABatchFile() throws Exception
    {
        // The names contain a space, an ampersand and a double space, each of which a command line
        // could split or misread.
        for (String name : new String[] {"a b.html", "a&b.html", "two  spaces.html"})
        {
            java.io.File f = dir.resolve(name).toFile();
            BlameCache.launchBrowser(f.getPath());
            assertOpened(f);
        }
    }

    @Test
    void launchesAUncPathWithWindowsSeparators() throws Exception
    {
        String separator = System.getProperty("file.separator");
        // The separator is switched to a backslash only around the launch, and finally restores
        // the old value for later tests.
        System.setProperty("file.separator", "\\");
        java.io.File opened = new java.io.File("\\\\srv\\my share\\x.html");
        try
        {
            BlameCache.launchBrowser("\\\\srv\\my share\\x.html");
        }
        finally
        {
            System.setProperty("file.separator", separator);
        }
        assertOpened(opened);
        // The file created at the UNC path is removed once it has been seen.
        opened.delete();
    }

    @Test
    void createsAnEmptyTempFile() throws Exception
    {
        // createTempFile returns a path string, and the file behind it must already exist, empty,
        // with the given prefix and suffix.
        java.io.File f = new java.io.File(BlameCache.createTempFile("blame", ".html"));
        assertTrue(f.getName().startsWith("blame") && f.getName().endsWith(".html"));
        assertEquals(0, f.length());
        assertFalse(f.isDirectory());
        f.delete();
    }
}
