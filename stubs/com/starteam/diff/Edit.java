// Stand-in for the SCM SDK's Edit (the SDK cannot be had): one change between two sequences.
// Starts are 1-based line positions and ends lie one past the last line, so an insert has an
// empty source range and a delete an empty target range.
package com.starteam.diff;

public class Edit
{
    public static final int INSERT  = 1;
    public static final int DELETE  = 2;
    public static final int REPLACE = 3;

    private final int action;
    private final int startSource;
    private final int endSource;
    private final int startTarget;
    private final int endTarget;

    public Edit(int action, int startSource, int endSource, int startTarget, int endTarget)
    {
        this.action = action;
        this.startSource = startSource;
        this.endSource = endSource;
        this.startTarget = startTarget;
        this.endTarget = endTarget;
    }

    public int getAction()
    {
        return action;
    }

    public int getStartSource()
    {
        return startSource;
    }

    public int getEndSource()
    {
        return endSource;
    }

    public int getStartTarget()
    {
        return startTarget;
    }

    public int getEndTarget()
    {
        return endTarget;
    }
}
