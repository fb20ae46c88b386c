/*
 * Checks SDKTypeUtils against folders and items of the test server. It parses ALM URIs for type
 * name, server GUID and view id, and compares them with a live server and view. It classifies
 * types by component, license, filter, flag, read, lock and tree support, and tells read-only
 * views and the registry folder apart. It also converts enumerated codes in both directions and
 * creates new and child items with their defaults. Folders are resolved by path under the Demo
 * project, and items are found by type name and id.
 */
package com.borland.blame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.starteam.EnumeratedProperty;
import com.starteam.EnumeratedValue;
import com.starteam.File;
import com.starteam.Folder;
import com.starteam.Item;
import com.starteam.Server;
import com.starteam.Task;
import com.starteam.Topic;
import com.starteam.Type;
import com.starteam.TypeCollection;
import com.starteam.View;

import org.junit.jupiter.api.Test;

class SDKTypeUtilsTest
{
    /**
     * A fixed server GUID shared by the URIs below and checked against getServerGUID's canonical
     * format.
     */
    private static final String GUID = "8a6f0a5e-2f41-4c7e-9a57-1d2c3b4a5f60";
    /**
     * A view URI that isSameView is expected to match for the Main view.
     */
    private static final String VIEW_URI = "alm://starteam!" + GUID + "/1;ns=Project/1;ns=View";

    /**
     * Resolves a path under the Demo project to a Folder; the paths end with a slash.
     */
    private static Folder folder(String path) throws Exception
    {
        return (Folder) TestServer.resolve("starteam://localhost:49201/Demo/" + path);
    }

    /**
     * Scans the folder's items of that type for the given id and throws instead of returning null,
     * so a missing fixture fails at the lookup.
     */
    private static Item item(Folder folder, String typeName, int id)
    {
        Type type = folder.getServer().getTypes().find(typeName);
        for (Object o : folder.getItems(type))
            if (((Item) o).getItemID() == id)
                return (Item) o;
        throw new IllegalArgumentException(typeName + " " + id);
    }

    @Test
    void parsesAlmUris() throws Exception
    {
        View view = folder("Main/").getView();
        // A task URI in view 1 of project 1, carrying a dot-notation query.
        String task = "alm://starteam!" + GUID + "/1;ns=Project/1;ns=View/21;ns=Task?dot=1.2";

        assertTrue(SDKTypeUtils.isALMUri(task));
        assertFalse(SDKTypeUtils.isALMUri("starteam://localhost:49201/"));
        assertEquals("Task", SDKTypeUtils.getTypeName(task));
        assertEquals("View", SDKTypeUtils.getTypeName(VIEW_URI));
        assertNull(SDKTypeUtils.getTypeName("http://host/;ns=Task"));
        assertEquals(GUID, SDKTypeUtils.getServerGUID(task).getCanonicalFormat());
        // The view segment is matched without regard to case, so NS=VIEW still yields 17.
        assertEquals(17, SDKTypeUtils.getViewID("alm://starteam!" + GUID + "/1;ns=Project/17;NS=VIEW"));
        // Without a view segment the id is -1.
        assertEquals(-1, SDKTypeUtils.getViewID("alm://starteam!" + GUID + "/1;ns=Project"));
        assertTrue(SDKTypeUtils.isSameServer(view.getServer(), task));
        assertFalse(SDKTypeUtils.isSameServer(view.getServer(), "starteam://localhost:49201/"));
        assertTrue(SDKTypeUtils.isSameView(view, VIEW_URI));
        assertFalse(SDKTypeUtils.isSameView(view, VIEW_URI.replace("/1;ns=View", "/2;ns=View")));
        // Changing the GUID makes the view differ even when the project and view ids match.
        assertFalse(SDKTypeUtils.isSameView(view, VIEW_URI.replace(GUID.substring(0, 8), "00000000")));
    }

    @Test
    void classifiesTypes() throws Exception
    {
        Server server = folder("Main/").getServer();
        TypeCollection types = server.getTypes();

        // Issue counts as a custom component, while File, Task and Audit do not.
        assertTrue(SDKTypeUtils.isCustomComponent(types.find("Issue")));
        assertFalse(SDKTypeUtils.isCustomComponent(types.FILE));
        assertFalse(SDKTypeUtils.isCustomComponent(types.find("Task")));
        assertFalse(SDKTypeUtils.isCustomComponent(types.find("Audit")));
        // Folder is tabbed, while ChangePackage, Trace, Project and Change are not.
        assertTrue(SDKTypeUtils.isTabbedComponent(types.find("Folder")));
        assertFalse(SDKTypeUtils.isTabbedComponent(types.find("ChangePackage")));
        assertFalse(SDKTypeUtils.isTabbedComponent(types.TRACE));
        assertFalse(SDKTypeUtils.isTabbedComponent(types.find("Project")));
        assertFalse(SDKTypeUtils.isTabbedComponent(types.CHANGE));
        assertTrue(SDKTypeUtils.hasLicenseForDefaultComponents(server));
        // A null type is reported as not restricted rather than causing an error.
        assertTrue(SDKTypeUtils.isRestrictedType(types.find("Story")));
        assertFalse(SDKTypeUtils.isRestrictedType((Type) null));
        assertTrue(SDKTypeUtils.supportsFiltersAndQueries(types.find("ChangeRequest")));
        assertFalse(SDKTypeUtils.supportsFiltersAndQueries(types.find("Project")));
        assertFalse(SDKTypeUtils.supportsFiltersAndQueries(types.CHANGE));
        assertTrue(SDKTypeUtils.hasFlagProperty(types.find("ChangeRequest")));
        assertTrue(SDKTypeUtils.hasReadProperty(types.find("ChangeRequest")));
        assertFalse(SDKTypeUtils.hasReadProperty(types.FILE));
        assertTrue(SDKTypeUtils.hasLock(types.FILE));
        assertTrue(SDKTypeUtils.canHaveLocalItems(types.FILE));
        assertFalse(SDKTypeUtils.canHaveLocalItems(types.find("Task")));
        // Each tree type has its own parent-id property name, and Issue uses the plain ParentID.
        assertEquals("StTaskParentID", SDKTypeUtils.getParentIDProperyName(types.find("Task")));
        assertEquals("ParentTopicID", SDKTypeUtils.getParentIDProperyName(types.find("Topic")));
        assertEquals("ParentRequirementID", SDKTypeUtils.getParentIDProperyName(types.find("Requirement")));
        assertEquals("ParentID", SDKTypeUtils.getParentIDProperyName(types.find("Issue")));
        assertFalse(SDKTypeUtils.isTreeType(types.find("ChangeRequest")));
    }

