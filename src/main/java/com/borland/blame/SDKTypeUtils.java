package com.borland.blame;

import com.starteam.Audit;
import com.starteam.ChangePackage;
import com.starteam.ChangeRequest;
import com.starteam.EnumeratedProperty;
import com.starteam.EnumeratedValue;
import com.starteam.File;
import com.starteam.Folder;
import com.starteam.Item;
import com.starteam.LinkValue;
import com.starteam.Project;
import com.starteam.PropertyCollection;
import com.starteam.RecycleBin;
import com.starteam.Requirement;
import com.starteam.Server;
import com.starteam.Task;
import com.starteam.Topic;
import com.starteam.Trace;
import com.starteam.Type;
import com.starteam.TypeCollection;
import com.starteam.User;
import com.starteam.View;
import com.starteam.util.DateTime;
import com.starteam.util.GUID;

/**
 * Type checks, enumerated-value conversion, ALM URI parsing and item creation for the SDK.
 */
public class SDKTypeUtils {
	/**
	 * Parent-link property for types that have no property of their own.
	 */
	public static final String DEFAULT_PARENT_ID = "ParentID";

	// Name of the registry folder, checked by isRegistryFolder.
	private static final String SDK_Registry = "__Registry__";

	/**
	 * Returns true if the server has at least one tabbed component type,
	 * otherwise false. This can be used to check for license problems.
	 */
	public static boolean hasLicenseForDefaultComponents(Server server) {
		// Any failure while listing types counts as having no license.
		try {
			TypeCollection types = server.getTypes();

			for (int i = 0; i < types.size(); i++) {
				Type type = (Type) types.get(i);
				if (isTabbedComponent(type)) {
					return true;
				}
			}
			return false;
		} catch (Throwable t) {
			return false;
		}
	}



	/**
	 * The recycle bin is always read-only. Any other view is read-only if it is flagged so or its
	 * configuration is not the tip.
	 */
	public static boolean isViewRO(View view) {
		if (view instanceof RecycleBin) {
			return true;
		}
		return view.isReadOnly() || !view.getConfiguration().isTip();
	}

	/**
	 * A registry folder is a direct child of the root folder named exactly "__Registry__",
	 * compared case-sensitively.
	 */
	public static boolean isRegistryFolder(Folder folder) {
		Folder parent = folder.getParentFolder();
		if (parent == null) {
			return false;
		}
		if (parent.getParentFolder() != null) {
			return false;
		}
		return folder.getName().equals(SDK_Registry);
	}

	private static final String REGISTRY_TYPE_NAME = "Registry";

	/**
	 * Returns an array of enumerated values from an array of ints.
	 */
	public static EnumeratedValue[] getEnumeratedValues(EnumeratedProperty property, int[] codes) {
		// The result matches codes by index.
		EnumeratedValue[] enumValues = new EnumeratedValue[codes.length];
		for (int i = 0; i < codes.length; i++) {
			enumValues[i] = property.findValue(codes[i]);
		}
		return enumValues;
	}

