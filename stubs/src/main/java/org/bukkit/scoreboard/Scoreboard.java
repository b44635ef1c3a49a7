// Stand-in for the Bukkit server API.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Scoreboard {
	final Map<String, Team> teams = new LinkedHashMap<String, Team>();

	public Team registerNewTeam(String name) {
		if(teams.containsKey(name)) throw new IllegalArgumentException(name);
		teams.put(name, new Team(this, name));
		return teams.get(name);
	}
	/** A copy: callers unregister while they iterate. */
	public Set<Team> getTeams() {
		return new LinkedHashSet<Team>(teams.values());
	}
	/**
	 * A null entry gives null here, unlike Bukkit, which throws IllegalArgumentException.
	 */
	public Team getEntryTeam(String entry) {
		for(Team team : teams.values()) {
			if(team.entries.contains(entry)) return team;
		}
		return null;
	}
}
