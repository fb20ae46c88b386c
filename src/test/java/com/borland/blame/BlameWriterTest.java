/*
 * Checks the HTML that blame writes. On the main page this means the location header or an escaped
 * title, one tooltip per credited revision, author cells that span runs of lines, alternating row
 * classes, and links to per-revision diff pages. It also checks the interleaved diff pages
 * themselves. The first three tests drive BlameCache.computeBlame and read the pages back from the
 * html folder. The last builds an AnnotationInterleavedDiffWriter directly over two small files to
 * check its colour setters and the markup for deleted rows.
 */
package com.borland.blame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.starteam.util.Encoding;
import com.starteam.diff.BasicCompare;
import com.starteam.diff.ParsedCharSequence;
import com.starteam.diff.StarTeamDiff;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlameWriterTest
{
    @TempDir
    Path dir;

    /**
     * Counts literal occurrences: the limit of -1 keeps trailing empty pieces, so a match at the
     * very end still counts. For example, "a,b," split on "," gives three pieces, which means two
     * matches.
     */
    private static int count(String text, String part)
    {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void writesRunsTooltipsAndDiffLinksBelowTheLocation() throws Exception
    {
        BlameSequence[] seqs = new BlameSequence[1];
        String page = BlameCacheTest.text(new BlameCache(dir.toFile()).computeBlame(TestServer.file(), null, seqs));
        BlameSequence seq = seqs[0];

        assertTrue(page.startsWith("<!DOCTYPE html>"));
        // The location is a chain of links: the server, then the project, then the view and folder
        // path down to the file.
        assertTrue(page.contains(">localhost:49201</a> /<a href=\"starteam://localhost:49201/1;ns=Project;scheme=id\">Demo</a>"));
        assertTrue(page.contains(">src</a> /<a href=\"starteam://localhost:49201/1;ns=Project;scheme=id/1;ns=View;scheme=id/10;ns=File;scheme=id;scope=full\">CheckoutProgress.java</a></b>"));
        // One tooltip per revision with lines left, by dot notation; 1.2 only deleted a line.
        assertEquals(3, count(page, "class=\"xstooltip\""));
        assertTrue(page.contains("<div id=\"tt_1.1\" class=\"xstooltip\">"));
        assertFalse(page.contains("tt_1.2"));
        assertTrue(page.contains("Modified By: Bo Chen<br>"));
        assertTrue(page.contains("Revision: 1.1<br>"));
        assertTrue(page.contains("Comment: Fix &lt;loop&gt; &amp; &quot;count&quot;<br>"));
        // The modified time ends with a two-unit relative age, in months and weeks here.
        assertTrue(page.matches("(?s).*Modified Time: .* \\(\\d+ months?, \\d+ weeks? ago\\)<br>.*"));
        // The first run spans two lines; the first revision has no diff link, later ones link
        // the diff from the revision before, 1.3 from 1.2.
        assertTrue(page.contains("<td class=\"author\" rowspan=\"2\" >Ann Lee 1.0</td>"));
        // Credits 1.0, 1.0, 1.1, 1.0, 1.1, 1.3 form five runs, so there are five author cells for
        // six line-number cells.
        assertEquals(5, count(page, "<td class=\"author\""));
        assertEquals(6, count(page, "<td class=\"lineno\" >"));
        // Rows alternate by run, not by line: runs 1, 3 and 5 are odd and run 1 covers two rows,
        // which gives four odd rows and two even.
        assertEquals(4, count(page, "<tr class=\"odd\">"));
        assertEquals(2, count(page, "<tr class=\"even\">"));
        // A diff page name joins the getMD5 values of the earlier and the later revision.
        String diff13 = "diff-" + seq.getBlameInfo("1.2").getMD5() + "-" + seq.getBlameInfo("1.3").getMD5() + ".html";
        assertTrue(page.contains("Bo Chen <a href=\"" + diff13 + "\" title=\"\">1.3</a>"));
        // The linked diff page is written into the same html folder as the blame page.
        assertTrue(dir.resolve("html").resolve(diff13).toFile().exists());
        assertTrue(page.contains("onClick=\"xstooltip_show('tt_1.3', 'elt_"));
        assertTrue(page.contains("<td class=\"linetext\">B</td>"));
        assertTrue(page.endsWith("</table>\n</body></html>") || page.endsWith("</table>\r\n</body></html>"));
    }

    @Test
    void aTitleTakesThePlaceOfTheLocationAndIsEscaped() throws Exception
    {
        String page = BlameCacheTest.text(new BlameCache(dir.toFile())
            .computeBlame(TestServer.revision("1.0"), "Blame <1.0> & more", new BlameSequence[1]));

        // When a title is given, it takes the place of the location header and is escaped like any
        // other text.
        assertTrue(page.contains("<b>Blame &lt;1.0&gt; &amp; more</b><hr>"));
        assertFalse(page.contains("ns=Project"));
        // Blaming 1.0 on its own produces no diff link on the page.
        assertFalse(page.contains("<a href=\"diff-"));
    }

    @Test
    void writesTheInterleavedDiffPageOfARevision() throws Exception
    {
        BlameSequence[] seqs = new BlameSequence[1];
        new BlameCache(dir.toFile()).computeBlame(TestServer.file(), null, seqs);
        // The 1.0-to-1.1 diff page, named the same way as the links in the blame page.
        String name = "diff-" + seqs[0].getBlameInfo("1.0").getMD5() + "-" + seqs[0].getBlameInfo("1.1").getMD5() + ".html";
        String page = BlameCacheTest.text(dir.resolve("html").resolve(name).toFile());

        assertTrue(page.contains("<b>CheckoutProgress.java (Revisions: 1.0 to 1.1)</b>"));
        assertTrue(page.contains(".CHD { BACKGROUND-COLOR: rgb(114,158,219);"));
        // b is replaced by B, e is added; unchanged rows keep both line numbers.
        assertTrue(page.contains("<TD class=\"CLN\">3</TD><TD class=\"CL2\"></TD><TD nowrap class=\"CRL\">&nbsp;<SPAN class=\"del\">b</SPAN>"));
        assertTrue(page.contains("<TD class=\"CLN\"></TD><TD class=\"CL2\">3</TD><TD nowrap class=\"CRL\">&nbsp;<SPAN class=\"add\">B</SPAN>"));
        assertTrue(page.contains("<TD class=\"CTA\"><img src=\"Added.gif\"></TD><TD class=\"CLND\"></TD><TD class=\"CL2\">6</TD><TD nowrap class=\"CAD\">&nbsp;<SPAN class=\"add\">e</SPAN>"));
        assertTrue(page.contains("<TD class=\"CLN\">4</TD><TD class=\"CL2\">4</TD><TD nowrap class=\"CL3\">&nbsp;c&nbsp;</TD>"));
        // Each change links to the other; the header links the first and last.
        Matcher m = Pattern.compile("<a name=\"(d\\d)\"></a><a href=\"#(d\\d)\"><img src=\"(Next|Prev).gif\">").matcher(page);
        // Each change anchor links to the other change: d1 points forward to d2 through Next, and
        // d2 points back to d1 through Prev.
        assertTrue(m.find());
        assertEquals("d1 d2 Next", m.group(1) + " " + m.group(2) + " " + m.group(3));
        assertTrue(m.find());
        assertEquals("d2 d1 Prev", m.group(1) + " " + m.group(2) + " " + m.group(3));
        assertTrue(page.contains("<a href=\"#d2\"><img src=\"Last.gif\"></a>"));

        // A name with markup is written as text.
        new BlameCache(dir.toFile()).computeBlame(TestServer.file("<b>Draft.java"), null, seqs);
        // The first revision of the new file is diffed against the null revision. The left part of
        // the name is the same fixed name the cache gives the null revision's contents, and the
        // left dot notation is empty, which gives "Revisions:  to 1.0".
        name = "diff-d41d8cd98f00b204e9800998ecf8427e-" + seqs[0].getBlameInfo("1.0").getMD5() + ".html";
        page = BlameCacheTest.text(dir.resolve("html").resolve(name).toFile());
        assertTrue(page.contains("<b>&lt;b&gt;Draft.java (Revisions:  to 1.0)</b>"));
    }

    @Test
    void theDiffWriterTakesItsColoursAndWritesDeletedRows() throws Exception
    {
        java.io.File before = dir.resolve("before.txt").toFile();
        java.io.File after = dir.resolve("after.txt").toFile();
        // after drops the middle line, <y>, whose markup must be escaped in the output.
        Files.writeString(before.toPath(), "x\n<y>\nz\n");
        Files.writeString(after.toPath(), "x\nz\n");
        ParsedCharSequence source = new ParsedCharSequence(before, Encoding.UTF_8);
        ParsedCharSequence target = new ParsedCharSequence(after, Encoding.UTF_8);
        java.io.File out = dir.resolve("diff.html").toFile();

        // The colour setters are called before write so the stylesheet picks them up.
        AnnotationInterleavedDiffWriter w = new AnnotationInterleavedDiffWriter(source, target, out);
        w.setSourceColorHTML("red");
        w.setTargetColorHTML("blue");
        w.write(new StarTeamDiff().diff(source, target, new BasicCompare(25, null)), 3, 2);
        String page = BlameCacheTest.text(out);

        assertTrue(page.contains(".CLN { BACKGROUND-COLOR: red;"));
        assertTrue(page.contains(".CL2 { BACKGROUND-COLOR: blue;"));
        // The deleted <y> keeps its left number 2, gets an empty CL2D right cell and is escaped.
        assertTrue(page.contains("<TD class=\"CLN\">2</TD><TD class=\"CL2D\">&nbsp;</TD><TD nowrap class=\"CDL\">&nbsp;<SPAN class=\"del\">&lt;y&gt;</SPAN>"));
        assertTrue(page.contains("<TD class=\"CLN\">3</TD><TD class=\"CL2\">2</TD>"));
    }
}
