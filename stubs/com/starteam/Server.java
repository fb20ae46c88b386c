// Stand-in for the SCM SDK's Server (the SDK cannot be had): the whole server, loaded from one
// data file of '|'-separated records, one a line; '#' lines are comments. Records (ids are item,
// view-member and change-package ids alike; a folder is a path in the current view):
//   server|<repository GUID>|<compressed: true or false>
//   user|<id>|<name>
//   project|<id>|<name>
//   view|<id>|<name>[|<flags: readonly, label, recyclebin>]   in the last project; a view
//   already read is taken up again
//   folder|<id>|<path>                     file|<id>|<path>
//   rev|<dot notation>|<user id>|<time, ISO 8601>|<comment>  a revision of the last file, oldest
//   first, then its lines, each behind '>'
//   changerequest|<id>|<folder>|<number>|<synopsis>|<description>
//   task|<id>|<folder>|<number>|<name>|<notes>[|process]
//   requirement|<id>|<folder>|<number>|<name>|<description>
//   topic|<id>|<folder>|<number>|<title>|<description>[|<recipient user ids, ','-separated>]
//   type|<name>|<primary property>|<secondary property>        a custom component type
//   item|<type>|<id>|<folder>|<number>|<primary>|<secondary>   an item of a custom type
//   property|<type>|<name>|<display name>[|<code>=<value>,...]  an added (enumerated) property
//   link|<parent id>|<parent dot notation, empty if unpinned>|<child id>
//   change|<change package id>|<file id>|<dot notation>     change package in the current view
//   trace|<source id>|<target id>                            a trace of the current view
package com.starteam;

