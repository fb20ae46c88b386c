// Stand-in for the SCM SDK's GUID (the SDK cannot be had): a GUID in its 36-character text form.
package com.starteam.util;

import java.util.UUID;

public class GUID
{
    private final UUID uuid;

    public GUID(String text)
    {
        uuid = UUID.fromString(text);
    }

    public String getCanonicalFormat()
    {
        return uuid.toString();
    }

    public boolean equals(Object o)
    {
        return o instanceof GUID && ((GUID) o).uuid.equals(uuid);
    }

    public int hashCode()
    {
        return uuid.hashCode();
    }

    public String toString()
    {
        return getCanonicalFormat();
    }
}
