// Stand-in for the server's API: the one player of the stand-in server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Player {
	private final World world;
	private Location location;

	public Player(World world) {
		this.world = world;
		location = new Location(world, 0, 0, 0);
	}

	public World getWorld() {
		return world;
	}

	// A fresh copy on each call, so that changing it does not move the player.
	public Location getLocation() {
		return new Location(world, location.getX(), location.getY(), location.getZ());
	}

	public void teleport(Location location) {
		this.location = location;
	}
}
