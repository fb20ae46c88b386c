// Stand-in for the SCM SDK's File (the SDK cannot be had): one revision of a file. The revisions
// of one file share its item id and a history list, oldest first.
package com.starteam;

import com.starteam.util.DateTime;
import com.starteam.util.MD5;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class File extends Item
{
    private final List<File> history;
    private final StringBuilder content = new StringBuilder();

    File(File.Type type, int id, View view, Folder parent, List<File> history)
    {
        super(type, id, view, parent);
        this.history = history;
    }

    void appendLine(String line)
    {
        content.append(line).append('\n');
    }

    byte[] getContent()
    {
        return content.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getName()
    {
        return (String) value("Name");
    }

    public String getDotNotation()
    {
        return (String) value("DotNotation");
    }

    public String getComment()
    {
        return (String) value("Comment");
    }

    public DateTime getModifiedTime()
    {
        return (DateTime) value("ModifiedTime");
    }

    /**
     * Null when the user id is none of the server's users.
     */
    public User getModifiedBy()
    {
        return getServer().findUser((Integer) value("ModifiedUserID"));
    }

    public MD5 getMD5()
    {
        MD5 md5 = new MD5();
        md5.computeBufferMD5(getContent());
        return md5;
    }

    /**
     * The view version counts this file's revisions from 1, the oldest.
     */
    public int getViewVersion()
    {
        return history.indexOf(this) + 1;
    }

    public int getRootObjectID()
    {
        return getItemID();
    }

    /**
     * One File a revision, newest first.
     */
    public ViewMemberCollection getHistory()
    {
        ViewMemberCollection result = new ViewMemberCollection();
        for (int i = history.size() - 1; i >= 0; i--)
        {
            result.add(history.get(i));
        }
        return result;
    }

    List<File> getRevisions()
    {
        return history;
    }

    public static class Type extends Item.Type
    {
        Type(Server server)
        {
            super(server, "File", "File", "Name", "MD5", "ModifiedTime=Modified Time",
                  "ModifiedUserID=Modified By", "Comment", "DotNotation=Revision");
        }
    }
}