    @Test
    void tellsReadOnlyViewsAndTheRegistryFolder() throws Exception
    {
        // Main is writable, while Old, Frozen and the recycle bin view are read-only; the last is
        // given with its space URL-encoded.
        assertFalse(SDKTypeUtils.isViewRO(folder("Main/").getView()));
        assertTrue(SDKTypeUtils.isViewRO(folder("Old/").getView()));
        assertTrue(SDKTypeUtils.isViewRO(folder("Frozen/").getView()));
        assertTrue(SDKTypeUtils.isViewRO(folder("Recycle%20Bin/").getView()));
        // Only the __Registry__ folder directly under the view root counts; the same name deeper
        // down does not.
        assertTrue(SDKTypeUtils.isRegistryFolder(folder("Main/__Registry__/")));
        assertFalse(SDKTypeUtils.isRegistryFolder(folder("Main/src/__Registry__/")));
        assertFalse(SDKTypeUtils.isRegistryFolder(folder("Main/")));
    }

    @Test
    void convertsEnumeratedCodes() throws Exception
    {
        EnumeratedProperty status = (EnumeratedProperty) folder("Main/").getServer().getTypes()
            .find("ChangeRequest").getProperties().find("Status");

        // Codes map to values in order: 2 is Closed and 0 is New on the Status property.
        EnumeratedValue[] values = SDKTypeUtils.getEnumeratedValues(status, new int[] {2, 0});
        assertEquals("Closed", values[0].toString());
        assertEquals("New", values[1].toString());
        // getCodes reverses the mapping and keeps the order.
        assertArrayEquals(new int[] {2, 0}, SDKTypeUtils.getCodes(values));
        // An unknown code gives a null slot instead of an exception.
        assertNull(SDKTypeUtils.getEnumeratedValues(status, new int[] {9})[0]);
    }

    @Test
    void createsNewItemsAndChildItems() throws Exception
    {
        Folder src = folder("Main/src/");
        TypeCollection types = src.getServer().getTypes();

        // The new task is parented to src and gets estimated start and finish values filled in.
        Item task = SDKTypeUtils.createNewItem(src, types.find("Task"));
        assertTrue(task instanceof Task);
        assertEquals(src, task.getParentFolder());
        assertNotNull(task.getValue(types.find("Task").getProperties().find("StTaskEstimatedStart")));
        assertNotNull(task.getValue(types.find("Task").getProperties().find("StTaskEstimatedFinish")));
        // Without a folder no item is made, and null comes back.
        assertNull(SDKTypeUtils.createNewItem(null, types.find("Task")));

        // A child task records its parent's id 21 in StTaskParentID and also gets an estimated
        // start.
        Item subtask = SDKTypeUtils.createNewChildItem(item(src, "Task", 21));
        assertEquals(21, subtask.getIntegerValue(types.find("Task").getProperties().find("StTaskParentID")));
        assertNotNull(subtask.getValue(types.find("Task").getProperties().find("StTaskEstimatedStart")));

        Topic reply = (Topic) SDKTypeUtils.createNewChildItem(item(src, "Topic", 27));
        // A reply to topic 27 comes with two recipients and records 27 as ParentTopicID.
        assertEquals(2, reply.getRecipients().length);
        assertEquals(27, reply.getIntegerValue(types.find("Topic").getProperties().find("ParentTopicID")));

        // A child issue has type Issue and records its parent in ParentID.
        Item subissue = SDKTypeUtils.createNewChildItem(item(src, "Issue", 23));
        assertEquals(types.find("Issue"), subissue.getType());
        assertEquals(23, subissue.getIntegerValue(types.find("Issue").getProperties().find("ParentID")));

        // Change requests and files get no child item: the call returns null for both.
        assertNull(SDKTypeUtils.createNewChildItem(item(src, "ChangeRequest", 20)));
        File file = TestServer.file();
        assertNull(SDKTypeUtils.createNewChildItem(file));
    }
}
