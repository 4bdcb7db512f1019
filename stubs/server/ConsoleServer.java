// Stand-in for the game server, which is not rebuilt here: a console program that loads the plug-in
// that plugin.yml names and hands it the commands typed as players. Lines: join NAME, quit NAME,
// NAME /command args..., stop.
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, PluginManager {

	private final PrintStream out;
	private final Map<String, ConsolePlayer> players = new HashMap<>();
	private final Map<String, Map<String, Object>> commands;
	private final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public ConsoleServer(PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Bukkit.setServer(this);
		Map<String, Object> description = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) description.get("name"));
		plugin.getLogger().addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		plugin.onEnable();
	}

	/**
	 * Handles one console line; false once the server has stopped.
	 */
	public boolean handle(String line) {
		String[] words = line.trim().split(" +");
		String second = words.length > 1 ? words[1] : "";
		if (line.trim().equals("stop")) {
			plugin.onDisable();
			return false;
		} else if (words[0].equals("join") && words.length == 2) {
			// Joining only records the player, and no PlayerLoginEvent reaches the plug-in, unlike
			// Bukkit, which fires one at each login.
			players.put(second.toLowerCase(), new ConsolePlayer(second, true));
		} else if (words[0].equals("quit") && getPlayer(second) != null) {
			players.get(second.toLowerCase()).online = false;
		} else if (second.startsWith("/") && getPlayer(words[0]) != null) {
			dispatch(getPlayer(words[0]), second.substring(1), Arrays.copyOfRange(words, 2, words.length));
		} else {
			out.println("Type join NAME, quit NAME, NAME /command args... (NAME online) or stop");
		}
		return true;
	}

	private void dispatch(Player player, String label, String[] args) {
		// Only the command names under commands in plugin.yml are found here; aliases are not
		// looked up, unlike Bukkit.
		Map<String, Object> command = commands.get(label.toLowerCase());
		if (command == null) {
			player.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			if (!plugin.onCommand(player, new Command(label.toLowerCase()) {
			}, label, args)) {
				player.sendMessage(String.valueOf(command.get("usage")).replace("<command>", label));
			}
		} catch (RuntimeException e) {
			player.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace(out);
		}
	}

	@Override
	public Player[] getOnlinePlayers() {
		return players.values().stream().filter(player -> player.online).toArray(Player[]::new);
	}

	@Override
	public Player getPlayer(String name) {
		// Only an exact name, in any case, is found; Bukkit's getPlayer also falls back to an
		// online player whose name starts with the given text.
		ConsolePlayer player = players.get(name.toLowerCase());
		return player != null && player.online ? player : null;
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		return players.getOrDefault(name.toLowerCase(), new ConsolePlayer(name, false));
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	private class ConsolePlayer implements Player {

		private final String name;
		private boolean online;

		ConsolePlayer(String name, boolean online) {
			this.name = name;
			this.online = online;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public boolean isOnline() {
			return online;
		}

		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		do {
			line = in.readLine();
		} while (server.handle(line == null ? "stop" : line));
	}
}
