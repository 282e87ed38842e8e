// Stand-in for the server's API: the block types that NTK.checkblock names.
package org.bukkit;

/**
 * Bukkit's Material has many more constants; other names fail valueOf here.
 */
public enum Material {
	AIR, COAL_ORE, COBBLESTONE, DIAMOND_ORE, DIRT, GOLD_ORE, GRASS, IRON_ORE, LAPIS_ORE, REDSTONE_ORE, STONE
}
