// Stand-in for the SCM SDK's EnumeratedProperty (the SDK cannot be had): a property whose values
// are coded names.
package com.starteam;

import java.util.ArrayList;
import java.util.List;

public class EnumeratedProperty extends Property
{
    private final List<EnumeratedValue> values = new ArrayList<EnumeratedValue>();

    public EnumeratedProperty(Type type, String name, String displayName)
    {
        super(type, name, displayName);
    }

    void addValue(EnumeratedValue value)
    {
        values.add(value);
    }

    /**
     * Returns null for a code that is none of this property's.
     */
    public EnumeratedValue findValue(int code)
    {
        for (EnumeratedValue v : values)
        {
            if (v.getCode() == code)
            {
                return v;
            }
        }
        return null;
    }

    public String getDisplayValue(Object value)
    {
        EnumeratedValue v = value instanceof Integer ? findValue((Integer) value) : null;
        return v != null ? v.toString() : super.getDisplayValue(value);
    }
}
