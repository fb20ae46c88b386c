/*
 * Renders the blame of one repository file as a UTF-8 HTML page, copying a header from the
 * hdr.html resource and then writing a location breadcrumb or a given title. It then writes one
 * hidden tooltip div per revision and a table with one row per line. A LinkMap built from the file
 * and its links supplies the process items for each revision's dot notation, and these feed both
 * the tooltips and the links column of the table. Consecutive lines that share the same BlameInfo
 * object form a group whose revision cells span all of its rows. The row class alternates between
 * "odd" and "even" each time the group changes. All text passes through escape, and the eltcnt
 * counter keeps element ids rising across calls on the same instance.
 */
package com.borland.blame;

import com.starteam.ChangeRequest;
import com.starteam.File;
import com.starteam.Folder;
import com.starteam.Item;
import com.starteam.Link;
import com.starteam.Project;
import com.starteam.Property;
import com.starteam.Requirement;
import com.starteam.Server;
import com.starteam.Task;
import com.starteam.Type;
import com.starteam.View;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class BlameWriter
{

    private static final String EMPTY_STRING = "";

    /**
     * Writes the whole page in two passes over the sequence: the tooltip divs first, then the
     * table whose revinfo cells open those tooltips by the id "tt_" plus the dot notation. A null
     * title selects the server/project/view/folder breadcrumb instead.
     */
    public void writeFile(File stfile,
                          String title,
                          BlameSequence seq,
                          Link[] links,
                          java.io.File file)
    throws IOException
    {
        Server s = stfile.getServer();
        View view = stfile.getView();
        Type type = stfile.getType();

        // FileOutputStream truncates any existing file, and the UTF-8 encoding lets surrogate
        // pairs passed through by escape be encoded as single characters.
        BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        insert("hdr.html", w);

        if (title == null)
            writeFileLocation(stfile, w);
        else
            writeFileTitle(title, w);
        // Built once before both passes, because its constructor queries links, changes and
        // traces, and both passes look items up by dot notation.
        LinkMap map = new LinkMap(stfile, links);

        w.write("<hr>");
        w.newLine();

        BlameInfo[] infos = seq.getAllBlameInfo();

        for (int i = 0; i < infos.length; i++)
        {
            BlameInfo bi = infos[i];
            // This id must match the ttid that writeLine builds for the revinfo cell, or the click
            // opens nothing.
            w.write("<div id=\"tt_" + bi.getDotNotation() + "\" class=\"xstooltip\">");
            w.newLine();
            w.write("<div align=\"right\"><img onClick=\"xstooltip_close('tt_" + bi.getDotNotation() + "');\" src=\"close.gif\"></div><br>");
            w.newLine();

            // Each label prefers the display name of the file type's property and falls back to a
            // resource string only when the property is not found; label is reused for all four
            // rows.
            Property prop = type.getProperties().find("ModifiedUserID");
            String label = "";
            if (prop != null)
                label = escapeText(prop.getDisplayName());
            else
                label = Res.getString(Res.BLAME_WRITER_MODIFIED_BY_LABEL);

            // MessageFormat fills {0} with the escaped label and {1} with the escaped user name.
            String labelValue =
                Res.formatKey(Res.BLAME_WRITER_LABEL_VALUE_FORMAT, new Object[]
                    {
                        label, escapeText(bi.getUserName())
                    });
            w.write(labelValue + "<br>");
            w.newLine();

            prop = type.getProperties().find("ModifiedTime");
            if (prop != null)
                label = escapeText(prop.getDisplayName());
            else
                label = Res.getString(Res.BLAME_WRITER_MODIFIED_TIME_LABEL);

            // This format takes three arguments: the label, the formatted modification time and
            // the elapsed time since then.
            labelValue =
                Res.formatKey(Res.BLAME_WRITER_MOD_TIME_LABEL_VALUE_FORMAT, new Object[]
                {
                    label, 
                    SDKDisplayUtils.getTimeDisplay(bi.getDateTime()),
                    SDKDisplayUtils.getTimeSince(bi.getDateTime())
                });
            
            w.write(labelValue + "<br>");
            w.newLine();

            prop = type.getProperties().find("DotNotation");
            if (prop != null)
                label = escapeText(prop.getDisplayName());
            else
                label = Res.getString(Res.BLAME_WRITER_DOT_NOTATION_LABEL);

            labelValue =
                Res.formatKey(Res.BLAME_WRITER_LABEL_VALUE_FORMAT, new Object[]
                                                                            {
                    label, bi.getDotNotation()
                                                                            });

            w.write(labelValue + "<br>");
            w.newLine();

            prop = type.getProperties().find("Comment");
            if (prop != null)
                label = escapeText(prop.getDisplayName());
            else
                label = Res.getString(Res.BLAME_WRITER_COMMENT_LABEL);

            labelValue =
                Res.formatKey(Res.BLAME_WRITER_LABEL_VALUE_FORMAT, new Object[]
                                                                            {
                    label, escapeText(bi.getComment())
                                                                            });

            w.write(labelValue + "<br>");
            w.newLine();

            // Each linked process item gets its own section, separated from the revision details
            // by a horizontal rule.
            Item[] linkedItems = map.getLinkedItems(bi.getDotNotation());

            for (int j = 0; j < linkedItems.length; j++)
            {
                Item pi = linkedItems[j];
                w.write("<hr>");
                w.newLine();
                writeProcessItem(pi, w);
            }

            w.write("</div>");
            w.newLine();
        }

        w.write("<table>");
        w.newLine();

        int lines = seq.getSize();
        BlameInfo lastInfo = null;
        // Starts at "even" so that the first group flips it to "odd".
        String tag = "even";
        boolean changed = true;

        for (int i = 0; i < lines; i++)
        {
            BlameLine line = seq.getLine(i);
            changed = (lastInfo != line.getInfo());
            int lineSpan = 0;
            if (lastInfo != line.getInfo())
            {
                tag = tag.equals("even") ? "odd" : "even";
                lineSpan = computeLineSpan(seq, i);
            }
            lastInfo = line.getInfo();
            // Line numbers shown are 1-based, while the sequence index i is 0-based.
            writeLine(s, view, i + 1, seq, line, map, w, tag, changed, lineSpan);
        }

        w.write("</table>");
        w.newLine();
        w.write("</body></html>");
        w.flush();
        w.close();
    }

    /**
     * Builds a breadcrumb of links to the server, project, view, each ancestor folder and the
     * file, with the text of each link escaped.
     */
    private void writeFileLocation(File file,
                                   BufferedWriter w)
    throws IOException
    {
        w.write("<b>");
        w.write("<a href=\"" + serverURL(file.getServer()) + "\">");
        writeHTMLLine(file.getServer().getAddress() + ":" + file.getServer().getPort(), false, w);
        w.write("</a> /");

        w.write("<a href=\"" + projectURL(file.getView().getProject()) + "\">");
        writeHTMLLine(file.getView().getProject().getName(), false, w);
        w.write("</a> /");
        
        w.write("<a href=\"" + viewURL(file.getView()) + "\">");
        writeHTMLLine(file.getView().getName(), false, w);
        w.write("</a> /");
        
        writeFolderURLs(file.getParentFolder(), w);
        
        w.write("<a href=\"" + itemURL(file) + "\">");
        writeHTMLLine(file.getName(), false, w);
        w.write("</a>");
        w.write("</b>");
    }

    private void writeFileTitle(String title,
                                BufferedWriter w)
    throws IOException
    {
        w.write("<b>");
        writeHTMLLine(title, false, w);
        w.write("</b>");
    }

    /**
     * Recurses to the parent before writing, so folders appear root first; the recursion depth
     * equals the folder depth.
     */
    private void writeFolderURLs(Folder f,
                                 BufferedWriter w)
    throws IOException
    {
        if (f != null)
        {
            writeFolderURLs(f.getParentFolder(), w);
            w.write("<a href=\"" + folderURL(f) + "\">");
            writeHTMLLine(f.getName(), false, w);
            w.write("</a> /");
        }
    }

    private String serverURL(Server s)
    {
        StringBuilder b = new StringBuilder();
        b.append("starteam://");
        b.append(s.getAddress());
        b.append(":");
        b.append(Integer.toString(s.getPort()));
        b.append("/");
        return b.toString();
    }

    private String projectURL(Project p)
    {
        StringBuilder b = new StringBuilder();
        b.append("starteam://");
        b.append(p.getServer().getAddress());
        b.append(":");
        b.append(Integer.toString(p.getServer().getPort()));
        b.append("/");
        b.append(Integer.toString(p.getID()));
        b.append(";ns=Project;scheme=id");
        return b.toString();
    }

    private String viewURL(View v)
    {
        StringBuilder b = new StringBuilder();
        b.append("starteam://");
        b.append(v.getServer().getAddress());
        b.append(":");
        b.append(Integer.toString(v.getServer().getPort()));
        b.append("/");
        b.append(Integer.toString(v.getProject().getID()));
        b.append(";ns=Project;scheme=id/");
        b.append(Integer.toString(v.getViewID()));
        b.append(";ns=View;scheme=id");
        return b.toString();
    }

    /**
     * A folder without a parent, the root, gets only the view URL with a trailing slash and no
     * folder segment.
     */
    private String folderURL(Folder f)
    {
        StringBuilder b = new StringBuilder();
        b.append("starteam://");
        b.append(f.getServer().getAddress());
        b.append(":");
        b.append(Integer.toString(f.getServer().getPort()));
        b.append("/");

        b.append(Integer.toString(f.getView().getProject().getID()));
        b.append(";ns=Project;scheme=id/");

        b.append(Integer.toString(f.getView().getViewID()));
        b.append(";ns=View;scheme=id/");

        if (f.getParentFolder() != null)
        {
            b.append(Integer.toString(f.getItemID()));
            b.append(";ns=Folder");
            b.append(";scheme=id;scope=full");
        }
        
        return b.toString();
    }

    /**
     * Chooses a primary and a secondary property and their values by item kind, checking change
     * request, task and requirement before custom component. For a custom component the number
     * comes from the integer property named after the type plus "ID". Any other item keeps a null
     * primary and falls back to its display name. The secondary row is written only when both its
     * property and its value are present.
     */
    private void writeProcessItem(Item item,
                                  BufferedWriter w)
    throws IOException
    {
        int number = -1;
        Property primProp = null;
        String primVal = null;
        Property secProp = null;
        String secVal = null;
        Type type = item.getType();

        if (item instanceof ChangeRequest)
        {
            primProp = type.getProperties().find("Synopsis");
            secProp = type.getProperties().find("Description");
            number = ((ChangeRequest)item).getNumber();
            primVal = ((ChangeRequest)item).getSynopsis();
            secVal = ((ChangeRequest)item).getDescription();
        }
        else if (item instanceof Task)
        {
            primProp = type.getProperties().find("StTaskName");
            secProp = type.getProperties().find("StTaskNotes");
            number = ((Task)item).getNumber();
            primVal = ((Task)item).getName();
            secVal = ((Task)item).getNotes();
        }
        else if (item instanceof Requirement)
        {
            primProp = type.getProperties().find("Name");
            secProp = type.getProperties().find("Description");
            number = ((Requirement)item).getRequirementNumber();
            primVal = item.getStringValue(primProp);
            secVal = item.getStringValue(secProp);
        }
        else if (SDKTypeUtils.isCustomComponent(type))
        {
            primProp = type.getPrimaryDescriptor();
            secProp = type.getSecondaryDescriptor();
            number = item.getIntegerValue(type.getProperties().find(type.getName() + "ID"));
            primVal = item.getStringValue(primProp);
            secVal = item.getStringValue(secProp);
        }

        if (primProp == null || primVal == null)
        {
            w.write("<b>");
            writeHTMLLine(SDKDisplayUtils.getDisplayName(item), false, w);
            w.write("</b><br>");
            w.newLine();
        }
        else
        {
            w.write("<b>" + escapeText(type.getDisplayName()) + ":</b> ");
            writeHTMLLine(Integer.toString(number), true, w);
            w.write("<br>");
            w.newLine();

            String label = escapeText(primProp.getDisplayName());

            w.write("<b>" + label + ":</b> ");
            writeHTMLLine(primVal, true, w);
            w.write("<br>");
            w.newLine();

            if (secProp != null && secVal != null)
            {
                label = escapeText(secProp.getDisplayName());

                w.write("<b>" + label + ":</b> ");
                writeHTMLLine(secVal, true, w);
                w.write("<br>");
                w.newLine();
            }
        }
    }

    private int computeLineSpan(BlameSequence seq,
                                int line)
    {
        BlameInfo info = seq.getLine(line).getInfo();
        int max = seq.getSize();
        int cnt = 0;

        while (line < max && info == seq.getLine(line).getInfo())
        {
            cnt++;
            line++;
        }

        return cnt;
    }

    /**
     * Not reset between writeFile calls, so the element ids stay unique across all pages this
     * instance writes.
     */
    private int eltcnt = 0;

    /**
     * Names the diff page between the prior revision and this one by their MD5 values, as
     * "diff-<prior>-<this>.html"; with no prior revision it returns null and the caller writes the
     * plain dot notation.
     */
    private String getDiffRef(BlameInfo info,
                              BlameSequence seq)
    {
        BlameInfo prior = seq.getPriorBlameInfo(info.getDotNotation());
        if (prior != null)
            return "diff-" + prior.getMD5() + "-" + info.getMD5() + ".html";
        else
            return null;
    }

    /**
     * The author, links and revinfo cells are written only on the first row of a group, with
     * rowspan set to lineSpan so they cover the whole group. Later rows in the group write only
     * the number and text cells; there lineSpan is 0 but unused.
     */
    private void writeLine(Server s,
                           View view,
                           int lineNo,
                           BlameSequence seq,
                           BlameLine line,
                           LinkMap map,
                           BufferedWriter w,
                           String tag,
                           boolean changed,
                           int lineSpan)
    throws IOException
    {
        BlameInfo bi = line.getInfo();
        w.write("<tr class=\"" + tag + "\">");
        w.newLine();

        if (changed)
        {
            String eltid = "elt_" + (eltcnt++);
            w.write("<td class=\"author\" rowspan=\"" + lineSpan + "\"" +
                    " >");
            String difref = getDiffRef(line.getInfo(), seq);
            w.write(escapeText(bi.getUserName()) + " ");
            if (difref != null)
                w.write("<a href=\"" +
                                    difref +
                                    "\" title=\"\">" +
                                    bi.getDotNotation() + "</a>");
            else
                w.write(bi.getDotNotation());
            w.write("</td>");
            w.newLine();
        }

        if (changed)
        {
            w.write("<td class=\"links\" rowspan=\"" + lineSpan + "\">");
            boolean didone = false;
            Item[] links = map.getLinkedItems(bi.getDotNotation());

            // didone puts ", " before every link except the first.
            for (int i = 0; i < links.length; i++)
            {
                Item li = links[i];

                if (didone)
                    w.write(", ");

                String url = itemURL(li);

                w.write("<a href=\"" + url + "\">");
                writeHTMLLine(SDKDisplayUtils.getDisplayName(li), false, w);
                w.write("</a>");

                didone = true;
            }

            w.write("</td>");
            w.newLine();
        }

        if (changed)
        {
            String ttid = "tt_" + bi.getDotNotation();
            String eltid = "elt_" + (eltcnt++);
            // xstooltip_show gets both the tooltip id and this cell's id, which the counter keeps
            // unique per page.
            w.write("<td class=\"revinfo\" id=\"" +
                    eltid +
                    "\"" +
                    " rowspan=\"" +
                    lineSpan +
                    "\"" +
                    " onClick=\"xstooltip_show('" +
                    ttid +
                    "', '" +
                    eltid +
                    "', 0,0);\" " +
                    " >" +
                    "<a href=\"#blank\" popup=\"" +
                    ttid +
                    "\" title=\"\">" +
                    "<img src=\"info_icon.gif\">" +
                    "</td>");
            w.newLine();
        }

        w.write("<td class=\"lineno\" >" + lineNo + "&nbsp;</td>");
        w.newLine();

        com.starteam.diff.CharSequence cs = line.getText();

        w.write("<td class=\"linetext\">");
        int len = cs.getLength();
        // With wrapLines false, newlines and carriage returns in the line text are written
        // unchanged rather than turned into <br>.
        for (int i = 0; i < len; i++)
            escape(cs.charAt(i), false, w);
        w.write("</td>");
        w.newLine();

        w.write("</tr>");
        w.newLine();
        w.newLine();
    }

    /**
     * The namespace segment is the item type's name, and the server address is taken from the
     * type's server.
     */
    private String itemURL(Item item)
    {
        StringBuilder b = new StringBuilder();
        b.append("starteam://");
        Type t = item.getType();
        b.append(t.getServer().getAddress());
        b.append(":");
        b.append(Integer.toString(t.getServer().getPort()));
        b.append("/");

        b.append(Integer.toString(item.getView().getProject().getID()));
        b.append(";ns=Project;scheme=id/");

        b.append(Integer.toString(item.getView().getViewID()));
        b.append(";ns=View;scheme=id/");

        b.append(Integer.toString(item.getItemID()));
        b.append(";ns=" + t.getName());
        b.append(";scheme=id;scope=full");

        return b.toString();
    }

    // Returns s escaped as HTML text, or null when s is null.
    String escapeText(String s)
    throws IOException
    {
        if (s == null)
            return null;
        StringWriter sw = new StringWriter();
        writeHTMLLine(s, false, sw);
        return sw.toString();
    }

    /**
     * s must not be null, because length() is called on it; escapeText checks for null before
     * calling here.
     */
    private void writeHTMLLine(String s,
                               boolean wrapLines,
                               Writer w)
    throws IOException
    {
        int len = s.length();
        for (int i = 0; i < len; i++)
            escape(s.charAt(i), wrapLines, w);
    }

    /**
     * Quotes are escaped too, so the output can sit inside attribute values. Characters above '~'
     * become hex references; for example 'é' (0xE9) becomes "&#xe9;". Surrogate halves and other
     * control characters pass through unchanged, so the UTF-8 writer joins each pair.
     */
    private void escape(char ch,
                        boolean wrapLines,
                        Writer w)
    throws IOException
    {
        switch (ch)
        {
            case '"':
                w.write("&quot;");
                break;
            case '&':
                w.write("&amp;");
                break;
            case '<':
                w.write("&lt;");
                break;
            case '>':
                w.write("&gt;");
                break;
            // With wrapping, "a\r\nb" becomes "a<br>b" because '\r' is dropped; without it, both
            // characters are kept.
            case '\n':
                if (wrapLines)
                    w.write("<br>");
                else
                    w.write(ch);
                break;
            case '\r':
                if (!wrapLines)
                    w.write(ch);
                break;
            default:
                if (ch > '~' && !Character.isSurrogate(ch))
                {
                    w.write("&#x");
                    w.write(Integer.toHexString(ch));
                    w.write(";");
                }
                else
                    w.write(ch);
                break;

        }
    }

    private String getUserName(int id,
                               Server s)
    {
        return SDKDisplayUtils.getUserName(s, id);
    }

    /**
     * Looks the resource up relative to this class's package and copies it one character at a
     * time, then flushes w.
     */
    private void insert(String resource,
                        Writer w)
    throws IOException
    {
        Reader rdr = new InputStreamReader(this.getClass().getResourceAsStream(resource), "UTF-8");

        int ch = 0;

        while ((ch = rdr.read()) != -1)
            w.write(ch);
        w.flush();
        rdr.close();
    }
}
