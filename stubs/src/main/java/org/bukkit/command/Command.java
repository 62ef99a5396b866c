package org.bukkit.command;

/**
 * Stand-in for the Bukkit server API.
 */
public abstract class Command{
}
