// Stand-in for the Bukkit API (stubs/): a chest-style inventory and the players who have it open.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.HumanEntity;

public class Inventory {
	private final String title;
	private final ItemStack[] contents;
	private final List<HumanEntity> viewers = new ArrayList<>();

	public Inventory(int size, String title) {
		this.title = title;
		this.contents = new ItemStack[size];
	}

	public String getTitle() { return title; }

	public void setItem(int slot, ItemStack item) {
		contents[slot] = item == null ? null : item.clone();
	}

	/** The stored stacks themselves, so a change to one shows to every viewer. */
	public ItemStack[] getContents() {
		return contents.clone();
	}

	public List<HumanEntity> getViewers() {
		return new ArrayList<>(viewers);
	}

	public void addViewer(HumanEntity viewer) { viewers.add(viewer); }
	public void removeViewer(HumanEntity viewer) { viewers.remove(viewer); }
}