	/**
	 * Returns an array of codes from an array of enumerated values.
	 */
	public static int[] getCodes(EnumeratedValue[] values) {
		// values must hold no null entries, or getCode throws NullPointerException.
		int[] codes = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			codes[i] = values[i].getCode();
		}
		return codes;
	}

	/**
	 * Returns true if the given type is a restricted type. Restricted types are
	 * recognized by their type name ('Story' or 'Sprint').
	 */
	public static boolean isRestrictedType(Type type) {
		if (type == null) {
			return false;
		}
		// The name match ignores case.
		return type.getName().equalsIgnoreCase("Story") || type.getName().equalsIgnoreCase("Sprint");
	}

	/**
	 * Returns true if the type of the given link is a restricted type.
	 */
	public static boolean isRestrictedType(LinkValue link) {
		return isRestrictedType(link.getType());
	}

	///
	/// Routines involving ALM URIs
	///
	private static String ALMViewSuffix = "ns=view";
	/**
	 * The server GUID begins right after this prefix, "!" included. isALMUri checks for the text
	 * without the "!".
	 */
	private static String ALMUriPrefix = "alm://starteam!";

	/**
	 * returns a true if the given URI string is an ALM URI.
	 */
	public static boolean isALMUri(String uri) {
		if (uri != null) {
			return uri.startsWith("alm://starteam");
		}

		return false;
	}

	/**
	 * returns the type name from an ALM uri, or null if there is none.
	 */
	public static String getTypeName(String url) {
		if (isALMUri(url)) {
			// The type name is the text between the last ";ns=" and "?dot=", or the end of the
			// string. For example, ";ns=Task?dot=1" gives "Task".
			int end = url.lastIndexOf("?dot=");
			if (end == -1) {
				end = url.length();
			}
			if (end >= 0) {
				int start = url.lastIndexOf(";ns=", end);
				if (start >= 0) {
					return url.substring(start + 4, end);
				}
			}
		}

		return null;
	}

	/**
	 * returns the server GUID from an ALM url
	 */
	public static GUID getServerGUID(String url) {
		if (isALMUri(url)) {
			// A GUID in text form is 36 characters long. A URL shorter than the prefix plus 36
			// characters throws StringIndexOutOfBoundsException.
			int guidLen = 36;
			String repositoryID = url.substring(ALMUriPrefix.length(), ALMUriPrefix.length() + guidLen);
			return new GUID(repositoryID);
		}
		return null;
	}

	/**
	 * returns a view id from an ALM url.
	 */
	public static int getViewID(String url) {
		// "ns=view" is matched ignoring case, but the id is cut from the original text. In
		// ".../17;ns=view" the id runs from after the '/' up to the ';', giving 17. A missing '/'
		// or a non-numeric id throws.
		int viewSuffix = url.toLowerCase().indexOf(ALMViewSuffix);
		if (viewSuffix == -1) {
			return -1;
		}
		int viewIDEnd = viewSuffix - 1;
		int viewIDStart;
		for (viewIDStart = viewIDEnd; url.charAt(viewIDStart - 1) != '/'; --viewIDStart) {
		}
		String viewIDs = url.substring(viewIDStart, viewIDEnd);

		return Integer.parseInt(viewIDs);
	}

	/**
	 * returns true if the given url refers to the same server as the given
	 * server.
	 */
	public static boolean isSameServer(Server server, String url) {
		GUID serverGUID = getServerGUID(url);
		// A URL that is not an ALM URI yields a null GUID and so returns false.
		return serverGUID != null && serverGUID.equals(server.getRepositoryID());
	}

	/**
	 * returns true if the url refers to the same server,view as the given
	 * server,view.
	 */
	public static boolean isSameView(View view, String url) {
		if (!isSameServer(view.getServer(), url)) {
			return false;
		}
		int viewID = getViewID(url);
		return viewID == view.getID();
	}

	/**
	 * returns true if the given type is a custom component type
	 */
	public static boolean isCustomComponent(Type type) {
		// A custom component is a tabbed type that is none of the built-in item types.
		return isTabbedComponent(type) && !isFolder(type) && !isAudit(type) && !isFile(type) && !isChangeRequest(type)
				&& !isTask(type) && !isTopic(type) && !isRequirement(type);
	}

	/**
	 * Returns true if the given type is the registry type.
	 */
	public static boolean isRegistryType(Type type) {
		return type != null && type.getName().equals(REGISTRY_TYPE_NAME);
	}

	/**
	 * Returns true if the given type is directly represented with a tab in the
	 * standard UI.
	 */
	public static boolean isTabbedComponent(Type type) {
		// Folders are always tabbed. Any other type must be a component type other than project,
		// change package, trace or registry.
		return isFolder(type) || (type != null && type.isComponentType() && !(type instanceof Project.Type)
				&& !isChangePackage(type) && !(type instanceof Trace.Type) && !isRegistryType(type));

	}

	/**
	 * Returns true if the given type implements Filters and Queries
	 */
	public static boolean supportsFiltersAndQueries(Type type) {
		if (type == null) {
			return false;
		}
		if (isFolder(type)) {
			return true;
		}
		if (!type.isComponentType()) {
			return false;
		}
		if (type instanceof Project.Type) {
			return false;
		}
		return true;
	}

	public static boolean isFile(Type type) {
		if (type == null) {
			return false;
		}
		return type instanceof File.Type;
	}

	public static boolean isAudit(Type type) {
		if (type == null) {
			return false;
		}
		return type instanceof Audit.Type;
	}

	public static boolean isFolder(Type type) {
		if (type == null) {
			return false;
		}
		return type instanceof Folder.Type;
	}

	public static boolean isChangeRequest(Type type) {
		if (type == null) {
			return false;
		}
		return type instanceof ChangeRequest.Type;
	}

	public static boolean isTopic(Type type) {
		if (type == null) {
			return false;
		}
		return type instanceof Topic.Type;
	}

	public static boolean isTask(Type type) {
		if (type == null) {
			return false;
		}
		return type instanceof Task.Type;
	}

	public static boolean isChangePackage(Type type) {
		return type != null && type instanceof ChangePackage.Type;
	}

	public static boolean isRequirement(Type type) {
		if (type == null) {
			return false;
		}
		return type instanceof Requirement.Type;
	}

	public static boolean hasFlagProperty(Type type) {
		if (type == null) {
			return false;
		}
		// Whether the type supports this feature depends only on the named property being present.
		return type.getProperties().find("Bookmark") != null;
	}

	public static boolean hasReadProperty(Type type) {
		if (type == null) {
			return false;
		}
		return type.getProperties().find("ReadStatus") != null;
	}

	public static boolean hasLock(Type type) {
		if (type == null) {
			return false;
		}
		return type.getProperties().find("ExclusiveLocker") != null;
	}

	/**
	 * Only files and folders can have local items.
	 */
	public static boolean canHaveLocalItems(Type type) {
		if (type == null) {
			return false;
		}
		if (isFile(type)) {
			return true;
		}
		if (isFolder(type)) {
			return true;
		}
		return false;
	}

	/*
	 * Returns true if items of the type can have child items
	 */
	public static boolean isTreeType(Type type) {
		return getParentIDProperyName(type) != null;
	}

	public static final String NOTIFICATIONIDS_PROPERTY_NAME = "NotificationIDs";

	/*
	 * Returns the name of the property that contains the parent ID number of the item. This returns null
	 * if there is no parent field.
	 */
	public static String getParentIDProperyName(Type type) {
		if (type == null) {
			return null;
		}
		// Topics, tasks and requirements have their own parent property. Other types use ParentID
		// if they have it.
		if (isTopic(type)) {
			return "ParentTopicID";
		}
		if (isTask(type)) {
			return "StTaskParentID";
		}
		if (isRequirement(type)) {
			return "ParentRequirementID";
		}
		if (type.getProperties().find(DEFAULT_PARENT_ID) != null) {
			return DEFAULT_PARENT_ID;
		}
		return null;
	}

	/*
	 * Creates a new item of the given type in the given folder. For tasks, the estimated start and finish are set to the current date.
	 */
	public static Item createNewItem(Folder parent, Type type) {
		if (parent == null) {
			return null;
		}
		if (type == null) {
			return null;
		}
		// type must be an Item.Type, or the cast throws ClassCastException.
		Item result = ((Item.Type) type).createItem(parent);
		if (result == null) {
			return null;
		}

		if (isTask(type)) {
			DateTime now = new DateTime();
			PropertyCollection props = type.getProperties();
			// Both task estimates start at the current date.
			result.setDateTimeValue(props.find("StTaskEstimatedStart"), now);
			result.setDateTimeValue(props.find("StTaskEstimatedFinish"), now);
		}

		return result;
	}

	/**
	 * Creates a new child item of the given Item.
	 */
	public static Item createNewChildItem(Item item) {
		if (item == null) {
			return null;
		}
		Item result = null;
		Item.Type type = (Item.Type) item.getType();

		if (!isTreeType(type)) {
			return null;
		}
		PropertyCollection props = type.getProperties();

		if (isTask(type)) {
			// Tasks and topics build their child from the parent item. Topic children also copy
			// the parent's recipients.
			Task child = new Task((Task) item);
			DateTime now = new DateTime();
			child.setDateTimeValue(props.find("StTaskEstimatedStart"), now);
			child.setDateTimeValue(props.find("StTaskEstimatedFinish"), now);

			result = child;
		} else if (isTopic(type)) {
			Topic child = new Topic((Topic) item);
			User[] recs = ((Topic) item).getRecipients();
			for (int i = 0; i < recs.length; i++) {
				child.addRecipient(recs[i]);
			}

			result = child;
		} else {
			// Other tree types create the child in the parent's folder and link it by storing the
			// parent's item id.
			String parentID = getParentIDProperyName(type);
			Item child = type.createItem(item.getParentFolder());
			child.setIntegerValue(props.find(parentID), item.getItemID());

			result = child;
		}

		return result;
	}
}
