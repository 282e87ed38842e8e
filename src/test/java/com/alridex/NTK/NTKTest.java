/*
 * Tests the NTK plug-in through the org.bukkit classes on its classpath. Commands go in through
 * onCommand, player moves go through the plugin manager's callEvent, and spawns are read back from
 * the world's spawned list. NTK keeps its trap maps and settings in static fields that every
 * instance shares. So setUp must reset them and point the three data files into this test's
 * temporary folder before init and any onEnable. Saving is tested by calling onDisable, then setUp
 * and onEnable.
 */
package com.alridex.NTK;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NTKTest {
	/**
	 * JUnit gives each test a fresh folder, so the data files start absent unless a test writes
	 * them.
	 */
	@TempDir
	Path dir;
	Server server = new Server();
	World world = new World();
	Player player = new Player(world);
	NTK plugin = new NTK();

	@BeforeEach
	void setUp() {
		// The statics outlive each test's new NTK; clearing them and setting 5, -2 and 1 restores
		// the defaults that onEnable keeps when no file exists.
		NTK.traps.clear();
		NTK.mattraps.clear();
		NTK.chancemap.clear();
		NTK.radius = 5;
		NTK.depth = -2;
		NTK.mode = 1;
		plugin.file = dir.resolve("NTKTrapLocs.txt").toString();
		plugin.file2 = dir.resolve("NTKMatTraps.txt").toString();
		plugin.file3 = dir.resolve("NTKConfig.txt").toString();
		// onEnable registers the move listener with this server's plugin manager, so init has to
		// come first.
		plugin.init(server);
	}

	/**
	 * The command name doubles as the label; the result is onCommand's, false when the input is
	 * refused.
	 */
	boolean run(String name, String... args) {
		return plugin.onCommand(new CommandSender(), new Command(name), name, args);
	}

	// Hands a move of the player to a point to the registered listeners, as the server does.
	void move(double x, double y, double z) throws Exception {
		move(player, x, y, z);
	}

	void move(Player who, double x, double y, double z) throws Exception {
		server.getPluginManager().callEvent(new PlayerMoveEvent(who, new Location(world, x, y, z)));
	}

	@Test
	void enableReadsTheThreeFilesAndRegistersTheMoveListener() throws Exception {
		// Lines with too few commas or a bad number are skipped, spaces are dropped, the last config
		// line wins.
		Files.write(Paths.get(plugin.file), List.of("0:62:0,true", "1:62: 0, no", "lonely"));
		// STONE,WOLF has one comma and GRASS,PIG,half a chance that is no number, so only DIRT
		// stays, with chance 100.
		Files.write(Paths.get(plugin.file2), List.of("DIRT, ZOMBIE,100", "STONE,WOLF", "GRASS,PIG,half"));
		// 7,-3,2 overwrites 3,-1,1 and 9,deep,1 is dropped, giving radius 7, depth -3 and mode 2.
		Files.write(Paths.get(plugin.file3), List.of("3,-1,1", "7,-3,2", "9,deep,1"));
		plugin.onEnable();
		// The value no is not true, so that spot loads as false instead of being skipped.
		assertEquals(Map.of("0:62:0", true, "1:62:0", false), NTK.traps);
		assertEquals(Map.of("DIRT", "ZOMBIE"), NTK.mattraps);
		assertEquals(Map.of("DIRT", 100), NTK.chancemap);
		assertEquals(List.of(7, -3, 2), List.of(NTK.radius, NTK.depth, NTK.mode));
		// The block looked at lies depth below the player's y: 64 - 3 = 61 here, and 64 - 2 = 62
		// with the default depth.
		world.setType(0, 61, 0, Material.DIRT);
		move(0.5, 64, 0.5);
		assertEquals(1, world.spawned.size());
	}

	@Test
	void disableWritesTheStateThatEnableReadsBack() {
		// No files yet: enable keeps the defaults.
		plugin.onEnable();
		assertEquals(List.of(5, -2, 1), List.of(NTK.radius, NTK.depth, NTK.mode));
		NTK.traps.put("0:62:0", true);
		run("trapset", "dirt", "zombie", "40");
		run("trapradius", "9");
		run("trapdepth", "-3");
		run("trapmode", "always");
		plugin.onDisable();
		// setUp wipes the statics again, so whatever onEnable restores next can only come from the
		// files onDisable wrote.
		setUp();
		plugin.onEnable();
		assertEquals(Map.of("0:62:0", true), NTK.traps);
		assertEquals(Map.of("DIRT", "ZOMBIE"), NTK.mattraps);
		assertEquals(Map.of("DIRT", 40), NTK.chancemap);
		assertEquals(List.of(9, -3, 2), List.of(NTK.radius, NTK.depth, NTK.mode));
	}

	@Test
	void trapradiusSetsTheRadius() {
		// 499 is the top of the range; 0 and 500 are refused in
		// commandsRefuseMistakesAndChangeNothing.
		assertTrue(run("trapradius", "499"));
		assertEquals(499, NTK.radius);
	}

	@Test
	void trapdepthSetsTheDepth() {
		assertTrue(run("trapdepth", "-499"));
		assertEquals(-499, NTK.depth);
	}

	@Test
	void trapchanceSetsTheChanceOfABlock() {
		// No trap exists for diamond ore, yet its chance is set; 0 is the bottom of the 0 to 100
		// range.
		assertTrue(run("trapchance", "DiamondOre", "0"));
		assertEquals(Map.of("DIAMOND_ORE", 0), NTK.chancemap);
	}

	@Test
	void trapmodeSetsTheMode() {
		assertTrue(run("trapmode", "off"));
		assertEquals(0, NTK.mode);
		assertTrue(run("trapmode", "always"));
		assertEquals(2, NTK.mode);
		assertTrue(run("trapmode", "Remember"));
		assertEquals(1, NTK.mode);
	}

	@Test
	void trapclearForgetsFiredSpotsAndKeepsTheTraps() {
		run("trapset", "dirt", "zombie");
		NTK.traps.put("0:62:0", true);
		assertTrue(run("trapclear", "yes"));
		assertTrue(NTK.traps.isEmpty());
		assertEquals(Map.of("DIRT", "ZOMBIE"), NTK.mattraps);
	}

	@Test
	void trapdeleteRemovesTheTrapAndItsChance() {
		run("trapset", "dirt", "zombie");
		run("trapset", "stone", "wolf");
		assertTrue(run("trapdelete", "dirt", "yes"));
		assertEquals(Map.of("STONE", "WOLF"), NTK.mattraps);
		assertEquals(Map.of("STONE", 100), NTK.chancemap);
	}

	@Test
	void trapsetAddsATrapWithChance100OrTheGivenOne() {
		// Names are matched loosely: CoalOre gives COAL_ORE, cavespider gives CAVE_SPIDER and
		// Pig_Zombie gives PIG_ZOMBIE.
		assertTrue(run("trapset", "CoalOre", "cavespider"));
		// A third argument sets the chance; without one it is 100.
		assertTrue(run("trapset", "grass", "Pig_Zombie", "25"));
		assertEquals(Map.of("COAL_ORE", "CAVE_SPIDER", "GRASS", "PIG_ZOMBIE"), NTK.mattraps);
		assertEquals(Map.of("COAL_ORE", 100, "GRASS", 25), NTK.chancemap);
	}

	@Test
	void commandsRefuseMistakesAndChangeNothing() {
		run("trapset", "dirt", "zombie");
		NTK.traps.put("0:62:0", true);
		assertFalse(run("trapradius", "five"));
		assertFalse(run("trapradius", "0"));
		assertFalse(run("trapradius", "500"));
		assertFalse(run("trapdepth", "-500"));
		assertFalse(run("trapdepth", "500"));
		assertFalse(run("trapchance", "dirt", "-1"));
		assertFalse(run("trapchance", "dirt", "101"));
		// DiamondOre was accepted without a trap, so gravel fails on its name, not on lacking a
		// trap.
		assertFalse(run("trapchance", "gravel", "50"));
		assertFalse(run("trapmode", "sometimes"));
		assertFalse(run("trapclear", "no"));
		assertFalse(run("trapdelete", "dirt"));
		assertFalse(run("trapdelete", "dirt", "no"));
		assertFalse(run("trapdelete", "gravel", "yes"));
		assertFalse(run("trapset", "dirt", "dragon"));
		assertFalse(run("trapset", "gravel", "zombie", "50"));
		assertFalse(run("trapset", "dirt", "zombie", "many"));
		assertFalse(run("trapradius"));
		// Every refused call left the settings and maps just as setUp and the first two lines made
		// them.
		assertEquals(List.of(5, -2, 1), List.of(NTK.radius, NTK.depth, NTK.mode));
		assertEquals(Map.of("0:62:0", true), NTK.traps);
		assertEquals(Map.of("DIRT", "ZOMBIE"), NTK.mattraps);
		assertEquals(Map.of("DIRT", 100), NTK.chancemap);
	}

	@Test
	void rememberModeSpawnsOncePerSpot() throws Exception {
		plugin.onEnable();
		run("trapset", "dirt", "zombie");
		// A creature that creatureconvert does not list spawns a magma cube.
		run("trapset", "stone", "monster");
		world.setType(0, 62, 0, Material.DIRT);
		world.setType(1, 62, 0, Material.STONE);
		// Its digits join like those of 1, 62, 0, yet it is a spot of its own.
		world.setType(16, 2, 0, Material.DIRT);
		move(0.5, 64, 0.5);
		move(1.5, 64, 0.5);
		move(16.5, 4, 0.5);
		// Back over 0, 62, 0, which is already remembered, so the count stays at 3.
		move(0.5, 64, 0.5);
		assertEquals(3, world.spawned.size());
		assertTrue(world.spawned.get(0).startsWith("ZOMBIE at "));
		assertTrue(world.spawned.get(1).startsWith("MAGMA_CUBE at "));
	}

	@Test
	void alwaysModeSpawnsOnEachNewCoordinate() throws Exception {
		plugin.onEnable();
		run("trapset", "dirt", "zombie");
		run("trapmode", "always");
		world.setType(0, 62, 0, Material.DIRT);
		world.setType(1, 62, 0, Material.DIRT);
		move(0.5, 64, 0.5);
		// Another player's move does not make the first one's next step new.
		move(new Player(world), 1.5, 64, 0.5);
		// This floors to 0, 64, 0, where this player already stood, so nothing spawns; the next
		// two moves each change block and spawn, for 4 in all.
		move(0.9, 64.5, 0.1);
		move(1.5, 64, 0.5);
		move(0.5, 64, 0.5);
		assertEquals(4, world.spawned.size());
	}

	@Test
	void nothingSpawnsWhenOffOrAtChance0OrOverAnotherBlock() throws Exception {
		plugin.onEnable();
		run("trapset", "dirt", "zombie", "0");
		run("trapset", "stone", "zombie");
		world.setType(0, 62, 0, Material.DIRT);
		world.setType(1, 62, 0, Material.STONE);
		move(0.5, 64, 0.5);
		// Block 2, 62, 0 was never set, so it reads as AIR, which has no trap.
		move(2.5, 64, 0.5);
		run("trapmode", "off");
		// STONE has chance 100 here, so only mode off stops this spawn.
		move(1.5, 64, 0.5);
		assertTrue(world.spawned.isEmpty());
	}

	// The start: the stand-in server loads the built plug-in from its classes folder, in a folder of its own.
	@Test
	void serverLoadsThePluginAndHandsItCommandsMovesAndStop() throws Exception {
		String classes = new File(NTK.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// The process works in the temporary folder, so NTK's files land where the last three
		// asserts read them; stderr is merged into the output shown on failure.
		Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "org.bukkit.Server", classes)
				.directory(dir.toFile()).redirectErrorStream(true).start();
		try (OutputStream in = server.getOutputStream()) {
			// trapdepth deep is refused, so the usage is printed and depth stays -2 in the saved
			// config.
			in.write("trapset dirt zombie\ntrapdepth deep\nblock 0 62 0 DIRT\nmove 0.5 64 0.5\nstop\n".getBytes());
		}
		String out = new String(server.getInputStream().readAllBytes());
		assertEquals(0, server.waitFor(), out);
		assertTrue(out.contains("Trap added for DIRT and ZOMBIE."), out);
		assertTrue(out.contains("/trapdepth <-499 to 499>"), out);
		assertTrue(out.contains("Spawned ZOMBIE at "), out);
		assertEquals(List.of("0:62:0,true"), Files.readAllLines(dir.resolve("NTKTrapLocs.txt")));
		assertEquals(List.of("DIRT,ZOMBIE,100"), Files.readAllLines(dir.resolve("NTKMatTraps.txt")));
		assertEquals(List.of("5,-2,1"), Files.readAllLines(dir.resolve("NTKConfig.txt")));
	}
}
