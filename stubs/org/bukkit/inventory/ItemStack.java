// Stand-in for Bukkit's ItemStack, not Bukkit: an item known by its type id.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {

	private final int typeId;

	public ItemStack(int typeId) {
		this.typeId = typeId;
	}

	public int getTypeId() {
		return typeId;
	}

	public Material getType() {
		return Material.getMaterial(typeId);
	}
}
