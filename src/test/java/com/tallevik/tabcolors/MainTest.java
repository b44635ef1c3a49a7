/*
 * Runs the TabColors plugin end to end through the scripted stub server. Each test writes an
 * optional config.yml into a JUnit temporary folder and enables the plugin. It then feeds console
 * lines such as join, perm, tick, kick, quit, reload and "Name /tablist ...", and checks a
 * player's shown tab name, the plugin's fields, or the messages a player received. A test may call
 * start twice; each call builds a new Server on the same folder, so the second run finds whatever
 * file the first left unless a new one is written.
 */
package com.tallevik.tabcolors;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	/**
	 * VIP and Mod are both default with equal priority 10, and the first test expects the later
	 * one, Mod, to become the default team. Guest has no priority and reads as 0.
	 */
	static final String CONFIG = "Groups:\n  Admin: {prefix: '&cAdmin&l1234567890', priority: 20}\n"
			+ "  VIP: {prefix: '&a[VIP]', priority: 10, default: true}\n  Mod: {prefix: '&9Mod', priority: 10, default: true}\n  Guest: {prefix: '&7'}\n";
	/**
	 * ADMIN is the Admin prefix with & turned into § and cut to its first 15 characters, as the
	 * tests expect it.
	 */
	static final String P = Main.prefix, ADMIN = "§cAdmin§l123456", VIP = "§a[VIP]";
	@TempDir
	Path dir;
	Server server;
	Main main;

	/**
	 * A null config leaves the folder untouched, so the plugin either writes its example or reuses
	 * the file from an earlier start in the same test.
	 */
	void start(String config, String... lines) throws Exception {
		if(config != null) write(config);
		server = new Server(dir.toFile());
		main = (Main) server.enable();
		run(lines);
	}
	void write(String config) throws Exception {
		Files.createDirectories(dir.resolve("plugins/TabColors"));
		Files.write(dir.resolve("plugins/TabColors/config.yml"), config.getBytes(UTF_8));
	}
	String read() throws Exception {
		return new String(Files.readAllBytes(dir.resolve("plugins/TabColors/config.yml")), UTF_8);
	}
	void run(String... lines) throws Exception {
		for(String line : lines) server.console(line);
	}
	/**
	 * The prefix of the player's scoreboard team followed by the name, or the bare name when the
	 * player is in no team.
	 */
	String shown(String name) {
		return server.tabName(server.getPlayer(name));
	}
	/**
	 * Compares the whole message list in order and then empties it, so passing no lines asserts
	 * that nothing arrived since the last check.
	 */
	void told(String name, String... lines) {
		assertEquals(Arrays.asList(lines), server.getPlayer(name).messages);
		server.getPlayer(name).messages.clear();
	}

	@Test
	void enableWritesTheExampleOnlyWithoutGroupsThenMakesTeams() throws Exception {
		start(null);
		assertEquals("Groups:\n  Example:\n    prefix: §d[Example]\n    priority: 10\n    default: true\n", read());
		// Restarting on the same folder with CONFIG must leave the file byte for byte, and team
		// keys are the lower-cased group names.
		start(CONFIG);
		assertEquals(CONFIG, read());
		assertEquals(ADMIN, main.teams.get("admin").getPrefix());
		assertEquals(0, (int) main.prio.get("guest"));
		assertEquals("mod", main.defaultTeam);
	}

	@Test
	void serverReloadHidesOnlinePlayers() throws Exception {
		// Ann receives joinhidden only after joining, so it is the re-enabled plugin that treats
		// the online player as hidden and puts her in the default Mod team.
		start(CONFIG, "join Ann", "perm Ann tablist.admin.joinhidden", "reload");
		assertEquals("§9ModAnn", shown("Ann"));
	}

	@Test
	void rankTaskTakesOnlyAStrictlyHigherPriority() throws Exception {
		start(CONFIG, "join Ann tablist.rank.vip", "join Bob tablist.rank.mod", "tick");
		assertEquals(VIP + "Ann", shown("Ann"));
		// Mod and VIP both have priority 10, so neither player switches: only a strictly higher
		// priority replaces the current rank.
		run("perm Ann tablist.rank.mod", "perm Bob tablist.rank.vip", "tick 20");
		assertEquals(VIP + "Ann", shown("Ann"));
		assertEquals("§9ModBob", shown("Bob"));
		// Admin (20) outranks VIP, but the change waits for the task's next run, which is 20 ticks
		// after the previous one: 19 ticks are not enough, and one more is.
		run("perm Ann tablist.rank.admin", "tick 19");
		assertEquals(VIP + "Ann", shown("Ann"));
		run("tick");
		assertEquals(ADMIN + "Ann", shown("Ann"));
		// Losing the higher ranks drops her back to VIP; with no rank permission left she is in no
		// team.
		run("perm Ann -tablist.rank.admin", "perm Ann -tablist.rank.mod", "tick 20");
		assertEquals(VIP + "Ann", shown("Ann"));
		run("perm Ann -tablist.rank.vip", "tick 20");
		assertEquals("Ann", shown("Ann"));
	}

	@Test
	void joinHiddenNeedsADefaultGroup() throws Exception {
		start(CONFIG, "join Ann tablist.admin.joinhidden");
		assertEquals("§9ModAnn", shown("Ann"));
		told("Ann", P + "You have joined with your rank hidden.", P + "Do \"/tablist rank none\" to set it to your normal rank!");
		// With no default group, a hidden join sends no message.
		start("Groups:\n  VIP: {prefix: '&a'}\n", "join Bob tablist.admin.joinhidden");
		told("Bob");
	}

	@Test
	void quitAndKickLeaveTheTeam() throws Exception {
		// The first kick is cancelled, so Bob stays online; the second is not, so it goes on to a
		// quit. Both players then leave their teams and playerInfo empties.
		start(CONFIG, "join Ann tablist.rank.vip", "join Bob tablist.rank.vip", "kick Bob cancelled", "tick", "quit Ann", "kick Bob");
		assertTrue(main.board.getEntryTeam("Ann") == null && main.board.getEntryTeam("Bob") == null);
		assertTrue(main.playerInfo.isEmpty());
	}

	@Test
	void tablistShowsPluginYml() throws Exception {
		start(CONFIG, "join Ann tablist.admin", "Ann /tablist");
		told("Ann", P + "Description: §bColours player names in the tab list by permission group.", P + "Author: §bTallevik", P + "Version: §b1.0");
	}

	@Test
	void ranksListsEveryGroupThenNone() throws Exception {
		start(CONFIG, "join Ann tablist.admin tablist.admin.ranks", "Ann /tablist ranks");
		List<String> told = server.getPlayer("Ann").messages;
		// Four groups and the none line make five messages, and none comes last.
		assertTrue(told.size() == 5 && told.contains(P + "admin " + ADMIN));
		assertEquals(P + "§lnone§r§c - used to reset rank", told.get(4));
	}

	@Test
	void rankOverridesUntilNone() throws Exception {
		// The group name matches in any case, and the override holds through a task run that would
		// otherwise keep her at VIP.
		start(CONFIG, "join Ann tablist.admin tablist.admin.rank tablist.rank.vip", "tick", "Ann /tablist rank ADMIN", "tick 20");
		assertEquals(ADMIN + "Ann", shown("Ann"));
		told("Ann", P + "You have set your displayed rank to " + ADMIN);
		// An unknown rank and a missing argument leave the override as it is; together the two
		// commands send a single usage line.
		run("Ann /tablist rank nobody", "Ann /tablist rank");
		assertEquals(ADMIN + "Ann", shown("Ann"));
		told("Ann", "Invalid Syntax: /tablist <rank> <perm>");
		// The first none restores her real rank at once; a second none and more ticks change
		// nothing.
		run("Ann /tablist rank none");
		assertEquals(VIP + "Ann", shown("Ann"));
		run("Ann /tablist rank none", "tick 20");
		assertEquals(VIP + "Ann", shown("Ann"));
	}

	@Test
	void reloadRebuildsTeamsFromConfig() throws Exception {
		// Bob joins hidden into Mod. After reloading a config that has only VIP, one team remains.
		// Ann is in no team until the task runs again, and Bob moves straight to the new default.
		start(CONFIG, "join Ann tablist.admin tablist.admin.reload tablist.rank.vip", "join Bob tablist.admin.joinhidden tablist.admin.rank", "tick");
		write("Groups:\n  VIP: {prefix: '&e[V]', default: true}\n");
		run("Ann /tablist reload");
		told("Ann", P + "Tab colors config has been reloaded!");
		assertEquals(1, main.board.getTeams().size());
		assertEquals("Ann", shown("Ann"));
		assertEquals("§e[V]Bob", shown("Bob"));
		run("tick 20");
		assertEquals("§e[V]Ann", shown("Ann"));
	}

	@Test
	void permsListsPermList() throws Exception {
		start(CONFIG, "join Ann tablist.admin tablist.admin.perms", "Ann /tablist perms");
		List<String> perms = new ArrayList<>();
		for(String perm : main.permList) perms.add(P + perm);
		assertEquals(perms, server.getPlayer("Ann").messages);
	}

	@Test
	void debugShowsRanks() throws Exception {
		start(CONFIG, "join Ann tablist.admin tablist.admin.debug tablist.rank.vip", "tick", "Ann /tablist debug");
		told("Ann", "Display Rank:" + VIP, "Real Rank: " + VIP, "Override Rank: false", "Prio: 10", "Default Team: mod");
	}

	@Test
	void eachCommandNeedsItsPermission() throws Exception {
		// Ann lacks tablist.admin and gets no reply at all. Bob has only tablist.admin: ranks,
		// rank and reload are refused with a message, while perms and debug send nothing.
		start(CONFIG, "join Ann tablist.admin.ranks", "join Bob tablist.admin", "Ann /tablist ranks");
		told("Ann");
		run("Bob /tablist ranks", "Bob /tablist rank vip", "Bob /tablist reload", "Bob /tablist perms", "Bob /tablist debug");
		told("Bob", "You do not have access to the tablist teams command!", "You do not have access to the tablist rank command!",
				"You do not have access to the tablist reload command!");
	}
}
