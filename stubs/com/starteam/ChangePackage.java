// Stand-in for the SCM SDK's ChangePackage (the SDK cannot be had): a group of file changes in a
// view.
package com.starteam;

public class ChangePackage extends ViewMember
{
    ChangePackage(ChangePackage.Type type, int id, View view)
    {
        super(type, id, view);
    }

    public int getVMID()
    {
        return getItemID();
    }

    public static class Type extends ViewMember.Type
    {
        Type(Server server)
        {
            super(server, "ChangePackage", "Change Package", true, new PropertyCollection(), "Name");
        }
    }
}
