// Stand-in for the SCM SDK's DateTime (the SDK cannot be had): a point in time, kept in Java msec.
package com.starteam.util;

public class DateTime
{
    // OLE automation dates count days from 1899-12-30, which is 25569 days before 1970-01-01.
    private static final double OA_EPOCH_DAYS = 25569.0;
    private static final double MSEC_PER_DAY  = 86400000.0;

    private final long msec;

    /**
     * The current time.
     */
    public DateTime()
    {
        this(System.currentTimeMillis());
    }

    public DateTime(long javaMsec)
    {
        msec = javaMsec;
    }

    public long toJavaMsec()
    {
        return msec;
    }

    public double toOATime()
    {
        return OA_EPOCH_DAYS + msec / MSEC_PER_DAY;
    }

    public String toString()
    {
        return java.time.Instant.ofEpochMilli(msec).toString();
    }
}
