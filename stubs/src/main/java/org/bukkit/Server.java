package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit server API.
 */
public interface Server{

	/**
	 * @return the online player of that name, ignoring case, or null when none is online
	 */
	Player getPlayer(String name);

}
