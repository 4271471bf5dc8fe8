/*
 * Keeps a list of reward actions in a JSON array file and answers queries about it. Every public
 * method reloads the whole file into the shared static list before it reads or edits it, so an
 * in-memory change lasts only for that call. addAction and removeAction write the full list back.
 * An entry counts for this app only when its appPkg equals the caller's package name.
 */
package app.core;

import android.content.Context;

import com.obralin.fruitslash.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores reward actions as a JSON array in a file under AdManager.libDir.
 */
public final class RewardUtil {

	private static final File actionInfoFile = new File (AdManager.libDir, "action_info");
	
	private static Vector actions = null;

	/**
	 * Writes each entry's fields into its own json object, so any extra keys that object already
	 * holds go out too. An entry whose put fails is skipped. An empty or null list gives "[]".
	 */
	private static String serializeActions (Vector actions) 
	{
		JSONArray json = new JSONArray ();
		RewardInfo ac;
		if (actions != null && actions.size () > 0) 
		{
			Iterator i = actions.iterator ();
			while (i.hasNext ()) {
				ac = (RewardInfo)i.next ();

				try 
				{
					if (ac.json == null)
						ac.json = new JSONObject ();

					ac.json.put ("pkg", ac.pkg);
					ac.json.put ("app_pkg", ac.appPkg);
					ac.json.put ("action", ac.action);
					ac.json.put ("isComplete", ac.complete);
					json.put (ac.json);
				} catch (JSONException e) {}
			}
		}

		return json.toString ();
	}

	public static RewardInfo findCompletedAction (MainActivity activity) 
	{
		loadActions();
		// Returns the first completed entry for this app, whatever its action name, or null if
		// there is none.
		if (actions.size () > 0)
		{
			for (Iterator i = actions.iterator (); i.hasNext ();) 
			{
				RewardInfo info = (RewardInfo)i.next ();
				if (info.appPkg.equals (activity.getPackageName ()) && info.complete) 
				{
					return info;
				}
			}
		}

		return null;
	}

	/**
	 * Clears the list first. A missing or unreadable file, null data or an unparsable array leaves
	 * it empty.
	 */
	private static void loadActions() 
	{
		if (actions == null)
			actions = new Vector();

		actions.clear ();

		try 
		{
			String data = JsonUtils.fileStore.read (actionInfoFile);

			if (data != null)
				parseActions (data, actions);
		} catch (IOException e) {}
	}

	public static void addAction (String pkg, String appPkg, String actionName) 
	{
		// A null action name returns before the file is read or written.
		if (actionName == null)
			return;

		loadActions();

		// No duplicate check: adding the same action twice stores two entries.
		actions.add (new RewardInfo (pkg, appPkg, actionName));

		JsonUtils.fileStore.write (actionInfoFile, serializeActions (actions));
	}

	private static void parseActions (String data, Vector actions) 
	{
		if (data == null || actions == null)
			return;

		JSONArray json;
		try 
		{
			json = new JSONArray (data);
		} catch (JSONException e) {
			return;
		}

		int count = json.length ();
		actions.clear ();
		// On the first element that fails to parse, the return keeps the entries read so far and
		// drops the rest.
		for (int i = 0; i < count; ++ i) 
		{
			JSONObject obj;
			try 
			{
				obj = json.getJSONObject (i);
				actions.add (new RewardInfo (obj));
			} catch (JSONException ex) {
				return;
			}
		}
	}

	public static boolean hasCompletedAction (Context ctx, String action) 
	{
		loadActions();
		if (actions.size () > 0 && action != null) 
		{
			for (Iterator i = actions.iterator (); i.hasNext ();) 
			{
				RewardInfo info = (RewardInfo)i.next ();
				if (info.appPkg.equals (ctx.getPackageName ()) && info.getActionName ().equals (action) && info.complete) 
				{
					return true;
				}
			}
		}

		return false;
	}

	public static void removeAction (Context ctx, String action) 
	{
		if (action == null)
			return;

		loadActions();
		if (actions.size () <= 0)
			return;

		RewardInfo victim = null;
		// The loop keeps the last match, so only one entry is removed per call even when several
		// match.
		for (Iterator i = actions.iterator (); i.hasNext ();) 
		{
			RewardInfo info = (RewardInfo)i.next ();
			if (info.appPkg.equals (ctx.getPackageName ()) && info.getActionName ().equals (action)) 
			{
				victim = info;
			}                
		}

		if (victim != null) 
		{
			actions.remove (victim);
			JsonUtils.fileStore.write (actionInfoFile, serializeActions (actions));
		}
	}
}
