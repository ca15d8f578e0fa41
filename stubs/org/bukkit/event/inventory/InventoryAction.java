// Stand-in for the Bukkit API (stubs/): what a client's click does, left, right or shift.
package org.bukkit.event.inventory;

public enum InventoryAction {
	PICKUP_ALL, PICKUP_HALF, MOVE_TO_OTHER_INVENTORY
}
