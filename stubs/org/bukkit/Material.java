// Stand-in for Bukkit's Material, not Bukkit: a few item types with their ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), TNT(46), FIRE(51), FLINT_AND_STEEL(259), BUCKET(325), WATER_BUCKET(326), LAVA_BUCKET(327);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
