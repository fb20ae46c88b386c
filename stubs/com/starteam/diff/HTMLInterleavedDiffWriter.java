// Stand-in for the SCM SDK's HTMLInterleavedDiffWriter (the SDK cannot be had): writes one HTML
// page of the two sequences interleaved, a table row a line, from the row templates that a
// subclass gives. Template arguments: {0} navigation cell of a change's first row, {1} the
// change's symbol, {3} span attributes of a replaced line, {4} source line number, {5} source
// text, {8} target line number, {9} target text, {10} attributes of an unchanged row's number cell.
package com.starteam.diff;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

public abstract class HTMLInterleavedDiffWriter extends EditListWriter
{
    protected static final String HTML_EOL = "\r\n";

    private final ParsedCharSequence source;
    private final ParsedCharSequence target;
    private final Writer out;

    private String header = "";
    private String gotoNext = "";
    private String gotoPrev = "";
    private String gotoTop = "";
    private String gotoBottom = "";
    private String gotoFirst = "";
    private String gotoLast = "";
    private String addedSymbol = "";
    private String deletedSymbol = "";
    private String replacedSymbol = "";

    private int changes = 0;
    private int change = 0;

    public HTMLInterleavedDiffWriter(ParsedCharSequence source, ParsedCharSequence target, Writer out)
    {
        this.source = source;
        this.target = target;
        this.out = out;
    }

    public HTMLInterleavedDiffWriter(ParsedCharSequence source, ParsedCharSequence target, File output)
        throws IOException
    {
        this(source, target, new OutputStreamWriter(new FileOutputStream(output), StandardCharsets.UTF_8));
    }

    public void setApplicationHeaderHTML(String html) { header = html; }
    public void setGotoNextDiffHTML(String html) { gotoNext = html; }
    public void setGotoPrevDiffHTML(String html) { gotoPrev = html; }
    public void setGotoTopHTML(String html) { gotoTop = html; }
    public void setGotoBottomHTML(String html) { gotoBottom = html; }
    public void setGotoFirstDiffHTML(String html) { gotoFirst = html; }
    public void setGotoLastDiffHTML(String html) { gotoLast = html; }
    public void setAddedSymbolHTML(String html) { addedSymbol = html; }
    public void setDeletedSymbolHTML(String html) { deletedSymbol = html; }
    public void setReplacedSymbolHTML(String html) { replacedSymbol = html; }

    protected abstract void writeClassStyles() throws IOException;

    protected abstract String getHTMLRowLineSame();

    protected abstract String getHTMLRowLineAdded();

    protected abstract String getHTMLRowLineDeleted();

    protected abstract String getHTMLRowLineReplaced();

    /**
     * Adapts a row template to a page that shows line numbers; every page here shows them.
     */
    protected String getHTMLRowLine_LineNumbers(String template)
    {
        return template;
    }

    protected void writeln(String s) throws IOException
    {
        out.write(s);
        out.write(HTML_EOL);
    }

    public void write(EditCollection edits, int sourceSize, int targetSize) throws IOException
    {
        changes = edits.size();
        super.write(edits, sourceSize, targetSize);
    }

    public void start() throws IOException
    {
        writeln("<html><head><meta charset=\"UTF-8\"><style type=\"text/css\">");
        writeClassStyles();
        writeln("</style></head><body><a name=\"top\"></a>");
        writeln(header);
        writeln("<div class=\"CPH\">" + link("d1", gotoFirst) + " " + link("d" + changes, gotoLast) + " "
                + link("top", gotoTop) + " " + link("bottom", gotoBottom) + "</div>");
        writeln("<table cellspacing=\"0\" width=\"100%\">");
    }

    public void unchangedLines(int sourceStart, int targetStart, int length) throws IOException
    {
        for (int i = 0; i < length; i++)
        {
            row(getHTMLRowLineSame(), "", "", "", sourceStart + i, sourceText(sourceStart + i),
                targetStart + i, "", "class=\"CLN\"");
        }
    }

    public void insertLines(int sourceStart, int targetStart, int length) throws IOException
    {
        String nav = navigation();
        for (int i = 0; i < length; i++)
        {
            row(getHTMLRowLineAdded(), i == 0 ? nav : "", i == 0 ? addedSymbol : "", "", 0, "",
                targetStart + i, targetText(targetStart + i), "");
        }
    }

    public void deleteLines(int sourceStart, int targetStart, int length) throws IOException
    {
        String nav = navigation();
        for (int i = 0; i < length; i++)
        {
            row(getHTMLRowLineDeleted(), i == 0 ? nav : "", i == 0 ? deletedSymbol : "", "",
                sourceStart + i, sourceText(sourceStart + i), 0, "", "");
        }
    }

    public void replaceLines(int sourceStart, int sourceLen, int targetStart, int targetLen)
        throws IOException
    {
        String nav = navigation();
        for (int i = 0; i < sourceLen; i++)
        {
            row(getHTMLRowLineReplaced(), i == 0 ? nav : "", i == 0 ? replacedSymbol : "",
                "class=\"del\"", sourceStart + i, sourceText(sourceStart + i), 0, "", "");
        }
        for (int i = 0; i < targetLen; i++)
        {
            boolean first = sourceLen == 0 && i == 0;
            row(getHTMLRowLineReplaced(), first ? nav : "", first ? replacedSymbol : "",
                "class=\"add\"", 0, targetText(targetStart + i), targetStart + i, "", "");
        }
    }

    public void finish() throws IOException
    {
        writeln("</table><a name=\"bottom\"></a>");
        writeln("<div class=\"CPH\">" + link("top", gotoTop) + "</div></body></html>");
        out.close();
    }

    /**
     * The anchor of the next change, with links to the changes before and after it.
     */
    private String navigation()
    {
        change++;
        String nav = "<a name=\"d" + change + "\"></a>";
        if (change > 1)
        {
            nav += link("d" + (change - 1), gotoPrev);
        }
        if (change < changes)
        {
            nav += link("d" + (change + 1), gotoNext);
        }
        return nav;
    }

    private static String link(String anchor, String html)
    {
        return "<a href=\"#" + anchor + "\">" + html + "</a>";
    }

    private String sourceText(int line)
    {
        return escape(source.getLine(line - 1));
    }

    private String targetText(int line)
    {
        return escape(target.getLine(line - 1));
    }

    /**
     * Line numbers go in as text, so MessageFormat writes no grouping separators; 0 is no line.
     */
    private void row(String template, String nav, String symbol, String spanAttributes, int sourceLine,
                     String sourceText, int targetLine, String targetText, String numberAttributes)
        throws IOException
    {
        Object[] args = new Object[11];
        java.util.Arrays.fill(args, "");
        args[0] = nav;
        args[1] = symbol;
        args[3] = spanAttributes;
        args[4] = sourceLine > 0 ? Integer.toString(sourceLine) : "";
        args[5] = sourceText;
        args[8] = targetLine > 0 ? Integer.toString(targetLine) : "";
        args[9] = targetText;
        args[10] = numberAttributes;
        out.write(MessageFormat.format(template, args));
    }

    private static String escape(CharSequence line)
    {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < line.getLength(); i++)
        {
            char ch = line.charAt(i);
            switch (ch)
            {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case ' ': b.append("&nbsp;"); break;
                default: b.append(ch); break;
            }
        }
        return b.toString();
    }
}
