// Stand-in for the SCM SDK's Requirement (the SDK cannot be had).
package com.starteam;

public class Requirement extends Item
{
    Requirement(Item.Type type, int id, View view, Folder parent)
    {
        super(type, id, view, parent);
    }

    public int getRequirementNumber()
    {
        return getIntegerValue(getType().getProperties().find("RequirementNumber"));
    }

    public static class Type extends Item.Type
    {
        Type(Server server)
        {
            super(server, "Requirement", "Requirement", "RequirementNumber=Number", "Name", "Description",
                  "ParentRequirementID=Parent Requirement");
        }

        Item create(int id, View view, Folder folder)
        {
            return new Requirement(this, id, view, folder);
        }
    }
}
