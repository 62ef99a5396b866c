/*
 * Kicks a named online player with a message that imitates a client or network error. The message
 * is chosen by matching an alias against string lists in reasons.yml, and /eklist prints a fixed
 * alias list. For the kick labels it checks ek.use and requires exactly two arguments. It then
 * reloads reasons.yml on every call, with the bundled copy as defaults, and tests the second
 * argument against each reason list in a fixed order. The eklist label needs ek.list and never
 * reads the file.
 */
package com.jallara.error.cmd;

import com.jallara.error.Error;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class KickCmd implements CommandExecutor{
	
	/**
	 * Reloaded on every kick command; between calls it only holds the most recently loaded copy.
	 */
	private FileConfiguration config = null;
	/**
	 * Resolved on first use, which needs Error's static instance to be set, then reused for later
	 * calls on this executor.
	 */
	private File file = null;

	/**
	 * Kick Command
	 * @param sender
	 * @param command
	 * @param label
	 * @param args[String]
	 * @return boolean
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		// Labels are compared case-insensitively, so /EK works like /ek; a label matching neither
		// branch reaches the final return with no reply.
		if(label.equalsIgnoreCase("ek") || label.equalsIgnoreCase("ekick") || label.equalsIgnoreCase("errorkick")){
			if(sender.hasPermission("ek.use")){
				// args[0] is the player name and args[1] the error alias, so "/ek Steve rt" gives
				// {"Steve", "rt"}; a missing alias or any extra word fails this check.
				if(args.length != 2){
					sender.sendMessage(ChatColor.RED + "Invalid syntax. Usage: /ek <player> <error>");
					sender.sendMessage(ChatColor.YELLOW + "For a list of errors, type /eklist");
					return true;
				}else{
					try{
						if(file == null){
							file = new File(Error.getInstance().getDataFolder(), "reasons.yml");
						}
						// The bundled reasons.yml is opened again on each call, so its contents
						// serve as fresh defaults every time.
						Reader defConfigStream = new InputStreamReader(Error.getInstance().getResource("reasons.yml"), "UTF8");
						if (defConfigStream != null){
					        config = YamlConfiguration.loadConfiguration(file);
					        // Aliases are matched against the data-folder file, with the bundled
					        // copy as defaults for the keys that it lacks.
					        YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
					        config.setDefaults(defConfig);
					        // The bundled contents are written to the data folder only when it has
					        // no reasons.yml.
					        if(!file.exists()){
					        	defConfig.save(file);
					        }
					        // kick reason: Connection Refused
					        for(String refused : config.getStringList("reasons.refused")){
					        	try{
					        		if(args[1].equalsIgnoreCase(refused)){
						        		try{
						        			// getPlayer gives null when no such player is online,
						        			// so kickPlayer then throws a NullPointerException,
						        			// which is caught just below and reported as offline.
						        			Bukkit.getServer().getPlayer(args[0]).kickPlayer("java.net.ConnectException: connection refused: no further information:");
						        			// The confirmation repeats the exact kick text in
						        			// white after a green prefix, so the sender sees what
						        			// the player saw.
						        			sender.sendMessage(ChatColor.GREEN + "Kicked " + args[0] + " for: " + ChatColor.WHITE + "java.net.ConnectException: connection refused: no further information:");
						        		}catch(Exception ex){
						        			sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
						        			return true;
						        		}
						        	}
					        	}catch(Exception ex){
					        		// Either failure ends the command at once, so no later reason
					        		// list is scanned for this call.
					        		sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
				        			return true;
					        	}
					        }
					        // kick reason: End of stream
					        for(String stream : config.getStringList("reasons.stream")){
					        	try{
					        		if(args[1].equalsIgnoreCase(stream)){
						        		try{
						        			// For example, if reasons.stream contains "eos", then
						        			// "/ek Steve EOS" kicks Steve with "End of stream",
						        			// because the comparison ignores case.
						        			Bukkit.getServer().getPlayer(args[0]).kickPlayer("End of stream");
						        			sender.sendMessage(ChatColor.GREEN + "Kicked " + args[0] + " for: " + ChatColor.WHITE + "End of stream");
						        		}catch(Exception ex){
						        			sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
						        			return true;
						        		}
						        	}
					        	}catch(Exception ex){
					        		sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
				        			return true;
					        	}
					        }
					        // kick reason: Bad Login
					        for(String badlogin : config.getStringList("reasons.badlogin")){
					        	try{
					        		if(args[1].equalsIgnoreCase(badlogin)){
						        		try{
						        			Bukkit.getServer().getPlayer(args[0]).kickPlayer("Failed to login: Bad login");
						        			sender.sendMessage(ChatColor.GREEN + "Kicked " + args[0] + " for: " + ChatColor.WHITE + "Failed to login: Bad login");
						        		}catch(Exception ex){
						        			sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
						        			return true;
						        		}
						        	}
					        	}catch(Exception ex){
					        		sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
				        			return true;
					        	}
					        }
					        // kick reason: Read Timeout Exception
					        for(String readtimeout : config.getStringList("reasons.readtimeout")){
					        	try{
					        		if(args[1].equalsIgnoreCase(readtimeout)){
						        		try{
						        			Bukkit.getServer().getPlayer(args[0]).kickPlayer("Internal Exception: io.netty.handler.timeout.ReadTimeoutException");
						        			sender.sendMessage(ChatColor.GREEN + "Kicked " + args[0] + " for: " + ChatColor.WHITE + "Internal Exception: io.netty.handler.timeout.ReadTimeoutException");
						        		}catch(Exception ex){
						        			sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
						        			return true;
						        		}
						        	}
					        	}catch(Exception ex){
					        		sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
				        			return true;
					        	}
					        }
					     // kick reason: HTTP 503
					        for(String http503 : config.getStringList("reasons.http503")){
					        	try{
					        		if(args[1].equalsIgnoreCase(http503)){
						        		try{
						        			Bukkit.getServer().getPlayer(args[0]).kickPlayer("java.io.IOException: Server returned HTTP response code: 503");
						        			sender.sendMessage(ChatColor.GREEN + "Kicked " + args[0] + " for: " + ChatColor.WHITE + "java.io.IOException: Server returned HTTP response code: 503");
						        		}catch(Exception ex){
						        			sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
						        			return true;
						        		}
						        	}
					        	}catch(Exception ex){
					        		sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
				        			return true;
					        	}
					        }
					     // kick reason: Connection Reset
					        for(String reset : config.getStringList("reasons.reset")){
					        	try{
					        		if(args[1].equalsIgnoreCase(reset)){
						        		try{
						        			Bukkit.getServer().getPlayer(args[0]).kickPlayer("Internal exception: java.net.SocketException: Connection reset");
						        			sender.sendMessage(ChatColor.GREEN + "Kicked " + args[0] + " for: " + ChatColor.WHITE + "Internal exception: java.net.SocketException: Connection reset");
						        		}catch(Exception ex){
						        			sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
						        			return true;
						        		}
						        	}
					        	}catch(Exception ex){
					        		sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
				        			return true;
					        	}
					        }
					     // kick reason: Outdated client
					        for(String outdatedclient : config.getStringList("reasons.outdatedclient")){
					        	try{
					        		if(args[1].equalsIgnoreCase(outdatedclient)){
						        		try{
						        			Bukkit.getServer().getPlayer(args[0]).kickPlayer("Could not connect: Outdated client!");
						        			sender.sendMessage(ChatColor.GREEN + "Kicked " + args[0] + " for: " + ChatColor.WHITE + "Could not connect: Outdated client!");
						        		}catch(Exception ex){
						        			sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
						        			return true;
						        		}
						        	}
					        	}catch(Exception ex){
					        		sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
				        			return true;
					        	}
					        }
					     // kick reason: Outdated server
					        for(String outdatedserver : config.getStringList("reasons.outdatedserver")){
					        	try{
					        		if(args[1].equalsIgnoreCase(outdatedserver)){
						        		try{
						        			// The "{0}" is sent as literal text, because nothing
						        			// in this method fills it in.
						        			Bukkit.getServer().getPlayer(args[0]).kickPlayer("Outdated server! I'm still on {0}");
						        			sender.sendMessage(ChatColor.GREEN + "Kicked " + args[0] + " for: " + ChatColor.WHITE + "Outdated server! I'm still on {0}");
						        		}catch(Exception ex){
						        			sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
						        			return true;
						        		}
						        	}
					        	}catch(Exception ex){
					        		sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
				        			return true;
					        	}
					        }
					     // kick reason: Timed Out
					        for(String timedout : config.getStringList("reasons.timedout")){
					        	try{
					        		if(args[1].equalsIgnoreCase(timedout)){
						        		try{
						        			Bukkit.getServer().getPlayer(args[0]).kickPlayer("Timed out");
						        			sender.sendMessage(ChatColor.GREEN + "Kicked " + args[0] + " for: " + ChatColor.WHITE + "Timed out");
						        		}catch(Exception ex){
						        			sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
						        			return true;
						        		}
						        	}
					        	}catch(Exception ex){
					        		sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
				        			return true;
					        	}
					        }
					     // kick reason: Whitelist
					        for(String whitelist : config.getStringList("reasons.whitelist")){
					        	try{
					        		if(args[1].equalsIgnoreCase(whitelist)){
						        		try{
						        			Bukkit.getServer().getPlayer(args[0]).kickPlayer("You are not whitelisted on this server!");
						        			sender.sendMessage(ChatColor.GREEN + "Kicked " + args[0] + " for: " + ChatColor.WHITE + "You are not whitelisted on this server!");
						        		}catch(Exception ex){
						        			sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
						        			return true;
						        		}
						        	}
					        	}catch(Exception ex){
					        		sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
				        			return true;
					        	}
					        }
					     // kick reason: NullPointerException
					        for(String nullpointer : config.getStringList("reasons.nullpointer")){
					        	try{
					        		if(args[1].equalsIgnoreCase(nullpointer)){
						        		try{
						        			Bukkit.getServer().getPlayer(args[0]).kickPlayer("Internal Exception: java.lang.NullPointerException");
						        			sender.sendMessage(ChatColor.GREEN + "Kicked " + args[0] + " for: " + ChatColor.WHITE + "Internal Exception: java.lang.NullPointerException");
						        		}catch(Exception ex){
						        			sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
						        			return true;
						        		}
						        	}
					        	}catch(Exception ex){
					        		sender.sendMessage(ChatColor.RED + "Error: " + args[0] + " appears to be offline or doesn't exist!");
				        			return true;
					        	}
					        }
					        // Reached after every list has been scanned, whether or not an alias
					        // matched, so an unknown alias gets no message at all.
					        return true;
						}
					}catch(Exception e){
						// Any exception from opening, loading or saving the files lands here, and
						// the method then falls through to the final return with no reply to the
						// sender.
						e.printStackTrace();
					}
				}
			}else{
				// Without ek.use the sender is refused before any argument check or file access.
				sender.sendMessage(ChatColor.RED + "You don't have permission for this command!");
				return true;
			}
		}else if(label.equalsIgnoreCase("eklist")){
			// Listing needs its own permission, separate from ek.use.
			if(!sender.hasPermission("ek.list")){
				sender.sendMessage(ChatColor.RED + "You don't have permission for this command!");
				return true;
			}
			// Every alias below is fixed text in this method and is not read from reasons.yml, so
			// editing the file does not change what this list shows.
			sender.sendMessage(ChatColor.DARK_GRAY + "===== " + ChatColor.GREEN + "ErrorKick Kick List " + ChatColor.DARK_GRAY + "=====");
			sender.sendMessage(ChatColor.YELLOW + "Connection Refused:");
			// The aliases are joined with newlines inside one message, so each appears on its own
			// line under its heading.
			sender.sendMessage(ChatColor.GRAY + "refuse" + "\n" + "ref" + "\n" + "refused" + "\n" + "conref" + "\n" + "connectionrefused" + "\n" + "connectionref" + "\n" + "connectionrefuse" + "\n" + "refusedconnection");
			sender.sendMessage(ChatColor.YELLOW + "End of stream:");
			sender.sendMessage(ChatColor.GRAY + "eos" + "\n" + "endofstream" + "\n" + "end"+"\n"+  "endstream" + "\n" + "streamend" + "\n" + "stream" + "\n" + "endofs" + "\n" + "eofs" + "\n" + "endofs" + "\n" + "eofstream");
			sender.sendMessage(ChatColor.YELLOW + "Bad login:");
			sender.sendMessage(ChatColor.GRAY + "badlogin" + "\n" + "badl" + "\n" + "blogin" + "\n" + "badlog" + "\n" + "blog" + "\n" + "bl" + "\n" + "blogin" + "\n" + "badl");
			sender.sendMessage(ChatColor.YELLOW + "Read Timeout Error:");
			sender.sendMessage(ChatColor.GRAY + "rt" + "\n" + "readtimeout" + "\n" + "netty" + "\n" + "internalnetty" + "\n" + "readt" + "\n" + "rtimeout" + "\n" + "readtime" + "\n" + "rtimeout");
			sender.sendMessage(ChatColor.YELLOW + "HTTP 503 Error:");
			// Each heading and its alias block go out as two separate messages, in the same order
			// as the kick loops above.
			sender.sendMessage(ChatColor.GRAY + "503" + "\n" + "http503" + "\n" + "503http" + "\n" + "h503");
			sender.sendMessage(ChatColor.YELLOW + "Connection Reset:");
			sender.sendMessage(ChatColor.GRAY + "reset" + "\n" + "conreset" + "\n" + "connectionreset" + "\n" + "creset" + "\n" + "resetconnection" + "\n" + "resetc" + "\n" + "rconnection");
			sender.sendMessage(ChatColor.YELLOW + "Outdated client:");
			sender.sendMessage(ChatColor.GRAY + "outdated" + "\n" + "" + "\n" + "od" + "\n" + "outdatedclient" + "\n" + "clientout" + "\n" + "outclient" + "\n" + "outdatedc" + "\n" + "oclient");
			sender.sendMessage(ChatColor.YELLOW + "Outdated server:");
			sender.sendMessage(ChatColor.GRAY + "outdatedserver" + "\n" + "serverout" + "\n" + "outserver" + "\n" + "outdateds" + "\n" + "oserver");
			sender.sendMessage(ChatColor.YELLOW + "Timed out:");
			sender.sendMessage(ChatColor.GRAY + "time" + "\n" + "timedout" + "\n" + "timeout" +"\n" + "to");
			sender.sendMessage(ChatColor.YELLOW + "Whitelisted:");
			sender.sendMessage(ChatColor.GRAY + "whitelist" + "\n" + "wl");
			sender.sendMessage(ChatColor.YELLOW + "NullPointerException:");
			sender.sendMessage(ChatColor.GRAY + "nullpointer" + "\n" + "np" + "\n" + "nullp" + "\n" + "npointer");
			// The closing banner repeats the opening one to frame the list.
			sender.sendMessage(ChatColor.DARK_GRAY + "===== " + ChatColor.GREEN + "ErrorKick Kick List " + ChatColor.DARK_GRAY + "=====");
		}
		// Every path returns true, which tells Bukkit not to show the command's usage text.
		return true;
	}

}
