// Stand-in for the SCM SDK's Type (the SDK cannot be had): a server's type with its properties.
// The first property is the primary descriptor and the second the secondary one, unless the
// server data file says otherwise.
package com.starteam;

public class Type
{
    private final Server server;
    private final String name;
    private final String displayName;
    private final boolean component;
    private final PropertyCollection properties;
    private Property primary;
    private Property secondary;

    /**
     * Each property name may carry its display name after '=', as in "StTaskName=Name".
     */
    protected Type(Server server, String name, String displayName, boolean component,
                   PropertyCollection properties, String... names)
    {
        this.server = server;
        this.name = name;
        this.displayName = displayName;
        this.component = component;
        this.properties = properties;
        for (String n : names)
        {
            int eq = n.indexOf('=');
            properties.add(new Property(this, eq < 0 ? n : n.substring(0, eq), n.substring(eq + 1)));
        }
        setDescriptors(properties.size() > 0 ? properties.get(0) : null,
                       properties.size() > 1 ? properties.get(1) : null);
    }

    void setDescriptors(Property primary, Property secondary)
    {
        this.primary = primary;
        this.secondary = secondary;
    }

    public Server getServer()
    {
        return server;
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public boolean isComponentType()
    {
        return component;
    }

    public PropertyCollection getProperties()
    {
        return properties;
    }

    public Property getPrimaryDescriptor()
    {
        return primary;
    }

    public Property getSecondaryDescriptor()
    {
        return secondary;
    }
}
