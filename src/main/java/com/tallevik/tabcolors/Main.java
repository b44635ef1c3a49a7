/*
 * Colours player names in the tab list by putting each online player into a scoreboard team whose
 * prefix comes from a group in the config. Groups under "Groups" become teams on one shared
 * scoreboard, with their priorities kept in prio and both maps keyed by lowercase group name.
 * Join, quit and kick events create and drop a PlayerTeam per player in playerInfo. A repeating
 * task once a second moves each player into the highest-priority group they hold a tablist.rank
 * permission for. The /tablist command lists ranks, sets or clears a displayed-rank override,
 * reloads the config and shows debug data.
 */
package com.tallevik.tabcolors;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

public class Main extends JavaPlugin implements Listener {
	public ScoreboardManager manager;
	public Scoreboard board;
	/**
	 * Keyed by the group name in lower case, which is also the suffix of its tablist.rank
	 * permission; the team itself is registered under the name as written in the config.
	 */
	public Map<String, Team> teams = new HashMap<String, Team>();
	/**
	 * Priority per lowercase group name, with the same keys as teams; a higher number wins.
	 */
	public Map<String, Integer> prio = new HashMap<String, Integer>();
	/**
	 * The repeating task and the command handlers call get on this map for online players, so each
	 * one needs an entry, added on enable and on join.
	 */
	public Map<UUID, PlayerTeam> playerInfo = new HashMap<UUID, PlayerTeam>();
	/**
	 * Lowercase key of the last group flagged default in the config, or empty when there is none;
	 * the joinhidden override uses it.
	 */
	public String defaultTeam = "";
	public String[] permList = { "tablist.admin", "tablist.rank.rankname", "tablist.admin.ranks", "tablist.admin.rank", "tablist.admin.joinhidden", "tablist.admin.reload", "tablist.admin.perms" };
	public static String prefix = ChatColor.GOLD + "[TabColors] " + ChatColor.RED;

