package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit server API.
 */
public interface Player extends CommandSender{

	void kickPlayer(String message);

}
