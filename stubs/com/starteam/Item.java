// Stand-in for the SCM SDK's Item (the SDK cannot be had): a view member kept in a folder.
package com.starteam;

import com.starteam.util.DateTime;

import java.util.ArrayList;
import java.util.List;

public class Item extends ViewMember
{
    private final Folder parent;

    Item(Item.Type type, int id, View view, Folder parent)
    {
        super(type, id, view);
        this.parent = parent;
    }

    public Folder getParentFolder()
    {
        return parent;
    }

    public String getStringValue(Property p)
    {
        Object v = getValue(p);
        return v == null ? null : v.toString();
    }

    /**
     * An unset value reads as 0.
     */
    public int getIntegerValue(Property p)
    {
        Object v = getValue(p);
        return v instanceof Integer ? (Integer) v : 0;
    }

    public void setIntegerValue(Property p, int value)
    {
        set(p.getName(), value);
    }

    public void setDateTimeValue(Property p, DateTime value)
    {
        set(p.getName(), value);
    }

    /**
     * The links that have this item at either end: those it is the parent of first, in the order
     * of the server data file.
     */
    public Link[] findLinks()
    {
        List<Link> result = new ArrayList<Link>();
        for (Link l : getServer().links)
        {
            if (l.getParentEndpoint().resolve().getItemID() == getItemID())
            {
                result.add(l);
            }
        }
        for (Link l : getServer().links)
        {
            if (l.getChildEndpoint().resolve().getItemID() == getItemID())
            {
                result.add(l);
            }
        }
        return result.toArray(new Link[0]);
    }

    public static class Type extends ViewMember.Type
    {
        protected Type(Server server, String name, String displayName, String... names)
        {
            super(server, name, displayName, true, new PropertyCollection(), names);
        }

        /**
         * A new item of this type in the folder, not yet saved: it has no item id.
         */
        public Item createItem(Folder folder)
        {
            return create(0, folder.getView(), folder);
        }

        Item create(int id, View view, Folder folder)
        {
            return new Item(this, id, view, folder);
        }
    }
}
