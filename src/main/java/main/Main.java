/*
 * A Bukkit plugin that keeps friendships between players in memory. Each friendship is one slot in
 * two parallel name arrays, and friend requests are held in two maps keyed by Player. `onCommand`
 * dispatches on the command name. `/f-add` records a request, `/f-accept` moves it into the
 * arrays, `/f-deny` drops it, and `/f-list` and `/f-remove` scan the arrays for the sender's name.
 * A request must be added before it can be accepted or denied.
 */
package main;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.kitteh.tag.PlayerReceiveNameTagEvent;

public class Main extends JavaPlugin {

	/**
	 * `senders` and `receivers` are read together by index: slot i is one friendship, and
	 * `/f-accept` puts the requester in `senders[i]` and the accepter in `receivers[i]`. Every
	 * loop starts at index 1, so slot 0 is skipped. A null slot counts as free.
	 */
	String[] senders = new String[200000];
	String[] receivers = new String[200000];
	/**
	 * Only read: the help text lists `/f-show` only while this is true, and `/f-show` runs only
	 * while it is true.
	 */
	Boolean enabled = false;
	PluginManager plugin = Bukkit.getPluginManager();
	/**
	 * Set to true by `/f-panel on` and read in `onPlayerLogin`.
	 */
	Boolean panel_show = false;
	/**
	 * `pending` maps the requested Player to the Player who asked, and `reciprocal` maps the asker
	 * back to the target. A second `/f-add` to the same target replaces the earlier asker in
	 * `pending`, so each target holds one request at a time.
	 */
	HashMap pending = new HashMap();
	HashMap reciprocal = new HashMap();
	/**
	 * The prefix ends in RED, so the text appended after it in messages shows red.
	 */
	String prefix = ChatColor.GRAY + "["+ChatColor.BLUE + "FriendMe" + ChatColor.GRAY + "] " + ChatColor.RED;
	String header = ChatColor.AQUA + "FriendMe Help" + ChatColor.RED;
	int friends_on;
	String[] friends_online = new String[200000];
	
	public void onEnable() {
		getLogger().info(ChatColor.RED + "--------------------------"); 
		getLogger().info(ChatColor.GREEN + "FriendMe has been enabled!");
		getLogger().info(ChatColor.RED + "--------------------------");
		// Metrics start only when the config value `metrics` is true.
		if(this.getConfig().getBoolean("metrics")) {
			try {
			    final Metrics metrics = new Metrics(this);
			    metrics.start();
			    final Metrics.Graph serversUsing = metrics.createGraph("Servers Using FriendMe");
			    
			    // The plotter always reports 1, so each server running the plugin counts once in
			    // the graph.
			    serversUsing.addPlotter(new Metrics.Plotter("Servers") {
			        @Override
			        public int getValue() {
			            return 1;
			        }
			    });
			} catch (IOException ex) {
				// On an IOException, `onEnable` returns early and the banner below is not logged.
				return;
			} {
				getLogger().info(ChatColor.RED + "--------------------------------");
				getLogger().info(ChatColor.GREEN + "PluginMetrics have been enabled!");
				getLogger().info(ChatColor.RED + "--------------------------------");
			}
		}
	}

	public void onDisable() {
		getLogger().info(ChatColor.RED + "---------------------------");
		getLogger().info(ChatColor.GREEN + "FriendMe has been disabled!");
		getLogger().info(ChatColor.RED + "---------------------------");
	}

	public void refreshIt() {
		for (int counter = 1; counter < 15000; counter++) {
			
		}
	}

