// Stand-in for the SCM SDK's BasicCompare (the SDK cannot be had): lines match when their
// characters are all equal. The arguments tune the SDK's own matcher and have no effect here.
package com.starteam.diff;

public class BasicCompare implements DiffCompare
{
    public BasicCompare(int limit, Object options)
    {
    }

    public boolean isEqual(CharSequence a, CharSequence b)
    {
        if (a.getLength() != b.getLength())
        {
            return false;
        }
        for (int i = 0; i < a.getLength(); i++)
        {
            if (a.charAt(i) != b.charAt(i))
            {
                return false;
            }
        }
        return true;
    }
}
