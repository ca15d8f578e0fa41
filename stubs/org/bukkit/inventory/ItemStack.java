// Stand-in for the Bukkit API (stubs/): an item of a type and data value, with its own meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
	private final Material type;
	private final int amount;
	private final short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1, (short) 0);
	}

	public ItemStack(Material type, int amount, short durability) {
		this.type = type;
		this.amount = amount;
		this.durability = durability;
		this.meta = type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
	}

	public Material getType() { return type; }
	public short getDurability() { return durability; }

	public boolean hasItemMeta() {
		return meta.isSet();
	}

	/** A copy: a change to it shows only once it is handed back to setItemMeta. */
	public ItemMeta getItemMeta() {
		return meta.copy();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.copy();
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount, durability);
		copy.meta = meta.copy();
		return copy;
	}
}
