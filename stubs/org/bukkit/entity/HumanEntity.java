// Stand-in for the Bukkit API (stubs/): a player as a viewer of inventories.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class HumanEntity extends CommandSender {
	private Inventory open;

	public HumanEntity(String name, boolean op) {
		super(name, op);
	}

	/** The inventory this player has open, or null. */
	public Inventory getOpenInventory() {
		return open;
	}

	public void openInventory(Inventory inventory) {
		closeInventory();
		open = inventory;
		inventory.addViewer(this);
	}

	/** The close event is called while this player is still one of the inventory's viewers. */
	public void closeInventory() {
		if (open == null)
			return;
		Inventory closed = open;
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));
		open = null;
		closed.removeViewer(this);
	}
}
