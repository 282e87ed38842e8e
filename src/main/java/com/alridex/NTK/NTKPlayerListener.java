/*
 * Watches player moves, and when a player reaches a new block coordinate, checks the block at the
 * depth offset against the block traps in NTK's static maps. On a match it may spawn the mapped
 * creature at a random spot near the player. The mode decides whether a spot is recorded in
 * NTK.traps so it fires only once, or can fire on every visit. Creature names stored as text are
 * turned into CreatureType values by creatureconvert just before each spawn.
 */
package com.alridex.NTK;

import java.util.HashMap;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.CreatureType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class NTKPlayerListener implements Listener {

	public static NTK plugin;
	Random generator = new Random();
	/**
	 * The last block coordinate that was handled for each player. Moves that stay on the same
	 * coordinate do nothing.
	 */
	public HashMap<Player,String> lastloc = new HashMap<Player,String>();
	
	public NTKPlayerListener(NTK instance) {
		plugin = instance;
	}
	
	/**
	 * Maps the upper-case names that checkcreature produces to CreatureType constants. A name with
	 * no match, such as one loaded unchecked from the mattraps file, gives MAGMA_CUBE.
	 */
	public CreatureType creatureconvert(String creature) {
	    if (creature.equalsIgnoreCase("BLAZE")) {
	        return CreatureType.BLAZE;
	    }
	    else if (creature.equalsIgnoreCase("CAVE_SPIDER")) {
	        return CreatureType.CAVE_SPIDER;
	    }
	    else if (creature.equalsIgnoreCase("CHICKEN")) {
	        return CreatureType.CHICKEN;
	    }
	    else if (creature.equalsIgnoreCase("COW")) {
	        return CreatureType.COW;
	    }
	    else if (creature.equalsIgnoreCase("CREEPER")) {
	        return CreatureType.CREEPER;
	    }
	    else if (creature.equalsIgnoreCase("ENDER_DRAGON")) {
	        return CreatureType.ENDER_DRAGON;
	    }
	    else if (creature.equalsIgnoreCase("ENDERMAN")) {
	        return CreatureType.ENDERMAN;
	    }
	    else if (creature.equalsIgnoreCase("GHAST")) {
	        return CreatureType.GHAST;
	    }
	    else if (creature.equalsIgnoreCase("GIANT")) {
	        return CreatureType.GIANT;
	    }
	    else if (creature.equalsIgnoreCase("MAGMA_CUBE")) {
	        return CreatureType.MAGMA_CUBE;
	    }
	    else if (creature.equalsIgnoreCase("MUSHROOM_COW")) {
	        return CreatureType.MUSHROOM_COW;
	    }
	    else if (creature.equalsIgnoreCase("PIG")) {
	        return CreatureType.PIG;
	    }
	    else if (creature.equalsIgnoreCase("PIG_ZOMBIE")) {
	        return CreatureType.PIG_ZOMBIE;
	    }
	    else if (creature.equalsIgnoreCase("SHEEP")) {
	        return CreatureType.SHEEP;
	    }
	    else if (creature.equalsIgnoreCase("SILVERFISH")) {
	        return CreatureType.SILVERFISH;
	    }
	    else if (creature.equalsIgnoreCase("SKELETON")) {
	        return CreatureType.SKELETON;
	    }
	    else if (creature.equalsIgnoreCase("SLIME")) {
	        return CreatureType.SLIME;
	    }
	    else if (creature.equalsIgnoreCase("SNOWMAN")) {
	        return CreatureType.SNOWMAN;
	    }
	    else if (creature.equalsIgnoreCase("SPIDER")) {
	        return CreatureType.SPIDER;
	    }
	    else if (creature.equalsIgnoreCase("SQUID")) {
	        return CreatureType.SQUID;
	    }
	    else if (creature.equalsIgnoreCase("VILLAGER")) {
	        return CreatureType.VILLAGER;
	    }
	    else if (creature.equalsIgnoreCase("WOLF")) {
	        return CreatureType.WOLF;
	    }
	    else if (creature.equalsIgnoreCase("ZOMBIE")) {
	        return CreatureType.ZOMBIE;
	    }
	    else {
	        return CreatureType.MAGMA_CUBE;
	    }
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		World world = player.getWorld();
		// The event is fired before the player is moved, so the destination is read from it.
		Location loc = event.getTo().clone();
		// Floored like the block that is checked, so 3.7 gives 3 and -3.7 gives -4.
		int belowx = (int) Math.floor(loc.getX());
		int belowy = (int) Math.floor(loc.getY());
		int belowz = (int) Math.floor(loc.getZ());
		// This is the traps key. For example, x=10, y=64, depth=-2 and z=-3 give "10:62:-3".
		String below = Integer.toString(belowx) + ":" + Integer.toString(belowy+NTK.depth) + ":" + Integer.toString(belowz);
		// Key of the player's own block, compared with lastloc so that moves within one block,
		// such as turning the head, do nothing.
		String currentloc = Integer.toString(belowx) + ":" + Integer.toString(belowy) + ":" + Integer.toString(belowz);
		
		// Spawn point is scattered randomly around the player
		loc.setX(loc.getX() + (generator.nextInt(2*NTK.radius+1)-NTK.radius));
		// Each axis offset ranges from -radius to radius.
		loc.setZ(loc.getZ() + (generator.nextInt(2*NTK.radius+1)-NTK.radius));
		// The checked block is the one holding the destination, shifted by depth, so its
		// coordinates match the below key.
		Block block = event.getTo().getBlock().getRelative(0, NTK.depth, 0);
		Material mat = block.getType();
		
		// Mode 0 matches neither branch below, but lastloc is still updated.
		if (!currentloc.equals(lastloc.get(player))) {
		if (NTK.mode == 1) {
			if (NTK.mattraps.containsKey(mat.name())) {
				// A spot with no entry or a false entry fires and is marked true before the roll,
				// so a failed roll still uses it up.
				if (NTK.traps.get(below) == null || !NTK.traps.get(below)) {
					NTK.traps.put(below,true);
					// Chances from 1 to 99 roll, 100 always spawns, and 0 or any value outside 0
					// to 100 spawns nothing.
					if (NTK.chancemap.get(mat.name()) < 100 && NTK.chancemap.get(mat.name()) > 0) {
						// This gives a value from 1 to 100, so a chance of 50 spawns on 50 of 100
						// rolls.
						int ran = generator.nextInt(100) + 1;
						if (ran <= NTK.chancemap.get(mat.name())) {
							world.spawnCreature(loc,creatureconvert(NTK.mattraps.get(mat.name())));	
						}
					}
					else if (NTK.chancemap.get(mat.name()) == 100) {
						world.spawnCreature(loc,creatureconvert(NTK.mattraps.get(mat.name())));
					}
				}
			}
		}
		else if (NTK.mode == 2) {
			// Mode 2 neither reads nor writes traps, so the same spot fires again each time the
			// player steps back onto it.
			if (NTK.mattraps.containsKey(mat.name())) {
				if (NTK.chancemap.get(mat.name()) < 100 && NTK.chancemap.get(mat.name()) > 0) {
					int ran = generator.nextInt(100) + 1;
					if (ran <= NTK.chancemap.get(mat.name())) {
						world.spawnCreature(loc,creatureconvert(NTK.mattraps.get(mat.name())));	
					}
				}
				else if (NTK.chancemap.get(mat.name()) == 100) {
					world.spawnCreature(loc,creatureconvert(NTK.mattraps.get(mat.name())));
				}
			}
		}
		lastloc.put(player, currentloc);
		}
		
	}	

}
