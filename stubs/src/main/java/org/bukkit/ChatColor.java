// Stand-in for the server's API, written from the plug-in's calls: a chat colour, joined to a message as a colour code.
package org.bukkit;

public enum ChatColor {
	RED('c'), GREEN('a');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00A7" + code;
	}
}
