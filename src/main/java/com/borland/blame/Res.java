/*
 * Looks up values in the com.borland.blame.Resources bundle, fetching the bundle through
 * ResourceBundle.getBundle on each call. A missing bundle or key throws MissingResourceException,
 * and the typed getters throw ClassCastException when the value has a different type. formatKey
 * fills the looked-up pattern with MessageFormat.
 */
package com.borland.blame;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Res extends ResIDs
{

    private static final String m_BUNDLE = "com.borland.blame.Resources";

    private Res()
    {
    }

    public static String getString(String key)
    {
        return (String)getObject(key);
    }

    public static ActionInfo getActionInfo(String key)
    {
        return (ActionInfo)getObject(key);
    }

    public static Icon getIcon(String key)
    {
        return (Icon)getObject(key);
    }

    public static String formatKey(String key,
                                   Object [] args)
    {
        return MessageFormat.format(getString(key), args);
    }

    public static Object getObject(String key)
    {
        ResourceBundle b = ResourceBundle.getBundle(m_BUNDLE);
        Object o = null;

        if (b != null)
        {
            o = b.getObject(key);
        }

        return o;
    }
}
