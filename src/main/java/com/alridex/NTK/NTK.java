/*
 * Keeps the trap settings in static fields, fills them from three text files in the working
 * directory on enable, and writes them back on disable. traps holds spots that have already fired.
 * mattraps maps a block name to a creature name, and chancemap maps the same block name to a
 * percent, so commands write and remove the two together. Chat commands change radius, depth,
 * mode, the block traps and their chances. They use checkblock and checkcreature to turn typed
 * names into the upper-case names the listener compares with Material and CreatureType names.
 */
package com.alridex.NTK;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class NTK extends JavaPlugin implements Listener {
	private final NTKPlayerListener playerListener = new NTKPlayerListener(this);
	/**
	 * Spots that have already fired, keyed by x, y+depth and z joined with colons. True means the
	 * spot has fired in mode 1.
	 */
	public static HashMap<String,Boolean> traps = new HashMap<String,Boolean>();
	/**
	 * Block name, as returned by checkblock and compared with Material.name() in the listener,
	 * mapped to the creature name to spawn. Each key added here is added to chancemap in the same
	 * step, because the save in onDisable and the listener's chance checks both read chancemap for
	 * it.
	 */
	public static HashMap<String,String> mattraps = new HashMap<String,String>();
	/**
	 * Percent chance, 0 to 100 when set by a command, that a trap for the block spawns. A key can
	 * exist here without a mattraps entry after /trapchance, and such entries are not saved,
	 * because onDisable only walks mattraps keys.
	 */
	public static HashMap<String,Integer> chancemap = new HashMap<String,Integer>();
	/**
	 * Must stay at least 0, because the listener passes 2*radius+1 to Random.nextInt, which rejects
	 * bounds below 1.
	 */
	public static int radius = 5;
	/**
	 * Vertical offset from the block holding the player's destination to the block that is
	 * checked, so the default -2 checks two blocks below it. Commands accept -499 to 499.
	 */
	public static int depth = -2;
	// 0 = off, 1 = each spot triggers once, 2 = always
	public static int mode = 1;
	Logger log = Logger.getLogger("Minecraft"); 
	Listener listener;
	/**
	 * Relative paths, so all three files are read and written in the server process's working
	 * directory.
	 */
	String file = "NTKTrapLocs.txt";
	String file2 = "NTKMatTraps.txt";
	String file3 = "NTKConfig.txt";
	
	/**
	 * Writes the maps and settings as comma-separated lines in the formats onEnable reads back.
	 * Each file is rewritten from scratch, and a failure on one file is logged and does not stop
	 * the others.
	 */
	public void onDisable() {
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(file));
			for (String p : traps.keySet()) {
				// Gives lines like 10:62:-3,true. The key holds colons but no commas, so splitting
				// at the first comma on load gets it back.
				bw.write(p + "," + traps.get(p));
				bw.newLine();
			}
			bw.flush();
			bw.close();
		}
		catch (IOException e) {
			log.info("Unable to save " + file + " - No saved trap locations.");
		}
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(file2));
			for (String p : mattraps.keySet()) {
				// Gives lines like DIRT,ZOMBIE,50 in block, creature, chance order.
				bw.write(p + "," + mattraps.get(p) + "," + chancemap.get(p));
				bw.newLine();
			}
			bw.flush();
			bw.close();
		}
		catch (IOException e) {
			log.info("Unable to save " + file2 + " - No saved trap locations.");
		}
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(file3));
			// A single line like 5,-2,1 in radius, depth, mode order, which is the order the
			// config loader parses.
			bw.write(radius + "," + depth + "," + mode);
			bw.flush();
			bw.close();
		}
		catch (IOException e) {
			log.info("Unable to save " + file3 + " - No saved trap locations.");
		}
		log.info("Disabled message here, shown in console on startup");
	}

	/**
	 * Reads each file line by line. A file that cannot be opened is logged, and its settings keep
	 * their current values. Loaded entries are added to whatever the static maps already hold,
	 * since they are not cleared first.
	 */
	public void onEnable() {
		String l;
		BufferedReader br;

		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			while ((l = br.readLine()) != null) {
				// A limit of 2 keeps any further commas in the second field, and spaces are
				// stripped from both parts. Any value other than true, in any case, loads as
				// false.
				String[] args = l.split("[,]", 2);
				if (args.length != 2) {
					continue;
				}
				String p = args[0].replaceAll(" ", "");
				String b = args[1].replaceAll(" ", "");
				if (b.equalsIgnoreCase("true")) {
					NTK.traps.put(p, true);
				}
				else {
					NTK.traps.put(p, false);
				}
			}
			br.close();
		}
		catch (IOException e) {
			log.info("Failure loading trap locations - No saved trap locations.");
		}
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file2)));
			while ((l = br.readLine()) != null) {
				// The creature name is stored as read. Lines whose chance is not an integer are skipped.
				String[] args = l.split("[,]", 3);
				if (args.length != 3) {
					continue;
				}
				String p = args[0].replaceAll(" ", "");
				String b = args[1].replaceAll(" ", "");
				String c = args[2].replaceAll(" ", "");
				int chance;
				try {
					chance = Integer.parseInt(c);
				}
				catch (NumberFormatException e) {
					continue;
				}
				// The chance is stored as read, with no 0 to 100 check, and the block name is not
				// passed through checkblock.
				NTK.mattraps.put(p, b);
				NTK.chancemap.put(p, chance);
			}
			br.close();
		}
		catch (IOException e) {
			log.info("Failure loading mat traps.  File missing.");
		}
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(file3)));
			while ((l = br.readLine()) != null) {
				// Each valid line overwrites the values from the one before, so the last line
				// wins. Lines with a field that is not an integer are skipped. No range checks are
				// applied here, unlike the commands.
				String[] args = l.split("[,]", 3);
				if (args.length != 3) {
					continue;
				}
				String p = args[0].replaceAll(" ", "");
				String b = args[1].replaceAll(" ", "");
				String c = args[2].replaceAll(" ", "");
				int newradius, newdepth, newmode;
				try {
					newradius = Integer.parseInt(p);
					newdepth = Integer.parseInt(b);
					newmode = Integer.parseInt(c);
				}
				catch (NumberFormatException e) {
					continue;
				}
				NTK.radius = newradius;
				NTK.depth = newdepth;
				NTK.mode = newmode;
				System.out.println("mode loaded as LKJLAKSJKLASJDFKL " + c);
			}
			br.close();
		}
		catch (IOException e) {
			log.info("Failure loading config file.  File missing.");
		}
		// Registered last, so moves are handled only once all three files have been read.
		getServer().getPluginManager().registerEvents(playerListener, this);
	}
	
	/**
	 * Dispatches on the command name, ignoring case. Bukkit also shows the command's usage text
	 * when false is returned, so each rejected argument returns false. Branches that only print a
	 * hint fall through to the final return false.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("trapradius")) {
			if (args.length > 0) {
				int number = 0;
				try {
					number = Integer.parseInt(args[0]);
				}
				catch (IndexOutOfBoundsException e) {
					sender.sendMessage(ChatColor.RED + "Please add integer as argument (ex: /trapradius 5)");
					return false;
				}
				catch (NumberFormatException nfe) {
					sender.sendMessage(ChatColor.RED + "Please enter a number (ex: /trapradius 5)");
					return false;
				}
				
				// Accepts 1 to 499, so the listener's 2*radius+1 bound stays between 3 and 999.
				if (number <= 0) {
					sender.sendMessage(ChatColor.RED + "Please enter an integer above 0 (ex: /trapradius 5)");
					return false;
				}
				if (number >= 500) {
					sender.sendMessage(ChatColor.RED + "Please enter an integer below 500 (ex: /trapradius 5)");
					return false;
				}
				NTK.radius = number;
				sender.sendMessage(ChatColor.GREEN + "Radius changed to " + number);
				return true;
			}
			else {
				sender.sendMessage(ChatColor.RED + "Add an integer between 1 and 499 (ex:/trapradius 50)");
			}
		}
		else if (cmd.getName().equalsIgnoreCase("trapdepth")) {
				if (args.length > 0) {
					int number = 0;
					try {
						number = Integer.parseInt(args[0]);
					}
					catch (IndexOutOfBoundsException e) {
						sender.sendMessage(ChatColor.RED + "Please add integer as argument (ex: /trapdepth 1)");
						return false;
					}
					catch (NumberFormatException nfe) {
						sender.sendMessage(ChatColor.RED + "Please enter a number (ex: /trapdepth 5)");
						return false;
					}
					// Accepts -499 to 499.
					if (number <= -500) {
						sender.sendMessage(ChatColor.RED + "Please enter an integer above -500 (ex: /trapdepth -499)");
						return false;
					}
					if (number >= 500) {
						sender.sendMessage(ChatColor.RED + "Please enter an integer below 500 (ex: /trapdepth 499)");
						return false;
					}
					NTK.depth = number;
					sender.sendMessage(ChatColor.GREEN + "Depth changed to " + number);
					return true;
				}
				else {
					sender.sendMessage(ChatColor.RED + "Add an integer between -499 and 499 (ex:/trapdepth 50)");
				}
				
		}
		else if (cmd.getName().equalsIgnoreCase("trapchance")) {
			// Needs a block name and a number, and the number is parsed before the block name is
			// checked.
			if (args.length > 1) {
				int number = 0;
				try {
					number = Integer.parseInt(args[1]);
				}
				catch (IndexOutOfBoundsException e) {
					sender.sendMessage(ChatColor.RED + "Please add integer as argument (ex: /trapchance dirt 50)");
					return false;
				}
				catch (NumberFormatException nfe) {
					sender.sendMessage(ChatColor.RED + "Please enter a number (ex: /trapchance dirt 5)");
					return false;
				}
				
				// Only the chance changes and no mattraps entry is created, so this has an effect
				// only for a block that also has a trap, which the listener checks first.
				String blockstring = checkblock(args[0]);
				if (blockstring != "") {
					// Accepts 0 to 100 inclusive.
					if (number <= -1) {
						sender.sendMessage(ChatColor.RED + "Please enter an integer above -1 (ex: /trapchance dirt 0)");
						return false;
					}
					if (number >= 101) {
						sender.sendMessage(ChatColor.RED + "Please enter an integer below 101 (ex: /trapchance dirt 100)");
						return false;
					}
					NTK.chancemap.put(blockstring, number);
					sender.sendMessage(ChatColor.GREEN + "Chance changed to " + number);
					return true;
				}
			}
			else {
				sender.sendMessage(ChatColor.RED + "Add an integer between 0 and 100 (ex:/trapchance dirt 50)");
			}
		}
		else if (cmd.getName().equalsIgnoreCase("trapmode")) {
			// The words off, remember and always give modes 0, 1 and 2.
			if (args.length > 0) {
				if (args[0].equalsIgnoreCase("off")) {
					NTK.mode = 0;
					sender.sendMessage(ChatColor.GREEN + "Traps are off.");
					return true;
				}
				else if (args[0].equalsIgnoreCase("remember")) {
					NTK.mode = 1;
					sender.sendMessage(ChatColor.GREEN + "Traps can only be triggered once.");
					return true;
				}
				else if (args[0].equalsIgnoreCase("always")) {
					NTK.mode = 2;
					sender.sendMessage(ChatColor.GREEN + "Traps will always spawn (Caution: May cause excessive spawning!)");
					return true;
				}
				else {
					sender.sendMessage(ChatColor.RED + "Please enter either 'off', 'remember, or 'always' (ex: /trapmode off)");
					return false;
				}
			}
			else {
				sender.sendMessage(ChatColor.RED + "Add yes if you are certain (ex:/trapmode off)");
			}
		}
		else if (cmd.getName().equalsIgnoreCase("trapclear")) {
          if (args.length > 0) {
              if (args[0].equalsIgnoreCase("yes")) {
            	  // Clears only the record of fired spots, so in mode 1 every spot can fire once
            	  // more. Block traps and settings stay.
            	  NTK.traps.clear();
            	  sender.sendMessage(ChatColor.GREEN + "Trap locations deleted.");
            	  return true;
              }
              else {
            	  sender.sendMessage(ChatColor.RED + "Please enter /trapclear yes if you are certain.");
            	  return false;
              }
          }
          else {
        	  sender.sendMessage(ChatColor.RED + "Add yes if you are certain (ex:/trapclear yes)");
          }
		}
		else if (cmd.getName().equalsIgnoreCase("trapdelete")) {
	          // Needs exactly a block name and yes. The name goes through checkblock before
	          // removal from both maps, so dirt and DIRT remove the same entry.
	          if (args.length < 2) {
	        	  sender.sendMessage(ChatColor.RED + "Please enter /trapdelete <blocktype> <yes> if you are certain.");
	        	  return false;
	          }
	          else if (args.length == 2) {
	        	  if (checkblock(args[0]) != "") {
	                  if (args[1].equalsIgnoreCase("yes")) {
	                	  NTK.mattraps.remove(checkblock(args[0]));
	                	  NTK.chancemap.remove(checkblock(args[0]));
	                	  sender.sendMessage(ChatColor.GREEN + "Trap for " + checkblock(args[0]) + " has been deleted.");
	                	  return true;
	                  }
	                  else {
	                	  sender.sendMessage(ChatColor.RED + "Please enter /trapdelete <blocktype> yes if you are certain.");
	                	  return false;
	                  }
	        	  }
	        	  else {
	        		  sender.sendMessage(ChatColor.RED + "Incompatible block type.");
	        		  return false;
	        	  }
	          }
	          else {
	        	  sender.sendMessage(ChatColor.RED + "Add yes if you are certain (ex:/trapclear yes)");
          }
		}
		else if (cmd.getName().equalsIgnoreCase("trapset")) {
			// With two arguments the chance defaults to 100, so the trap spawns on every
			// qualifying move, subject to the mode.
			if (args.length == 2) {
				String blockstring = checkblock(args[0]);
				String creaturestring = checkcreature(args[1]);
				if (blockstring != "" && creaturestring != "") {
					// Setting a block that already has a trap replaces its creature and chance,
					// since both maps are keyed by block name.
					NTK.mattraps.put(blockstring, creaturestring);
					NTK.chancemap.put(blockstring, 100);
					sender.sendMessage(ChatColor.GREEN + "Trap added for " + blockstring + " and " + creaturestring + ".");
					return true;
				}
				else {
					sender.sendMessage(ChatColor.RED + "Not possible.  Read the readme.txt for information on combinations.");
					return false;
				}
			}
			else if (args.length > 2) {
				String blockstring = checkblock(args[0]);
				String creaturestring = checkcreature(args[1]);
				if (blockstring != "" && creaturestring != "") {
					int number = 0;
					try {
						number = Integer.parseInt(args[2]);
					}
					catch (IndexOutOfBoundsException e) {
						sender.sendMessage(ChatColor.RED + "Please add integer as argument (ex: /trapset dirt zombie 50)");
						return false;
					}
					catch (NumberFormatException nfe) {
						sender.sendMessage(ChatColor.RED + "Please enter a number (ex: /trapset dirt zombie 50)");
						return false;
					}
					// The accepted chance is 0 to 100, as for /trapchance.
					if (number <= -1) {
						sender.sendMessage(ChatColor.RED + "Please enter an integer above -1 (ex: /trapset dirt zombie 0)");
						return false;
					}
					if (number >= 101) {
						sender.sendMessage(ChatColor.RED + "Please enter an integer below 101 (ex: /trapset dirt zombie 100)");
						return false;
					}
					NTK.mattraps.put(blockstring, creaturestring);
					NTK.chancemap.put(blockstring, number);
					sender.sendMessage(ChatColor.GREEN + "Trap added for " + blockstring + " and " + creaturestring + ".");
					return true;
				}
				else {
					sender.sendMessage(ChatColor.RED + "Not possible.  Read the readme.txt for information on combinations.");
					return false;
				}
			}
			else {
				sender.sendMessage(ChatColor.RED + "Add a block type and then creature type (ex:/trapset COBBLESTONE CREEPER)");
			}
		}
		return false;
	}
	
	/**
	 * Turns a typed block name, in any case and without underscores, into the upper-case name the
	 * listener compares with Material.name(). For example, coalore gives COAL_ORE. Unknown names
	 * give an empty string.
	 */
	public String checkblock(String block) {
		if (block.equalsIgnoreCase("air")) {
			return "AIR";
		}
		else if (block.equalsIgnoreCase("coalore")) {
			return "COAL_ORE";
		}
		else if (block.equalsIgnoreCase("cobblestone")) {
			return "COBBLESTONE";
		}
		else if (block.equalsIgnoreCase("diamondore")) {
			return "DIAMOND_ORE";
		}
		else if (block.equalsIgnoreCase("dirt")) {
			return "DIRT";
		}
		else if (block.equalsIgnoreCase("goldore")) {
			return "GOLD_ORE";
		}
		else if (block.equalsIgnoreCase("grass")) {
			return "GRASS";
		}
		else if (block.equalsIgnoreCase("ironore")) {
			return "IRON_ORE";
		}
		else if (block.equalsIgnoreCase("lapisore")) {
			return "LAPIS_ORE";
		}
		else if (block.equalsIgnoreCase("redstoneore")) {
			return "REDSTONE_ORE";
		}
		else if (block.equalsIgnoreCase("stone")) {
			return "STONE";
		}
		else {
			return "";
		}
	}
	/**
	 * Works like checkblock for creatures, and several creatures accept both spellings, so
	 * cavespider and cave_spider both give CAVE_SPIDER. Unknown names give an empty string.
	 */
	public String checkcreature(String creature) {
		if (creature.equalsIgnoreCase("blaze")) {
			return "BLAZE";
		}
		else if (creature.equalsIgnoreCase("cavespider")) {
			return "CAVE_SPIDER";
		}
		else if (creature.equalsIgnoreCase("cave_spider")) {
			return "CAVE_SPIDER";
		}
		else if (creature.equalsIgnoreCase("chicken")) {
			return "CHICKEN";
		}
		else if (creature.equalsIgnoreCase("cow")) {
			return "COW";
		}
		else if (creature.equalsIgnoreCase("creeper")) {
			return "CREEPER";
		}
		else if (creature.equalsIgnoreCase("enderdragon")) {
			return "ENDER_DRAGON";
		}
		else if (creature.equalsIgnoreCase("ender_dragon")) {
			return "ENDER_DRAGON";
		}
		else if (creature.equalsIgnoreCase("enderman")) {
			return "ENDERMAN";
		}
		else if (creature.equalsIgnoreCase("ghast")) {
			return "GHAST";
		}
		else if (creature.equalsIgnoreCase("giant")) {
			return "GIANT";
		}
		else if (creature.equalsIgnoreCase("magmacube")) {
			return "MAGMA_CUBE";
		}
		else if (creature.equalsIgnoreCase("magma_cube")) {
			return "MAGMA_CUBE";
		}
		else if (creature.equalsIgnoreCase("monster")) {
			return "MONSTER";
		}
		else if (creature.equalsIgnoreCase("mushroomcow")) {
			return "MUSHROOM_COW";
		}
		else if (creature.equalsIgnoreCase("mushroom_cow")) {
			return "MUSHROOM_COW";
		}
		else if (creature.equalsIgnoreCase("pig")) {
			return "PIG";
		}
		else if (creature.equalsIgnoreCase("pigzombie")) {
			return "PIG_ZOMBIE";
		}
		else if (creature.equalsIgnoreCase("pig_zombie")) {
			return "PIG_ZOMBIE";
		}
		else if (creature.equalsIgnoreCase("sheep")) {
			return "SHEEP";
		}
		else if (creature.equalsIgnoreCase("silverfish")) {
			return "SILVERFISH";
		}
		else if (creature.equalsIgnoreCase("skeleton")) {
			return "SKELETON";
		}
		else if (creature.equalsIgnoreCase("slime")) {
			return "SLIME";
		}
		else if (creature.equalsIgnoreCase("snowman")) {
			return "SNOWMAN";
		}
		else if (creature.equalsIgnoreCase("spider")) {
			return "SPIDER";
		}
		else if (creature.equalsIgnoreCase("squid")) {
			return "SQUID";
		}
		else if (creature.equalsIgnoreCase("villager")) {
			return "VILLAGER";
		}
		else if (creature.equalsIgnoreCase("wolf")) {
			return "WOLF";
		}
		else if (creature.equalsIgnoreCase("zombie")) {
			return "ZOMBIE";
		}
		else {
			return "";
		}
	}
}
