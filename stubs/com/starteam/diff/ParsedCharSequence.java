// Stand-in for the SCM SDK's ParsedCharSequence (the SDK cannot be had): a text file split into
// lines, without their line ends.
package com.starteam.diff;

import com.starteam.util.Encoding;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ParsedCharSequence implements Sequence
{
    private final List<Line> lines = new ArrayList<Line>();

    public ParsedCharSequence(File file, Encoding encoding) throws IOException
    {
        String text = new String(Files.readAllBytes(file.toPath()), encoding.getCharset());
        for (String line : text.split("\r\n|\r|\n"))
        {
            lines.add(new Line(line));
        }
        // split gives one empty line for an empty file.
        if (text.isEmpty())
        {
            lines.clear();
        }
    }

    public int getSize()
    {
        return lines.size();
    }

    public Object get(int index)
    {
        return lines.get(index);
    }

    public CharSequence getLine(int index)
    {
        return lines.get(index);
    }

    private static class Line implements CharSequence
    {
        private final String text;

        Line(String text)
        {
            this.text = text;
        }

        public char charAt(int n)
        {
            return text.charAt(n);
        }

        public int getLength()
        {
            return text.length();
        }
    }
}
