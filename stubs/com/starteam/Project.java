// Stand-in for the SCM SDK's Project (the SDK cannot be had): a project and its views.
package com.starteam;

import java.util.ArrayList;
import java.util.List;

public class Project
{
    private final Server server;
    private final int id;
    private final String name;
    final List<View> views = new ArrayList<View>();

    Project(Server server, int id, String name)
    {
        this.server = server;
        this.id = id;
        this.name = name;
    }

    public Server getServer()
    {
        return server;
    }

    public int getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public static class Type extends com.starteam.Type
    {
        Type(Server server)
        {
            super(server, "Project", "Project", true, new PropertyCollection(), "Name");
        }
    }
}
