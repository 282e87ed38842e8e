// Stand-in for the server's API: the creatures that NTKPlayerListener.creatureconvert names.
package org.bukkit.entity;

public enum CreatureType {
	BLAZE, CAVE_SPIDER, CHICKEN, COW, CREEPER, ENDER_DRAGON, ENDERMAN, GHAST, GIANT, MAGMA_CUBE, MUSHROOM_COW, PIG,
	PIG_ZOMBIE, SHEEP, SILVERFISH, SKELETON, SLIME, SNOWMAN, SPIDER, SQUID, VILLAGER, WOLF, ZOMBIE
}
