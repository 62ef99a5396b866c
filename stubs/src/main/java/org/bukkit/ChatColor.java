package org.bukkit;

/**
 * Stand-in for the Bukkit server API: chat colours as the section sign and a code character.
 */
public enum ChatColor{

	RED('c'), YELLOW('e'), GREEN('a'), WHITE('f'), DARK_GRAY('8'), GRAY('7');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}

	@Override
	public String toString(){
		return "\u00A7" + code;
	}

}
