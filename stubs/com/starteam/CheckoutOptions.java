// Stand-in for the SCM SDK's CheckoutOptions (the SDK cannot be had). The stand-in server keeps no
// locks, statuses or line-end conversions, so a checkout writes the revision's content as stored
// and these options change nothing.
package com.starteam;

public class CheckoutOptions
{
    public CheckoutOptions(View view)
    {
    }

    public void setLockType(ViewMember.LockType lockType)
    {
    }

    public void setTimeStampNow(boolean now)
    {
    }

    public void setEOLFormat(String format)
    {
    }

    public void setUpdateStatus(boolean update)
    {
    }
}
