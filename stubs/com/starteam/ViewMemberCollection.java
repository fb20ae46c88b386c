// Stand-in for the SCM SDK's ViewMemberCollection (the SDK cannot be had).
package com.starteam;

public class ViewMemberCollection extends java.util.ArrayList<ViewMember>
{
    public ViewMember getAt(int i)
    {
        return get(i);
    }

    public Cache getCache()
    {
        return new Cache();
    }

    /**
     * The stand-in loads every value with the server, so there is nothing to fetch or refresh.
     */
    public static class Cache
    {
        public void populate(PropertyCollection properties)
        {
        }

        public void refresh()
        {
        }
    }
}
