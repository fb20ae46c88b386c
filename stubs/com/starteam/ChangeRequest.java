// Stand-in for the SCM SDK's ChangeRequest (the SDK cannot be had).
package com.starteam;

public class ChangeRequest extends Item
{
    ChangeRequest(Item.Type type, int id, View view, Folder parent)
    {
        super(type, id, view, parent);
    }

    public int getNumber()
    {
        return getIntegerValue(getType().getProperties().find("ChangeNumber"));
    }

    public String getSynopsis()
    {
        return getStringValue(getType().getProperties().find("Synopsis"));
    }

    public String getDescription()
    {
        return getStringValue(getType().getProperties().find("Description"));
    }

    public static class Type extends Item.Type
    {
        Type(Server server)
        {
            super(server, "ChangeRequest", "Change Request", "ChangeNumber=Number", "Synopsis", "Description");
        }

        Item create(int id, View view, Folder folder)
        {
            return new ChangeRequest(this, id, view, folder);
        }
    }
}