	@Override
	public void onEnable() { 
		FileConfiguration config = this.getConfig(); 
		// Defaults are written only when the file has no Groups section, so an existing config is
		// never replaced by the example group.
		if(config.getConfigurationSection("Groups") == null) {
			config.addDefault("Groups.Example.prefix", "§d[Example]");
			config.addDefault("Groups.Example.priority", 10);
			config.addDefault("Groups.Example.default", true);
			config.options().copyDefaults(true);
			saveConfig(); 
		}
		
		this.getServer().getPluginManager().registerEvents(this, this);
		manager = this.getServer().getScoreboardManager(); 
		// The board must exist before loadConfig, which registers one team on it per group.
		board = manager.getNewScoreboard(); 
		loadConfig();  
		for(Player player : this.getServer().getOnlinePlayers()) {
			/* Players already online when the plugin is enabled */
			playerInfo.put(player.getUniqueId(), new PlayerTeam(player));
			player.setScoreboard(board);
			// With joinhidden the player is shown in the default group until they run /tablist
			// rank none; with no default group nothing is hidden.
			if(player.hasPermission("tablist.admin.joinhidden") && !defaultTeam.isEmpty()) {
				playerInfo.get(player.getUniqueId()).setOverride(teams.get(defaultTeam));
				player.sendMessage(prefix + "You have joined with your rank hidden.");
				player.sendMessage(prefix + "Do \"/tablist rank none\" to set it to your normal rank!");
			} 
		}
		// Runs first one tick after enabling and then every 20 ticks, about once a second at the
		// normal tick rate, on the main thread.
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){ @Override public void run() {  
			Map.Entry<String, Team> team;
			Iterator<Map.Entry<String, Team>> iterator;
			for(Player player : getServer().getOnlinePlayers()) {
				boolean inGroup = false;
				player.setScoreboard(board); 
				// A player with an override who also holds tablist.admin.rank is skipped for this
				// pass, so their override and rank team stay as they are.
				if(playerInfo.get(player.getUniqueId()).isOverride() && player.hasPermission("tablist.admin.rank")) continue;   
				// A revoked team gives way to any group still held.
				if(playerInfo.get(player.getUniqueId()).getRealTeam() != null && !player.hasPermission("tablist.rank." + playerInfo.get(player.getUniqueId()).getRealTeam().getName().toLowerCase())) playerInfo.get(player.getUniqueId()).setPriority(Integer.MIN_VALUE);
				// Put the player in the highest-priority team they have permission for
				iterator = teams.entrySet().iterator();
				while(iterator.hasNext()) {
					team = iterator.next(); 
					if( player.hasPermission("tablist.rank." + team.getKey()) ) {
						if(playerInfo.get(player.getUniqueId()).getRealTeam() != null) {
							// Only a strictly higher priority replaces the current team, so among
							// groups of equal priority the one met first in the map's unordered
							// iteration stays. Example: holding member (5) and vip (10) in either
							// order ends in vip with priority 10; once vip is revoked the priority
							// drops to Integer.MIN_VALUE and member (5) takes over on the next
							// pass.
							if(playerInfo.get(player.getUniqueId()).getPriority() < prio.get(team.getKey())) playerInfo.get(player.getUniqueId()).setTeam(team.getValue(),prio.get(team.getKey()));
						}else{
							// With no team yet, the first permitted group is taken at once, and
							// later higher ones replace it through the branch above.
							playerInfo.get(player.getUniqueId()).setTeam(team.getValue(),prio.get(team.getKey())); 
						} 
						inGroup = true;
					}
				}
				// Holding no group at all clears both the rank and any override and resets the
				// priority to 0.
				if(!inGroup) playerInfo.get(player.getUniqueId()).destroy();
			}		 
		}
		},1,20L);
	}
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// The base permission is the one declared for the command; every path returns true, so
		// Bukkit never prints the usage text.
		if(command.getName().equalsIgnoreCase("tablist") && sender.hasPermission(command.getPermission())) {
			if(args.length == 0) { 
				PluginDescriptionFile pdf = this.getDescription();
				sender.sendMessage(prefix + "Description: " + ChatColor.AQUA + pdf.getDescription());
				// Only the first listed author is shown.
				sender.sendMessage(prefix + "Author: "+ ChatColor.AQUA + pdf.getAuthors().get(0));
				sender.sendMessage(prefix + "Version: " + ChatColor.AQUA +  pdf.getVersion());
				return true;
			} else {
				switch(args[0].toLowerCase()) {
					case "debug":
						if(!sender.hasPermission("tablist.admin.debug")) {
							return true;
						} else {
							// Looks the sender up as an online player by name to reach their
							// PlayerTeam.
							PlayerTeam pt = playerInfo.get(getServer().getPlayer(sender.getName()).getUniqueId());
							sender.sendMessage("Display Rank:" + pt.getDisplayTeam().getPrefix());
							sender.sendMessage("Real Rank: " + pt.getRealTeam().getPrefix());
							sender.sendMessage("Override Rank: " + pt.isOverride());
							sender.sendMessage("Prio: " + pt.getPriority());
							sender.sendMessage("Default Team: " + defaultTeam);
						}
						return true; 
					//tablist ranks
					case "ranks":
						if(!sender.hasPermission("tablist.admin.ranks")) {
							sender.sendMessage("You do not have access to the tablist teams command!");
							return true; 
						}
						else if (sender.hasPermission("tablist.admin.ranks")) { 
							for(Map.Entry<String, Team> team : teams.entrySet()) {
								 sender.sendMessage(prefix + team.getKey() + " " +  team.getValue().getPrefix());
							} 
							sender.sendMessage(prefix + ChatColor.BOLD  + "none"
									+ ChatColor.RESET + ChatColor.RED + " - used to reset rank");
						}
						return true;
					//tablist rank XXXXXX
					case "rank":
						if(!sender.hasPermission("tablist.admin.rank")) {
							sender.sendMessage("You do not have access to the tablist rank command!");
							return true; 
						}
						else {
							if(args.length < 2) {
								sender.sendMessage("Invalid Syntax: /tablist <rank> <perm>");
								return true; 
							}
							// Rank names are matched in lower case against the teams keys; an
							// unknown name other than none changes nothing and sends no message.
							if(teams.containsKey(args[1].toLowerCase())) {
								playerInfo.get(getServer().getPlayer(sender.getName()).getUniqueId()).setOverride(teams.get(args[1].toLowerCase()));
								sender.sendMessage(prefix + "You have set your displayed rank to " + teams.get(args[1].toLowerCase()).getPrefix());
							} else if (args[1].equalsIgnoreCase("none")) {
								// Clearing the override puts the player back in their real rank
								// team.
								playerInfo.get(getServer().getPlayer(sender.getName()).getUniqueId()).setOverride(null);
							}
						}
						return true; 
					case "reload":
						if(!sender.hasPermission("tablist.admin.reload")) {
							sender.sendMessage("You do not have access to the tablist reload command!");
							return true; 
						} else {
							// Each PlayerTeam is emptied before the teams are unregistered, so the
							// next task pass assigns players to the newly registered teams.
							destroyCurrentTeams(); 
							// Otherwise there are dead teams showing   
							for(Team team : board.getTeams()) {
								team.unregister();
							}
							// At this point we've removed all teams 
							teams.clear();
							prio.clear();
							// Cleared so a reloaded config without a default group leaves no old
							// default behind.
							defaultTeam = "";
							loadConfig(); 
							// Overrides were cleared by destroy, so players with joinhidden get
							// the default-group override again.
							for(Player player : this.getServer().getOnlinePlayers()) {
								if(player.hasPermission("tablist.admin.joinhidden") && !defaultTeam.isEmpty()) {
									playerInfo.get(player.getUniqueId()).setOverride(teams.get(defaultTeam));
									player.sendMessage(prefix + "You have joined with your rank hidden.");
									player.sendMessage(prefix + "Do \"/tablist rank none\" to set it to your normal rank!");
								} 
							}
							sender.sendMessage(prefix + "Tab colors config has been reloaded!");
						}
						return true; 
					case "perms":
						if(!sender.hasPermission("tablist.admin.perms")) {
							return true; 
						} else {
							for(String perm : permList) {
								sender.sendMessage(prefix + perm);
							}
							return true;
						}
					default:
						return true; 
				}
				
			}
		} 
		return true; 
	}

	private void destroyCurrentTeams() {
		for(Map.Entry<UUID, PlayerTeam> entry : playerInfo.entrySet()) {
			entry.getValue().destroy();
		}
	}
	public void loadConfig() {
		reloadConfig();
		FileConfiguration config = this.getConfig();
		ConfigurationSection configSection = config.getConfigurationSection("Groups"); 
		String perm, prefix;  
		// getKeys(false) gives only the direct children of Groups, one per group.
		for(String key : configSection.getKeys(false)) {
			perm = key.toLowerCase();
			// An existing team is reused, so only its prefix and priority are refreshed.
			if(!teams.containsKey(perm)) teams.put(perm, board.registerNewTeam(key));
			prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Groups." + key + ".prefix"));
			// When several groups set default, the last one read wins.
			if(config.getBoolean("Groups." + key + ".default")) defaultTeam = perm;
			// Prefixes of 16 or more characters are cut to their first 15; a 20-character prefix
			// becomes 15 characters, colour codes included.
			if(prefix.length() >= 16) prefix = prefix.substring(0,15); 
			teams.get(perm).setPrefix(prefix);
			// A missing priority reads as 0.
			prio.put(perm, config.getInt("Groups." + key + ".priority"));  
		} 
	}  
   
    @EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) { 
		Player player = event.getPlayer();
		playerInfo.put(player.getUniqueId(), new PlayerTeam(player));
		player.setScoreboard(board);
		if(player.hasPermission("tablist.admin.joinhidden") && !defaultTeam.isEmpty()) {
			playerInfo.get(player.getUniqueId()).setOverride(teams.get(defaultTeam));
			player.sendMessage(prefix + "You have joined with your rank hidden.");
			player.sendMessage(prefix + "Do \"/tablist rank none\" to set it to your normal rank!");
		} 
	}
    @EventHandler
    public void onPlayerLeave(final PlayerQuitEvent quitevent) {
		Player player = quitevent.getPlayer();
		// A kicked player was already removed by the kick handler
		PlayerTeam info = playerInfo.remove(player.getUniqueId());
		if(info != null) info.destroy();
	}
    /**
     * MONITOR with ignoreCancelled runs after other listeners and only for kicks that were not
     * cancelled, so the entry is dropped only when the player is really leaving.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerKick(final PlayerKickEvent kickevent) {
		Player player = kickevent.getPlayer();
		playerInfo.get(player.getUniqueId()).destroy();
		// Removing the entry makes the later quit handler find nothing and skip its destroy.
		playerInfo.remove(player.getUniqueId());
	}
	
}
