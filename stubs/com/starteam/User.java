// Stand-in for the SCM SDK's User (the SDK cannot be had): a server user.
package com.starteam;

public class User
{
    private final int id;
    private final String name;

    public User(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public int getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
