// Stand-in for the Bukkit API (stubs/): whoever types a command, the console or a player.
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender {
	/** The server console that messages are printed on. */
	public static PrintStream console = System.out;

	private final String name;
	private final boolean op;

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	/** Every permission is an operator's alone, as plugin.yml's "default: op" gives them. */
	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		console.println("[" + name + "] " + message);
	}
}
