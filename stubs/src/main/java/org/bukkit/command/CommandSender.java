// Stand-in for the server's API: the console, which prints each message without its colour codes.
package org.bukkit.command;

public class CommandSender {
	public void sendMessage(String message) {
		System.out.println(message.replaceAll("\u00A7.", ""));
	}
}
