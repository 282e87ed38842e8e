// Stand-in for the server that loads the plug-in: a console server with one world and one player, which
// does the host's part and no more. Start: java -jar server-stand-in-1.0.jar <plug-in jar or classes folder>
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface; this class also runs the console loop in main.
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() });
		Map<String,Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		Map<String,Map<String,Object>> commands = (Map<String,Map<String,Object>>) yml.get("commands");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		Server server = new Server();
		plugin.init(server);
		plugin.onEnable();
		World world = new World();
		Player player = new Player(world);
		CommandSender console = new CommandSender();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			String[] words = line.trim().split("\\s+");
			try {
				if (commands.containsKey(words[0])) {
					// A false from onCommand shows the command's usage.
					if (!plugin.onCommand(console, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
						// Printed as declared, whereas Bukkit replaces <command> with the label
						// first.
						System.out.println(commands.get(words[0]).get("usage"));
					}
				}
				else if (words[0].equals("block") && words.length == 5) {
					world.setType(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Material.valueOf(words[4].toUpperCase()));
				}
				else if (words[0].equals("move") && words.length == 4) {
					server.pluginManager.callEvent(new PlayerMoveEvent(player, new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]))));
				}
				else if (!words[0].isEmpty()) {
					System.out.println("Commands: " + commands.keySet() + ", block X Y Z MATERIAL, move X Y Z, stop");
				}
			}
			catch (IllegalArgumentException e) {
				System.out.println("Not a number or block type: " + e.getMessage());
			}
		}
		plugin.onDisable();
	}
}
