// Stand-in for the SCM SDK's PropertyCollection (the SDK cannot be had).
package com.starteam;

public class PropertyCollection extends java.util.ArrayList<Property>
{
    /**
     * Returns null when no property has that name.
     */
    public Property find(String name)
    {
        for (Property p : this)
        {
            if (p.getName().equals(name))
            {
                return p;
            }
        }
        return null;
    }
}
