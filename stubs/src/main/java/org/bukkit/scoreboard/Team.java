// Stand-in for the Bukkit server API.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

public class Team {
	final Set<String> entries = new HashSet<String>();
	private final Scoreboard board;
	private final String name;
	private String prefix = "";

	Team(Scoreboard board, String name) {
		this.board = board;
		this.name = name;
	}
	public void addEntry(String entry) {
		for(Team team : board.teams.values()) team.entries.remove(entry); // at most one team a board
		entries.add(entry);
	}
	public boolean removeEntry(String entry) {
		return entries.remove(entry);
	}
	public String getName() {
		return name;
	}
	public String getPrefix() {
		return prefix;
	}
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	/**
	 * The team keeps working afterwards, unlike Bukkit, where calls on an unregistered team throw
	 * IllegalStateException.
	 */
	public void unregister() {
		board.teams.remove(name);
	}
}
