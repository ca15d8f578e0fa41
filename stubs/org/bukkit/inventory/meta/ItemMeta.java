// Stand-in for the Bukkit API (stubs/): an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public boolean hasDisplayName() { return displayName != null; }

	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	/** True once anything is set, which is when an item counts as having meta. */
	public boolean isSet() {
		return displayName != null || lore != null;
	}

	/** A copy of the same kind, with a lore list of its own. */
	public ItemMeta copy() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.setLore(lore);
			return copy;
		} catch (CloneNotSupportedException ex) {
			throw new AssertionError(ex);
		}
	}
}
