// Stand-in for the Bukkit API (stubs/): the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;

public class JavaPlugin {
	/** The commands plugin.yml declares, by name; the server fills it before onEnable. */
	public final Map<String, PluginCommand> commands = new HashMap<>();

	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
