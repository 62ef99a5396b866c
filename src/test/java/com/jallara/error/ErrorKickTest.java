/*
 * Tests drive the ErrorKick plug-in through ConsoleServer, which loads target/classes as it would
 * the jar and prints every console and player message into one byte buffer. Each test gets a fresh
 * server and empty temp folder, with Alex joined as a player who has no permissions. type clears
 * the buffer, runs console lines and returns only what those lines printed. Constructing a server
 * also replaces the static server that Bukkit.getServer returns, so later lookups see the newest
 * instance.
 */
package com.jallara.error;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.ConsoleServer;

/**
 * Runs the plug-in's jobs through the stand-in server, which loads target/classes as it would the
 * jar: plugin.yml, then Error, then onEnable.
 */
public class ErrorKickTest{

	/**
	 * Expected text compares exactly, colour codes included; the final newline is the one println
	 * adds when the console prints a message.
	 */
	private static final String USAGE = ChatColor.RED + "Invalid syntax. Usage: /ek <player> <error>\n" + ChatColor.YELLOW + "For a list of errors, type /eklist\n";
	private static final String DENIED = ChatColor.RED + "You don't have permission for this command!\n";

	/**
	 * Command, alias and message: one alias of each reason, over the three kick commands.
	 */
	private static final String[][] KICKS = {
		{"ek", "conref", "java.net.ConnectException: connection refused: no further information:"},
		{"ekick", "eofs", "End of stream"},
		{"errorkick", "blog", "Failed to login: Bad login"},
		{"ek", "netty", "Internal Exception: io.netty.handler.timeout.ReadTimeoutException"},
		{"ekick", "503", "java.io.IOException: Server returned HTTP response code: 503"},
		{"errorkick", "creset", "Internal exception: java.net.SocketException: Connection reset"},
		{"ek", "od", "Could not connect: Outdated client!"},
		{"ekick", "oserver", "Outdated server! I'm still on {0}"},
		{"errorkick", "TimedOut", "Timed out"},
		{"ek", "wl", "You are not whitelisted on this server!"},
		{"ekick", "np", "Internal Exception: java.lang.NullPointerException"}};

	/**
	 * A reasons.yml as an admin might edit it in the data folder.
	 */
	private static final String EDITED = "reasons:\n  stream: [eof]\n";

	@TempDir
	File folder;
	/**
	 * Kept across the restart in the first test, because start() only swaps the PrintStream
	 * wrapping this same buffer.
	 */
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private ConsoleServer server;

	@BeforeEach
	public void start() throws Exception{
		// Autoflush and UTF-8 keep the section sign of each colour code intact when the buffer is
		// read back.
		server = new ConsoleServer(new File("target/classes"), folder, new PrintStream(bytes, true, StandardCharsets.UTF_8));
		// Alex joins as a player without permissions, which lets the tests check the denial
		// replies through "as Alex".
		server.run("join Alex");
	}

	/**
	 * @return what the server printed while it ran the lines
	 */
	private String type(String... lines){
		// Clearing first drops the output of earlier lines, so equality checks see only these
		// lines.
		bytes.reset();
		for(String line : lines){
			server.run(line);
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void enableRegistersTheCommandsAndWritesTheReasons() throws Exception{
		for(String label : new String[]{"ek", "ekick", "errorkick"}){
			assertEquals(USAGE, type(label));
		}
		assertTrue(type("eklist").contains("ErrorKick Kick List"));
		File written = new File(folder, "plugins/ErrorKick/reasons.yml");
		Object bundled = new Yaml().load(getClass().getResourceAsStream("/reasons.yml"));
		// Comparing parsed trees rather than text ignores layout differences between the bundled
		// file and the written one.
		assertEquals(bundled, new Yaml().load(Files.readString(written.toPath())));
		Files.writeString(written.toPath(), EDITED);
		server.run("stop");
		// Enabling again on the same folder must leave the admin's edited file exactly as it was.
		start();
		assertEquals(EDITED, Files.readString(written.toPath()));
	}

	@Test
	public void kickSendsTheReasonsMessageOnce() throws Exception{
		for(String[] kick : KICKS){
			String message = kick[2];
			// The player's kick line comes first, then the console's confirmation; exact equality
			// shows the kick happened once, and the alias labels any failure.
			assertEquals("Steve was kicked: " + message + "\n" + ChatColor.GREEN + "Kicked Steve for: " + ChatColor.WHITE + message + "\n",
					type("join Steve", kick[0] + " Steve " + kick[1]), kick[1]);
			// kickPlayer removes Steve, so the next round's join adds him again.
			assertNull(Bukkit.getServer().getPlayer("Steve"));
		}
		// An edited reasons.yml in the data folder is matched, and kept.
		File written = new File(folder, "plugins/ErrorKick/reasons.yml");
		Files.writeString(written.toPath(), EDITED);
		// The alias eof appears only in the edited file, so a match shows the reasons are read
		// from the data folder.
		assertEquals("Steve was kicked: End of stream\n" + ChatColor.GREEN + "Kicked Steve for: " + ChatColor.WHITE + "End of stream\n",
				type("join Steve", "ek Steve eof"));
		assertEquals(EDITED, Files.readString(written.toPath()));
	}

	@Test
	public void kickRepliesToWrongUse(){
		type("join Steve");
		assertEquals(USAGE, type("ek Steve"));
		assertEquals(ChatColor.RED + "Error: Bob appears to be offline or doesn't exist!\n", type("ek Bob refused"));
		// A player's message gets the name prefix on each line, so a one-line denial is prefixed
		// once.
		assertEquals("[Alex] " + DENIED, type("as Alex ek Steve"));
		// An unknown alias prints nothing, and the next line checks that Steve is still online.
		assertEquals("", type("ek Steve nosuchalias"));
		assertNotNull(Bukkit.getServer().getPlayer("Steve"));
	}

	@Test
	public void eklistPrintsEachReasonOrTheDenial(){
		String list = type("eklist");
		String header = ChatColor.DARK_GRAY + "===== " + ChatColor.GREEN + "ErrorKick Kick List " + ChatColor.DARK_GRAY + "=====\n";
		assertTrue(list.startsWith(header) && list.endsWith(header));
		for(String heading : new String[]{"Connection Refused", "End of stream", "Bad login", "Read Timeout Error", "HTTP 503 Error", "Connection Reset",
				"Outdated client", "Outdated server", "Timed out", "Whitelisted", "NullPointerException"}){
			assertTrue(list.contains(ChatColor.YELLOW + heading + ":\n"), heading);
		}
		assertEquals("[Alex] " + DENIED, type("as Alex eklist"));
	}

	@Test
	public void stopDisablesThePlugin(){
		assertNotNull(Error.getInstance());
		// run returns false only for stop, after it calls onDisable.
		assertFalse(server.run("stop"));
		assertNull(Error.getInstance());
	}

}
