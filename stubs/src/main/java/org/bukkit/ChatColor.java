// Stand-in for the Bukkit server API.
package org.bukkit;

/**
 * Only five of Bukkit's constants exist; toString gives the same § codes Bukkit does.
 */
public enum ChatColor {
	AQUA, GOLD, RED, BOLD, RESET;

	@Override
	public String toString() {
		return "§" + "b6clr".charAt(ordinal());
	}
	public static String translateAlternateColorCodes(char altChar, String text) {
		StringBuilder out = new StringBuilder(text);
		for(int i = 0; i + 1 < out.length(); i++) {
			char code = Character.toLowerCase(out.charAt(i + 1));
			if(out.charAt(i) == altChar && "0123456789abcdefklmnor".indexOf(code) >= 0) out.replace(i, i + 2, "§" + code);
		}
		return out.toString();
	}
}
