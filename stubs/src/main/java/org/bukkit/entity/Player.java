// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements CommandSender {
	public final Set<String> permissions = new HashSet<String>();
	public final List<String> messages = new ArrayList<String>();
	private final UUID uniqueId = UUID.randomUUID();
	private final String name;
	private Scoreboard scoreboard;

	public Player(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public UUID getUniqueId() {
		return uniqueId;
	}
	/**
	 * Only names added to the set count, unlike Bukkit, where ops and plugin.yml defaults can also
	 * grant a permission.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}
	public Scoreboard getScoreboard() {
		return scoreboard;
	}
	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}
}
