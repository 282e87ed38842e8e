// Stand-in for the server's API: a world that keeps block types and the creatures spawned in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.bukkit.entity.CreatureType;

public class World {
	private final HashMap<String,Material> types = new HashMap<String,Material>();
	// One "CREATURE at x, y, z" line for each spawn.
	public final List<String> spawned = new ArrayList<String>();

	// AIR where no type was set.
	public Material getType(int x, int y, int z) {
		return types.getOrDefault(x + "," + y + "," + z, Material.AIR);
	}

	public void setType(int x, int y, int z, Material type) {
		types.put(x + "," + y + "," + z, type);
	}

	/**
	 * Bukkit returns the spawned creature; this records a line and returns nothing.
	 */
	public void spawnCreature(Location loc, CreatureType type) {
		String line = type + " at " + loc.getX() + ", " + loc.getY() + ", " + loc.getZ();
		spawned.add(line);
		System.out.println("Spawned " + line);
	}
}
