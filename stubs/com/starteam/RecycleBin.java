// Stand-in for the SCM SDK's RecycleBin (the SDK cannot be had): the view of a project's deleted
// items, given by a "recyclebin" view in the server data file.
package com.starteam;

public class RecycleBin extends View
{
    RecycleBin(Project project, int id, String name, String flags)
    {
        super(project, id, name, flags);
    }
}
