// Stand-in for the SCM SDK's TypeCollection (the SDK cannot be had): the server's built-in types,
// then the custom types of its data file.
package com.starteam;

public class TypeCollection extends java.util.ArrayList<Type>
{
    public final Folder.Type FOLDER;
    public final File.Type FILE;
    public final ChangeRequest.Type CHANGE_REQUEST;
    public final Task.Type TASK;
    public final Requirement.Type REQUIREMENT;
    public final Topic.Type TOPIC;
    public final ChangePackage.Type CHANGE_PACKAGE;
    public final Change.Type CHANGE;
    public final Trace.Type TRACE;

    TypeCollection(Server server)
    {
        add(FOLDER = new Folder.Type(server));
        add(FILE = new File.Type(server));
        add(CHANGE_REQUEST = new ChangeRequest.Type(server));
        add(TASK = new Task.Type(server));
        add(REQUIREMENT = new Requirement.Type(server));
        add(TOPIC = new Topic.Type(server));
        add(new Audit.Type(server));
        add(CHANGE_PACKAGE = new ChangePackage.Type(server));
        add(TRACE = new Trace.Type(server));
        add(new Project.Type(server));
        add(CHANGE = new Change.Type(server));
    }

    /**
     * Returns null when no type has that name.
     */
    public Type find(String name)
    {
        for (Type t : this)
        {
            if (t.getName().equals(name))
            {
                return t;
            }
        }
        return null;
    }
}
