// Stand-in for the SCM SDK's Property (the SDK cannot be had): one property of a type.
package com.starteam;

public class Property
{
    private final Type type;
    private final String name;
    private final String displayName;

    public Property(Type type, String name, String displayName)
    {
        this.type = type;
        this.name = name;
        this.displayName = displayName;
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public boolean isPrimaryDescriptor()
    {
        return type.getPrimaryDescriptor() == this;
    }

    public String getDisplayValue(Object value)
    {
        return value == null ? "" : value.toString();
    }
}
