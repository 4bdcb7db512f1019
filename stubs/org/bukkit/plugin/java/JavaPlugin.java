// Stand-in for the Bukkit API's JavaPlugin: the base of a plug-in, named by the server that loads it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

	private String name;
	private Logger logger;
	private FileConfiguration config;

	public final void init(String name) {
		this.name = name;
		logger = new Logger(name, null) {
		};
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * Read once: plugins/NAME/config.yml where the server owner made one, else the plug-in's own.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			File file = new File("plugins/" + name + "/config.yml");
			try (InputStream in = file.exists() ? new FileInputStream(file) : getClass().getResourceAsStream("/config.yml")) {
				config = new FileConfiguration(new Yaml().load(in));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}
}