	public void onPlayerLogin(PlayerLoginEvent evt) {
		Player[] online = Bukkit.getServer().getOnlinePlayers();
		String[] to_search = new String[200000];
		List<String> to_find = Arrays.asList(to_search);
		HashMap for_him = new HashMap();
		for (int i = 1; i < online.length; i++) {
			Player for_later = online[i];
			
			String value_a = for_later.getName();

			to_find.add(value_a);
			
		int j = 1;
		int k = 1;
		
		while (j <= to_search.length) {
			
			String finding = to_search[j];
		

		while (k <= to_search.length) {
			
			for (int x = 1; x<senders.length; x++) {
				
				if (senders[x] == finding) {
					for_him.put(x, senders[x]);
				}
				
			}
			
			for (int x = 1; x < receivers.length; x++) {
				if (receivers[x] == finding) {
					for_him.put(x, receivers[x]);
				}
			}
			
			k++;
			
			if(panel_show && this.getConfig().getBoolean("magicitem") == false) {
				for (int z = 1; z < for_him.size(); z++) {
				}
			}
			
			}
		}
			
		}
		
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// `&&` binds tighter than `||`, so `/f-help` always shows help, while `/friend` does so
		// only when its first argument is exactly `help`.
		if(cmd.getName().equalsIgnoreCase("f-help") ||cmd.getName().equalsIgnoreCase("friend") && args.length > 0 && args[0].equals("help")) {
			String cmd1 = ChatColor.DARK_BLUE + "/f-add <username>" + ChatColor.RED + " - sends a friend request";
			String cmd2 = ChatColor.DARK_BLUE + "/f-remove <username>" + ChatColor.RED + " - removes a friend from your friends list";
			String cmd3 = ChatColor.DARK_BLUE + "/f-list" + ChatColor.RED + " - shows your friends list";
			String cmd4 = ChatColor.DARK_BLUE + "/f-show" + ChatColor.RED + " - makes the username of all your online friends green when" + 
			"you see their avatar";
			
			sender.sendMessage(header);
			
			if(enabled) {
				sender.sendMessage(cmd4);
			}

			sender.sendMessage(cmd1);
			sender.sendMessage(cmd2);
			sender.sendMessage(cmd3);
		} else if(cmd.getName().equalsIgnoreCase("f-add") && args.length > 0) {
		
			String user = args[0];
			// The sender must be a Player; for any other sender, such as the console, this cast
			// throws ClassCastException.
			Player old = (Player) sender;
			String other_guy = old.getName();
			
			Player target = Bukkit.getServer().getPlayer(user);
			
			
			// `getPlayer` returns null when no online player matches, so requests can only go to
			// online players.
			if(target == null) {
				sender.sendMessage(prefix + "Sorry! " + user + " is not online!");
			} else if (IntStream.range(1, senders.length).anyMatch(i -> user.equals(senders[i]) && other_guy.equals(receivers[i]))
					|| IntStream.range(1, senders.length).anyMatch(i -> other_guy.equals(senders[i]) && user.equals(receivers[i]))) {
			
				sender.sendMessage(prefix + "Error: " + user + " is already your friend!");
			
			} else {
				// The request lives only in these two maps until `/f-accept` or `/f-deny` removes
				// it.
				pending.put(target, old);
				reciprocal.put(old, target);
				
				sender.sendMessage(prefix + "You have sent a friend request to " + user);
				target.sendMessage(prefix + other_guy + " has sent you a friend request! Type /f-accept to accept it");
			}
			
			
		} else if(cmd.getName().equalsIgnoreCase("f-list")) {

			String matches = "";
			int friends = 0;
			
			// Every slot is checked, and the partner's name is appended with a leading space. For
			// partners Bob and Cy, the message reads "Friends (2):  Bob Cy" with two spaces after
			// the colon.
			for ( int i = 1; i < senders.length; i++) {
			
				Player old = (Player) sender;
				String other_guy = old.getName();
			
				if (other_guy.equals(senders[i])) {
					
					String result = receivers[i];
					matches += " " + result;
					friends += 1;
					
				}	
				if (other_guy.equals(receivers[i])) {
					
					String result = senders[i];
					matches += " " + result;
					friends += 1;
					
				}
								
			}
			sender.sendMessage(prefix + "Friends (" + friends + "): " + matches);
			// Returning false makes Bukkit also show the command's usage text.
			return false;
		
		} else if(cmd.getName().equalsIgnoreCase("f-show") && enabled) {
		
			Player[] online = Bukkit.getServer().getOnlinePlayers();
			String[] matches = new String[200000];
			List<String> current_sent = Arrays.asList(matches);
			String[] mixture = new String[200000];
			
			int friends = 0;
			
			for ( int i = 1; i < senders.length; i++) {
			
				Player old = (Player) sender;
				String other_guy = old.getName();
			
				if (senders[i] == other_guy) {
					
					String result = receivers[i];
					current_sent.add(result);
					friends += 1;
					
				}	
				if (receivers[i] == other_guy) {
					
					String result = senders[i];
					current_sent.add(result);
					friends += 1;
					
				}
								
			}
			
			
			int k = 1;
			List<String> match = Arrays.asList(mixture);
			
			for (int j = 1; j<online.length; j++) {
				while(k < matches.length) {
					
					String other = online[j].getName();
					
					if (matches[k] == other) {
						
						match.add(matches[k]);
						
					}
				
					k++;
				}
			}
			
			int e = 1;
			int x = 1;
			while (e < mixture.length) {
			
				while (x < online.length) {
					String name = mixture[e];
					Player friend = Bukkit.getServer().getPlayer(name);
					Player other = online[x];
					String other1 = other.getName();
					if (other1.equals(friend)) {
						onNameTag(null, friend);
					}
				}
				
			}
			
			return false;
				
		} else if((cmd.getName().equalsIgnoreCase("f-remove") || cmd.getName().equalsIgnoreCase("f-delete")) && args.length > 0) {
			// The loser's name must match one side of a slot and the sender's name the other side.
			// Matching is case-sensitive.
			String loser = args[0];
			
			// `Arrays.asList` views write through, so setting an element to null here clears the
			// same slot in `senders` and `receivers`. That slot then becomes reusable by
			// `/f-accept`.
			List<String> sent = Arrays.asList(senders);
			List<String> got = Arrays.asList(receivers);
			
			
			int j = 1;
			
			for(int i = 1; i < senders.length; i++) {
				// `j` is never reset, so this while runs exactly once for each i. At i=1, j goes
				// from 1 to 2; at i=2, from 2 to 3; and so on.
				while(j <= i) {
					if (loser.equals(senders[i]) && sender.getName().equals(receivers[i])) {
						String start = sender.getName();
						String end = loser;
					
						got.set(i, null);
						sent.set(i, null);
						
						sender.sendMessage(prefix + "You and " + end + " are no longer friends!");
						Player initiator = Bukkit.getServer().getPlayer(end);
						
						// The former friend is told only if they are currently online.
						if(initiator != null && initiator.isOnline()) {
						
							initiator.sendMessage(prefix + "You and " + start + " are no longer friends");
						
						}
					}
					
					if (loser.equals(receivers[i]) && sender.getName().equals(senders[i])) {
						
						String start = sender.getName();
						String end = loser;
						
						sent.set(i, null);
						got.set(i, null);
						
						sender.sendMessage(prefix + "You and " + end + " are no longer friends!");
						Player initiator = Bukkit.getServer().getPlayer(end);
										
						if (initiator != null && initiator.isOnline()) {
							
							initiator.sendMessage(prefix + "You and " + start + " are no longer friends");
						
						}
					}
				
					j++;
				}
			
			}
			return false;
			
		} else if(cmd.getName().equalsIgnoreCase("f-accept")) {
			// The key is the accepting sender as a Player, matching the target stored by `/f-add`.
			// The request accepted is the latest one made to this player.
			if(pending.get(sender) != null) {
				Player other_player = (Player) pending.get(sender);
				
				String other_p = other_player.getName();
				
				// Both map entries for the request are removed: `pending` is keyed by the accepter
				// and `reciprocal` by the requester.
				pending.remove(sender);
				reciprocal.remove(other_player);
				
				List<String> sent = Arrays.asList(senders);
				List<String> got = Arrays.asList(receivers);
				
				Player first_player = (Player) sender;
				String first_p = first_player.getName();
				
				// The search starts at index 1, and adding 1 converts back to an array index. For
				// example, with slots 1 and 2 taken, `indexOf` returns 2 and the slot is 3. If no
				// slot is free, `indexOf` gives -1 and the slot is 0.
				int slot = sent.subList(1, senders.length).indexOf(null) + 1;
				got.set(slot, first_p);
				sent.set(slot, other_p);
		
				sender.sendMessage(prefix + "Congratulations! You are now friends with " + other_p);
			
				if (other_player.isOnline()) {
		
					other_player.sendMessage(prefix + first_p + " just accepted your friend request!");
				
				}	
				
			}
			
		} else if(cmd.getName().equalsIgnoreCase("f-deny") && args.length > 0) {
		
			String user = args[0];
			Player target = Bukkit.getServer().getPlayer(user);
			
			// When the named player is offline, the OfflinePlayer is used as the key into
			// `reciprocal` and no one is messaged; only the online branch notifies the requester.
			if(target == null || !target.isOnline()) {
			OfflinePlayer target_2 = Bukkit.getServer().getOfflinePlayer(user);
			Player first_guy = (Player) reciprocal.get(target_2);
			
			pending.remove(first_guy);
			
			} else {
			
				Player other = (Player) pending.get(sender);
				Player first_guy = (Player) reciprocal.get(target);
							
				reciprocal.remove(other);
				pending.remove(first_guy);
	
				target.sendMessage(prefix + sender.getName() + " declined your friend request!");
			
			}
		} else if(cmd.getName().equalsIgnoreCase("f-panel") && args.length > 0) {
			// Only the argument `on` changes the flag; no argument turns it off. Returning true
			// suppresses the usage text.
			if (args[0].equals("on")) {
				panel_show = true;
			}
			return true;
			
		}
		
		
		// Commands that match no branch, or that lack required arguments, end here and return
		// false.
		return false;
	}
	
	public void onNameTag(PlayerReceiveNameTagEvent event, Player them) {

		 if (event.getNamedPlayer().getName().equals(them)) {
			 
			 String himmeh = them.getName();
			 
			 // `setTag` replaces the name text that the receiving player sees above the named
			 // player; here it is the name in green.
			 event.setTag(ChatColor.GREEN + himmeh);
			 	 
		 }

		 
	}


		
	}
