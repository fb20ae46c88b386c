// Stand-in for the SCM SDK's Task (the SDK cannot be had). A process task is one made to carry out
// the process item it links to.
package com.starteam;

public class Task extends Item
{
    private boolean processTask;

    Task(Item.Type type, int id, View view, Folder parent)
    {
        super(type, id, view, parent);
    }

    /**
     * A new child task of parent, in its folder, not yet saved.
     */
    public Task(Task parent)
    {
        this((Item.Type) parent.getType(), 0, parent.getView(), parent.getParentFolder());
        setIntegerValue(getType().getProperties().find("StTaskParentID"), parent.getItemID());
    }

    void setProcessTask(boolean processTask)
    {
        this.processTask = processTask;
    }

    public boolean isProcessTask()
    {
        return processTask;
    }

    public int getNumber()
    {
        return getIntegerValue(getType().getProperties().find("TaskNumber"));
    }

    public String getName()
    {
        return getStringValue(getType().getProperties().find("StTaskName"));
    }

    public String getNotes()
    {
        return getStringValue(getType().getProperties().find("StTaskNotes"));
    }

    public static class Type extends Item.Type
    {
        Type(Server server)
        {
            super(server, "Task", "Task", "TaskNumber=Number", "StTaskName=Name", "StTaskNotes=Notes",
                  "StTaskEstimatedStart=Estimated Start", "StTaskEstimatedFinish=Estimated Finish",
                  "StTaskParentID=Parent Task");
        }

        Item create(int id, View view, Folder folder)
        {
            return new Task(this, id, view, folder);
        }
    }
}
