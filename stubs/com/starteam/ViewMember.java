// Stand-in for the SCM SDK's ViewMember (the SDK cannot be had): an object of a view, with its
// property values kept by property name.
package com.starteam;

import java.util.HashMap;
import java.util.Map;

public class ViewMember
{
    public enum LockType { UNCHANGED }

    private final Type type;
    private final int id;
    private final View view;
    private final Map<String, Object> values = new HashMap<String, Object>();

    ViewMember(Type type, int id, View view)
    {
        this.type = type;
        this.id = id;
        this.view = view;
    }

    public Type getType()
    {
        return type;
    }

    public int getItemID()
    {
        return id;
    }

    public View getView()
    {
        return view;
    }

    public Server getServer()
    {
        return type.getServer();
    }

    public Object getValue(Property p)
    {
        return p == null ? null : values.get(p.getName());
    }

    Object value(String name)
    {
        return values.get(name);
    }

    void set(String name, Object value)
    {
        values.put(name, value);
    }

    public static class Type extends com.starteam.Type
    {
        protected Type(Server server, String name, String displayName, boolean component,
                       PropertyCollection properties, String... names)
        {
            super(server, name, displayName, component, properties, names);
        }
    }
}
