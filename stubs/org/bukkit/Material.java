// Stand-in for the Bukkit API (stubs/): the item types the plug-in uses.
package org.bukkit;

public enum Material {
	STAINED_GLASS_PANE, FEATHER, BED, NETHER_STAR, EMERALD, LEATHER_BOOTS, INK_SACK, BREAD, BLAZE_POWDER, POTION, PAPER, BARRIER, SKULL_ITEM
}
