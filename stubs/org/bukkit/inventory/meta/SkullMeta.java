// Stand-in for the Bukkit API (stubs/): the meta of a player head, with its owner's name.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
	private String owner;

	public void setOwner(String owner) { this.owner = owner; }
	public String getOwner() { return owner; }

	@Override
	public boolean isSet() {
		return super.isSet() || owner != null;
	}
}
