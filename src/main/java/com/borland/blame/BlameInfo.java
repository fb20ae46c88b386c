package com.borland.blame;

import com.starteam.User;
import com.starteam.util.DateTime;

/**
 * Contains blame information for an annotated sequence.
 */
public class BlameInfo
{
    /**
     * Holds one revision's author, modification time, check-in comment, dot notation and hex
     * content MD5. All lines credited to that revision share this one instance.
     */
    private User     user = null;
    private DateTime modtime = null;
    private String   comment = "";
    private String   dotNote = null;
    private String   contentMD5 = null;

    /**
     * Consructor
     */
    public BlameInfo(User user, DateTime time, String comment, String dotNote, String md5)
    {
        this.user = user;
        this.modtime = time;
        this.comment = comment;
        this.dotNote = dotNote;
        this.contentMD5 = md5;
    }

    /**
     * Return the MD5 of the contents
     */
    public String getMD5()
    {
        return contentMD5;
    }

    /**
     * Get the user for the blame info
     */
    public User getUser()
    {
        return user;
    }

    /**
     * Get the user name for the blame info
     */
    public String getUserName()
    {
        // Returns an empty string, never null, when there is no user.
        return user != null ? user.getName() : "";
    }

    /**
     * Get the comment for the change
     */
    public String getComment()
    {
        return this.comment;
    }

    /**
     * Return the dot notation
     */
    public String getDotNotation()
    {
        return this.dotNote;
    }

    /**
     * Get the date and time for the blame info
     */
    public DateTime getDateTime()
    {
        return modtime;
    }

    public String toString()
    {
        // Only user and time are shown; the comment and dot notation are left out.
        return "user=" + getUserName() + " time=" + modtime;
    }
}
