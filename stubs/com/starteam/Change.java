// Stand-in for the SCM SDK's Change (the SDK cannot be had): one file revision held by a change
// package; its "ViewID" value is the package's view.
package com.starteam;

public class Change extends ViewMember
{
    public enum ChangeType { ADD, MODIFY }

    private final ChangePackage changePackage;
    private final File target;
    private final String targetVersion;

    Change(Change.Type type, ChangePackage changePackage, File target, String targetVersion)
    {
        super(type, 0, changePackage.getView());
        this.changePackage = changePackage;
        this.target = target;
        this.targetVersion = targetVersion;
        set("ViewID", changePackage.getView());
    }

    /**
     * The changes of all change packages whose target is that file.
     */
    public static ChangeCollection findTarget(File file)
    {
        ChangeCollection result = new ChangeCollection();
        for (Change c : file.getServer().changes)
        {
            if (c.target.getItemID() == file.getItemID())
            {
                result.add(c);
            }
        }
        return result;
    }

    /**
     * ADD for the file's first revision, MODIFY for a later one, and null when the target version
     * is no revision of the file.
     */
    public ChangeType getChangeType()
    {
        java.util.List<File> revisions = target.getRevisions();
        for (int i = 0; i < revisions.size(); i++)
        {
            if (revisions.get(i).getDotNotation().equals(targetVersion))
            {
                return i == 0 ? ChangeType.ADD : ChangeType.MODIFY;
            }
        }
        return null;
    }

    public ChangePackage getChangePackage()
    {
        return changePackage;
    }

    /**
     * The target revision's dot notation, or null when none is given.
     */
    public String getTargetVersion()
    {
        return targetVersion.isEmpty() ? null : targetVersion;
    }

    public static class Type extends ViewMember.Type
    {
        Type(Server server)
        {
            super(server, "Change", "Change", false, new PropertyCollection(), "ViewID=View");
        }
    }
}
