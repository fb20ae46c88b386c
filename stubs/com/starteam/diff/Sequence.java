// Stand-in for the SCM SDK's diff Sequence (the SDK cannot be had): a list of lines.
package com.starteam.diff;

public interface Sequence
{
    int getSize();

    /**
     * The line at a 0-based index, a CharSequence.
     */
    Object get(int index);
}
