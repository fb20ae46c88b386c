/*
 * Pairs a raw label with an optional tooltip. The label is handed once to MnemonicText, and the
 * display text, mnemonic and mnemonic index are all read back from that object. Equality and
 * hashing use only the raw label and the tooltip.
 */
package com.borland.blame;

public class ActionInfo
{

  private String m_rawtext = null;
  private MnemonicText m_mnemonic = null;
  private String m_tooltip = null;

  public ActionInfo(String text, String tooltip)
  {
    m_rawtext = text;
    m_tooltip = tooltip;
    m_mnemonic = new MnemonicText(text);
    // An empty tooltip is stored as null, so getToolTip never returns an empty string, and empty
    // and null tooltips compare equal.
    if(m_tooltip != null &&
      m_tooltip.length() == 0)
      m_tooltip = null;
  }

  public String getText()
  {
    return m_rawtext;
  }

  public String getDisplayText()
  {
    return m_mnemonic.getText();
  }

  public char getMnemonic()
  {
    return m_mnemonic.getMnemonic();
  }

  public int getMnemonicIndex()
  {
    return m_mnemonic.getMnemonicIndex();
  }

  public String getToolTip()
  {
    return m_tooltip;
  }

  public String toString()
  {
    StringBuffer b = new StringBuffer();
    b.append("ActionInfo[");
    b.append("rawtext=\""+m_rawtext+"\", tt=\""+m_tooltip+"\"");
    b.append("]");
    return b.toString();
  }

  private int ohash(Object o)
  {
    return o == null ? 0 : o.hashCode();
  }

  private boolean oeq(Object a,Object b)
  {
    if(a == null)
    {
      if(b == null)
        return true;
      else
        return false;
    }
    else
    {
      if(b == null)
        return false;
      else
        return a.equals(b);
    }
  }

  public int hashCode()
  {
    // Null counts as 0 here. This stays consistent with equals because both use the same two
    // fields, and the mnemonic comes from the raw text.
    return ohash(m_rawtext)+
      ohash(m_tooltip);
  }

  public boolean equals(Object o)
  {
    if(o == null)
      return false;
    if(!(o instanceof ActionInfo))
      return false;
    ActionInfo other = (ActionInfo)o;
    return oeq(m_rawtext,other.m_rawtext) &&
      oeq(m_tooltip,other.m_tooltip);
  }

}
