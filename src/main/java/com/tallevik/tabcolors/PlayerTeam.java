/*
 * Tracks one player's team membership on the scoreboard: the rank team chosen by priority, and an
 * optional override team shown instead of it. setTeam and setOverride add and remove the player's
 * name as a team entry, and destroy removes the name from both teams and resets the priority to 0.
 */
package com.tallevik.tabcolors;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;

public class PlayerTeam {

	private Team rankTeam = null, override = null;
	private int prio = 0;
	private Player player;
	
	public PlayerTeam(Player p) {
		player = p;
	}
	public PlayerTeam(Player p, Team over) {
		player = p;
		override = over;
		over.addEntry(player.getName());
	}
	public void destroy() {
		if(rankTeam != null) rankTeam.removeEntry(player.getName());
		if(override != null) override.removeEntry(player.getName());
		rankTeam = null;
		override = null;
		prio = 0;
	}
	public void setPriority(int p) {
		prio = p;
	}
	public int getPriority() {
		return prio;
	}
	public void setTeam(Team team, int pi) {
		if(rankTeam != null) rankTeam.removeEntry(player.getName());
		prio = pi;
		rankTeam = team;
		rankTeam.addEntry(player.getName());
	}
	public void setOverride(Team team) {
		// Setting an override takes the name out of the rank team but keeps rankTeam, so clearing
		// the override can put it back.
		if(rankTeam != null && team != null) rankTeam.removeEntry(player.getName());
		if(team == null) {
			if(override == null) return;
			override.removeEntry(player.getName());
			if(rankTeam != null) rankTeam.addEntry(player.getName());
			override = null;
		} else {
			override = team;
			override.addEntry(player.getName());
		}
	} 
	public Team getDisplayTeam() {
		if(override != null) return override;
		return rankTeam;
	}
	public Team getRealTeam() {
		return rankTeam;
	}
	public boolean isOverride() {
		if(override != null) return true;
		return false;
	}
}