import com.starteam.util.DateTime;
import com.starteam.util.GUID;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Server
{
    private final java.io.File data;
    private final String address;
    private final int port;
    private final TypeCollection types = new TypeCollection(this);
    private GUID repositoryID;
    private boolean compressed;
    private final List<User> users = new ArrayList<User>();
    private final List<Project> projects = new ArrayList<Project>();
    private final Map<Integer, ViewMember> members = new HashMap<Integer, ViewMember>();
    final List<Link> links = new ArrayList<Link>();
    final List<Change> changes = new ArrayList<Change>();

    // The records read so far that later records refer to.
    private Project project;
    private View view;
    private File file;

    Server(java.io.File data, String address, int port) throws IOException
    {
        this.data = data;
        this.address = address;
        this.port = port;
        int n = 0;
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8))
        {
            n++;
            try
            {
                if (line.startsWith(">"))
                {
                    file.appendLine(line.substring(1));
                }
                else if (!line.isBlank() && !line.startsWith("#"))
                {
                    record(line.split("\\|", -1));
                }
            }
            catch (RuntimeException e)
            {
                throw new IOException(data + ", line " + n + ": " + e, e);
            }
        }
    }

    private void record(String[] f)
    {
        switch (f[0])
        {
            case "server":
                repositoryID = new GUID(f[1]);
                compressed = Boolean.parseBoolean(f[2]);
                break;
            case "user":
                users.add(new User(number(f[1]), f[2]));
                break;
            case "project":
                projects.add(project = new Project(this, number(f[1]), f[2]));
                break;
            case "view":
                // A view already read is taken up again, for records that come after another view's.
                view = project.views.stream().filter(v -> v.getID() == number(f[1])).findFirst().orElse(null);
                if (view == null)
                {
                    String flags = f.length > 3 ? f[3] : "";
                    view = flags.contains("recyclebin") ? new RecycleBin(project, number(f[1]), f[2], flags)
                                                        : new View(project, number(f[1]), f[2], flags);
                    project.views.add(view);
                }
                break;
            case "folder":
                String[] path = f[2].split("/");
                Folder parent = folder(String.join("/", Arrays.copyOf(path, path.length - 1)));
                add(parent, new Folder(types.FOLDER, number(f[1]), view, parent, path[path.length - 1]));
                break;
            case "file":
                int slash = f[2].lastIndexOf('/');
                file = new File(types.FILE, number(f[1]), view, folder(f[2].substring(0, Math.max(slash, 0))),
                                new ArrayList<File>());
                file.set("Name", f[2].substring(slash + 1));
                break;
            case "rev":
                File rev = new File(types.FILE, file.getItemID(), view, file.getParentFolder(), file.getRevisions());
                rev.set("Name", file.getName());
                rev.set("DotNotation", f[1]);
                rev.set("ModifiedUserID", number(f[2]));
                rev.set("ModifiedTime", new DateTime(Instant.parse(f[3]).toEpochMilli()));
                rev.set("Comment", f[4]);
                file.getRevisions().add(rev);
                add(file.getParentFolder(), file = rev);
                break;
            case "changerequest":
                item(types.CHANGE_REQUEST, f, 1);
                break;
            case "task":
                ((Task) item(types.TASK, f, 1)).setProcessTask(f.length > 6 && f[6].equals("process"));
                break;
            case "requirement":
                item(types.REQUIREMENT, f, 1);
                break;
            case "topic":
                Topic topic = (Topic) item(types.TOPIC, f, 1);
                for (String id : f.length > 6 && !f[6].isEmpty() ? f[6].split(",") : new String[0])
                {
                    topic.addRecipient(findUser(number(id)));
                }
                break;
            case "type":
                Item.Type custom = new Item.Type(this, f[1], f[1], f[1] + "ID=ID", f[2], f[3]);
                custom.setDescriptors(custom.getProperties().get(1), custom.getProperties().get(2));
                types.add(custom);
                break;
            case "item":
                item((Item.Type) type(f[1]), f, 2);
                break;
            case "property":
                addProperty(type(f[1]), f);
                break;
            case "link":
                links.add(new Link(member(f[1]), f[2], member(f[3])));
                break;
            case "change":
                ViewMember cp = members.get(number(f[1]));
                if (cp == null)
                {
                    cp = new ChangePackage(types.CHANGE_PACKAGE, number(f[1]), view);
                    members.put(cp.getItemID(), cp);
                }
                changes.add(new Change(types.CHANGE, (ChangePackage) cp, (File) member(f[2]), f[3]));
                break;
            case "trace":
                view.traces.add(new Trace(types.TRACE, view, member(f[1]), member(f[2])));
                break;
            default:
                throw new IllegalArgumentException("unknown record " + f[0]);
        }
    }

    /**
     * An item from the fields id, folder, number, primary text and secondary text from f[at] on;
     * they fill the type's first three properties.
     */
    private Item item(Item.Type type, String[] f, int at)
    {
        Item item = type.create(number(f[at]), view, folder(f[at + 1]));
        PropertyCollection props = type.getProperties();
        item.set(props.get(0).getName(), number(f[at + 2]));
        item.set(props.get(1).getName(), f[at + 3]);
        item.set(props.get(2).getName(), f[at + 4]);
        add(item.getParentFolder(), item);
        return item;
    }

    private void addProperty(Type type, String[] f)
    {
        if (f.length < 5)
        {
            type.getProperties().add(new Property(type, f[2], f[3]));
            return;
        }
        EnumeratedProperty p = new EnumeratedProperty(type, f[2], f[3]);
        for (String value : f[4].split(","))
        {
            String[] codeName = value.split("=", 2);
            p.addValue(new EnumeratedValue(number(codeName[0]), codeName[1]));
        }
        type.getProperties().add(p);
    }

    private void add(Folder parent, Item item)
    {
        parent.put(item);
        members.put(item.getItemID(), item);
    }

    private Type type(String name)
    {
        Type t = types.find(name);
        if (t == null)
        {
            throw new IllegalArgumentException("unknown type " + name);
        }
        return t;
    }

    private ViewMember member(String id)
    {
        ViewMember m = members.get(number(id));
        if (m == null)
        {
            throw new IllegalArgumentException("unknown id " + id);
        }
        return m;
    }

    /**
     * The folder at a path below the current view's root folder, "" being the root.
     */
    private Folder folder(String path)
    {
        Folder f = view.getRootFolder();
        for (String name : path.split("/"))
        {
            if (!name.isEmpty() && (f = f.findFolder(name)) == null)
            {
                throw new IllegalArgumentException("unknown folder " + path);
            }
        }
        return f;
    }

    private static int number(String text)
    {
        return Integer.parseInt(text.trim());
    }

    /**
     * The object at a path of project, view and folder names: a folder, or a file when the last
     * name is a file's.
     */
    Object resolve(List<String> path)
    {
        if (path.size() < 2)
        {
            throw new IllegalArgumentException("The URL names no project and view");
        }
        Project p = projects.stream().filter(x -> x.getName().equals(path.get(0))).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("Unknown project: " + path.get(0)));
        View v = p.views.stream().filter(x -> x.getName().equals(path.get(1))).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("Unknown view: " + path.get(1)));
        Folder f = v.getRootFolder();
        for (int i = 2; i < path.size(); i++)
        {
            Folder sub = f.findFolder(path.get(i));
            if (sub == null && i == path.size() - 1)
            {
                for (ViewMember m : f.getItems(types.FILE))
                {
                    if (((File) m).getName().equals(path.get(i)))
                    {
                        return m;
                    }
                }
            }
            if (sub == null)
            {
                throw new IllegalArgumentException("Unknown folder: " + path.get(i));
            }
            f = sub;
        }
        return f;
    }

    User findUser(int id)
    {
        for (User u : users)
        {
            if (u.getID() == id)
            {
                return u;
            }
        }
        return null;
    }

    public String getAddress()
    {
        return address;
    }

    public int getPort()
    {
        return port;
    }

    public GUID getRepositoryID()
    {
        return repositoryID;
    }

    public boolean isCompressed()
    {
        return compressed;
    }

    public TypeCollection getTypes()
    {
        return types;
    }

    public User[] getUsers()
    {
        return users.toArray(new User[0]);
    }

    /**
     * Reads the users again from the data file, so users added since the server was loaded appear.
     */
    public void refreshUsers()
    {
        try
        {
            List<String> lines = Files.readAllLines(data.toPath(), StandardCharsets.UTF_8);
            users.clear();
            for (String line : lines)
            {
                if (line.startsWith("user|"))
                {
                    record(line.split("\\|", -1));
                }
            }
        }
        catch (IOException e)
        {
            // the users loaded before stay
        }
    }
}
