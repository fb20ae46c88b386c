// Stand-in for the SCM SDK's Folder (the SDK cannot be had): holds items, files at their newest
// revision.
package com.starteam;

import java.util.LinkedHashMap;
import java.util.Map;

public class Folder extends Item
{
    private final Map<Integer, Item> items = new LinkedHashMap<Integer, Item>();

    Folder(Folder.Type type, int id, View view, Folder parent, String name)
    {
        super(type, id, view, parent);
        set("Name", name);
    }

    public String getName()
    {
        return (String) value("Name");
    }

    /**
     * Puts the item in this folder, in place of one with the same item id.
     */
    void put(Item item)
    {
        items.put(item.getItemID(), item);
    }

    Folder findFolder(String name)
    {
        for (Item i : items.values())
        {
            if (i instanceof Folder && ((Folder) i).getName().equals(name))
            {
                return (Folder) i;
            }
        }
        return null;
    }

    /**
     * All values are loaded with the server, so there is nothing to fetch.
     */
    public void populate(com.starteam.Type type, PropertyCollection properties, int depth)
    {
    }

    public ViewMemberCollection getItems(com.starteam.Type type)
    {
        ViewMemberCollection result = new ViewMemberCollection();
        for (Item i : items.values())
        {
            if (i.getType() == type)
            {
                result.add(i);
            }
        }
        return result;
    }

    public static class Type extends Item.Type
    {
        Type(Server server)
        {
            super(server, "Folder", "Folder", "Name");
        }
    }
}
