// Stand-in for the SCM SDK's View (the SDK cannot be had): a view of a project, with its root
// folder, named after the view, and its traces.
package com.starteam;

public class View
{
    private final Project project;
    private final int id;
    private final String name;
    private final boolean readOnly;
    private final boolean tip;
    private final Folder root;
    final TraceCollection traces = new TraceCollection();

    /**
     * flags may hold "readonly", and "label" for a view configured to a label instead of the tip.
     */
    View(Project project, int id, String name, String flags)
    {
        this.project = project;
        this.id = id;
        this.name = name;
        this.readOnly = flags.contains("readonly");
        this.tip = !flags.contains("label");
        this.root = new Folder(project.getServer().getTypes().FOLDER, 0, this, null, name);
    }

    public Server getServer()
    {
        return project.getServer();
    }

    public Project getProject()
    {
        return project;
    }

    public int getID()
    {
        return id;
    }

    public int getViewID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public Folder getRootFolder()
    {
        return root;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public ViewConfiguration getConfiguration()
    {
        return new ViewConfiguration(tip);
    }

    /**
     * The item at the endpoint when it belongs to this view, else null.
     */
    public Item resolveLinkEndpoint(Link.Endpoint endpoint)
    {
        ViewMember m = endpoint.resolve();
        return m instanceof Item && m.getView() == this ? (Item) m : null;
    }

    public TraceCollection getTraces()
    {
        TraceCollection result = new TraceCollection();
        result.addAll(traces);
        return result;
    }

    public CheckoutManager createCheckoutManager(CheckoutOptions options)
    {
        return new CheckoutManager(options);
    }
}
