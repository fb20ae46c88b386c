// Stand-in for the SCM SDK's Topic (the SDK cannot be had): a discussion item with recipients.
package com.starteam;

import java.util.ArrayList;
import java.util.List;

public class Topic extends Item
{
    private final List<User> recipients = new ArrayList<User>();

    Topic(Item.Type type, int id, View view, Folder parent)
    {
        super(type, id, view, parent);
    }

    /**
     * A new reply to parent, in its folder, not yet saved; it starts with no recipients.
     */
    public Topic(Topic parent)
    {
        this((Item.Type) parent.getType(), 0, parent.getView(), parent.getParentFolder());
        setIntegerValue(getType().getProperties().find("ParentTopicID"), parent.getItemID());
    }

    public User[] getRecipients()
    {
        return recipients.toArray(new User[0]);
    }

    public void addRecipient(User user)
    {
        recipients.add(user);
    }

    public static class Type extends Item.Type
    {
        Type(Server server)
        {
            super(server, "Topic", "Topic", "TopicNumber=Number", "Title", "Description",
                  "ParentTopicID=Parent Topic");
        }

        Item create(int id, View view, Folder folder)
        {
            return new Topic(this, id, view, folder);
        }
    }
}
