// Stand-in for the Bukkit server API.
package org.bukkit.command;

/**
 * Keeps only a name and a permission, unlike Bukkit's Command, which also has aliases, usage and a
 * description.
 */
public class Command {
	private final String name, permission;

	public Command(String name, String permission) {
		this.name = name;
		this.permission = permission;
	}
	public String getName() {
		return name;
	}
	public String getPermission() {
		return permission;
	}
}
