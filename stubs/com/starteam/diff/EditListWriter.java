// Stand-in for the SCM SDK's EditListWriter (the SDK cannot be had): walks both sequences whole,
// reporting the unchanged runs between the edits and each edit, with 1-based positions.
package com.starteam.diff;

import java.io.IOException;

public abstract class EditListWriter
{
    public abstract void start() throws IOException;

    public abstract void unchangedLines(int sourceStart, int targetStart, int length) throws IOException;

    public abstract void insertLines(int sourceStart, int targetStart, int length) throws IOException;

    public abstract void deleteLines(int sourceStart, int targetStart, int length) throws IOException;

    public abstract void replaceLines(int sourceStart, int sourceLen, int targetStart, int targetLen)
        throws IOException;

    public abstract void finish() throws IOException;

    public void write(EditCollection edits, int sourceSize, int targetSize) throws IOException
    {
        start();
        int s = 1;
        int t = 1;
        for (Edit e : edits)
        {
            if (e.getStartSource() > s)
            {
                unchangedLines(s, t, e.getStartSource() - s);
            }
            int sourceLen = e.getEndSource() - e.getStartSource();
            int targetLen = e.getEndTarget() - e.getStartTarget();
            switch (e.getAction())
            {
                case Edit.INSERT:
                    insertLines(e.getStartSource(), e.getStartTarget(), targetLen);
                    break;
                case Edit.DELETE:
                    deleteLines(e.getStartSource(), e.getStartTarget(), sourceLen);
                    break;
                default:
                    replaceLines(e.getStartSource(), sourceLen, e.getStartTarget(), targetLen);
                    break;
            }
            s = e.getEndSource();
            t = e.getEndTarget();
        }
        if (s <= sourceSize)
        {
            unchangedLines(s, t, sourceSize - s + 1);
        }
        finish();
    }
}
