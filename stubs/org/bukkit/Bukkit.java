// Stand-in for the Bukkit API (stubs/): the static door to the stand-in server's state.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	public static List<Player> players = new ArrayList<>();
	public static PluginManager pluginManager = new PluginManager();
	public static BukkitScheduler scheduler = new BukkitScheduler();
	public static Logger logger = Logger.getLogger("Minecraft");

	/** The online player of exactly that name, ignoring case, else the first whose name starts with it. */
	public static Player getPlayer(String name) {
		Player found = null;
		for (Player p : players) {
			if (p.getName().equalsIgnoreCase(name))
				return p;
			if (found == null && p.getName().toLowerCase().startsWith(name.toLowerCase()))
				found = p;
		}
		return found;
	}

	public static Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title);
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return scheduler;
	}

	public static Logger getLogger() {
		return logger;
	}
}
