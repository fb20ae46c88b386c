/*
 * Builds a map from revision dot notation to the process items tied to that revision of one file;
 * the items are change requests, tasks, requirements and custom components. Items come from two
 * sources. The first is the given links whose parent endpoint is pinned to a revision, keyed by
 * that dot notation. The second is traces in the file's view that join an item to a change package
 * that changed the file in the same view, keyed by the change's target version. Process tasks are
 * replaced by the process item they link to, when one is found. All collected items go into one
 * collection whose cache is refreshed at the end.
 */
package com.borland.blame;

import com.starteam.Change;
import com.starteam.ChangeCollection;
import com.starteam.ChangePackage;
import com.starteam.ChangeRequest;
import com.starteam.File;
import com.starteam.Item;
import com.starteam.Link;
import com.starteam.LinkValue;
import com.starteam.Property;
import com.starteam.PropertyCollection;
import com.starteam.Requirement;
import com.starteam.Task;
import com.starteam.Trace;
import com.starteam.TraceCollection;
import com.starteam.Type;
import com.starteam.TypeCollection;
import com.starteam.View;
import com.starteam.ViewMember;
import com.starteam.ViewMemberCollection;

import java.util.Hashtable;
import java.util.Vector;

public class LinkMap
{

    /**
     * Each Vector keeps insertion order and is not deduplicated, so an item found through both a
     * link and a trace appears twice.
     */
    private java.util.HashMap<String, Vector<Item>> linked = new java.util.HashMap<String, Vector<Item>>();

    public LinkMap(final File file,
                   final Link[] links)
    {
        View view = file.getView();
        ViewMemberCollection pis = new ViewMemberCollection();

        for (int j = 0; j < links.length; j++)
        {
            Link link = links[j];
            // An unpinned parent endpoint names no single revision, so it cannot be keyed.
            if (!link.getParentEndpoint().isPinned())
                continue;
            String parentDot = link.getParentEndpoint().getDotNotation().toString();
            Item.Type typ = (Item.Type) link.getChildEndpoint().getType();
            if (!(typ instanceof Item.Type))
                continue;

            boolean isPI = (typ instanceof ChangeRequest.Type ||
                            typ instanceof Task.Type ||
                            typ instanceof Requirement.Type ||
                            SDKTypeUtils.isCustomComponent(typ));

            if (!isPI)
                continue;

            // Resolved in the file's own view; an endpoint that does not resolve there is skipped.
            Item item = view.resolveLinkEndpoint(link.getChildEndpoint());
            if (item == null)
                continue;
            
            // When no linked process item is found, the process task itself is kept.
            if (item instanceof Task && ((Task)item).isProcessTask())
            {
                ViewMember pi = resolveProcessTask((Task)item);
                if (pi != null)
                    item = (Item)pi;
            }

            Vector<Item> list = linked.get(parentDot);
            if (list == null)
            {
                list = new Vector<Item>();
                linked.put(parentDot, list);
            }
            list.addElement(item);
            pis.add(item);

        }
        
        ChangeCollection changes = Change.findTarget(file);
        Change[] cc = (Change[]) changes.toArray(new Change[0]);

        Change.Type ctyp = file.getServer().getTypes().CHANGE;
        Property vp = ctyp.getProperties().find("ViewID");
        
        // Maps a change package's VMID to a change in this view; a later change with the same VMID
        // replaces an earlier one.
        Hashtable<Integer, Change> cfmv = new Hashtable<Integer, Change>();

        for (int i = 0; i < cc.length; i++)
        {
            if (cc[i].getChangeType() == null)
                continue;
            View v = (View)cc[i].getValue(vp);
            if (v != null && v.getID() == file.getView().getID())
            {
                ChangePackage cp = cc[i].getChangePackage();
                if (cp != null)
                    cfmv.put(new Integer(cp.getVMID()), cc[i]);
            }
        }
        
        TypeCollection tc = file.getServer().getTypes();
        Trace.Type.PropertyCollection ttpc = (Trace.Type.PropertyCollection)tc.TRACE.getProperties();
        PropertyCollection pc = new PropertyCollection();
        TraceCollection trcs = file.getView().getTraces();
        pc.add(ttpc.SOURCE);
        pc.add(ttpc.TARGET);
        // Only the source and target properties are loaded into the trace cache, as those are the
        // only ones read below.
        trcs.getCache().populate(pc);

        Trace tt[] = (Trace[]) trcs.toArray(new Trace[0]);
        
        for (int i = 0; i < tt.length; i++)
        {
            Change chg = null;
            Trace t = tt[i];
            LinkValue lv = null;
            
            if (t.getSource() != null &&
                t.getSource().isInternalLink() &&
                cfmv.containsKey(t.getSource().getVMID()))
            {
                chg = cfmv.get(t.getSource().getVMID()); 
                lv = t.getTarget();
            }
            // When both endpoints point at known change packages, this second check runs last and
            // its change and opposite endpoint win.
            if (t.getTarget() != null &&
                t.getTarget().isInternalLink() &&
                cfmv.containsKey(t.getTarget().getVMID()))
            {
                chg = cfmv.get(t.getTarget().getVMID()); 
                lv = t.getSource();
            }
            
            if (lv != null)
            {
                ViewMember.Type y =  lv.getType();
                if (!(y instanceof ChangeRequest.Type ||
                      y instanceof Task.Type ||
                      y instanceof Requirement.Type ||
                      SDKTypeUtils.isCustomComponent(y)))
                    continue;
                
                if (lv.getViewID() != file.getView().getID())
                    continue;

                Item r = (Item)lv.toStarTeamItem();
                if (r != null)
                {
                    pis.add(r);
                    // A change without a target version is keyed under the empty string.
                    String changeDot =
                        (chg.getTargetVersion() != null ? chg.getTargetVersion().toString()
                                                        : "");
                    Vector<Item> list = linked.get(changeDot);
                    if (list == null)
                    {
                        list = new Vector<Item>();
                        linked.put(changeDot, list);
                    }
                    list.addElement(r);
                }
            }
        }
    
        pis.getCache().refresh();
    }

    /**
     * Returns a new array each time, empty for an unknown dot notation, so callers can loop over
     * it without a null check.
     */
    public Item[] getLinkedItems(String dot)
    {
        Vector<Item> v = linked.get(dot);
        if (v == null)
            return new Item[0];
        
        Item[] res = new Item[v.size()];
        v.copyInto(res);
        return res;
    }
    
    /**
     * Resolves the child endpoint of the first link from the task whose child is a process item
     * kind; returns null when no link qualifies.
     */
    private ViewMember resolveProcessTask(Task task)
    {
         ViewMember pi = null;
         Link[] links =  task.findLinks();
         Link l = null;
         for (int i = 0; i < links.length; i++)
         {
             l = links[i];
             if (isProcessItemLink(l))
             {
                  pi = l.getChildEndpoint().resolve();
                break;
             }
         }

         return pi;
    }

    private boolean isProcessItemLink(final Link link)
    {
        Link.Endpoint childEnd = link.getChildEndpoint();
        Type type = childEnd.getType();

        return (type instanceof ChangeRequest.Type ||
                type instanceof Task.Type ||
                type instanceof Requirement.Type ||
                SDKTypeUtils.isCustomComponent(type));
    }
}
