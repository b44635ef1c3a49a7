// Stand-in for the Bukkit server API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEvent {
	private final Player player;
	public boolean cancelled;

	public PlayerEvent(Player player) {
		this.player = player;
	}
	public Player getPlayer() {
		return player;
	}
}
