// Stand-in for Bukkit's PlayerLoginEvent, not Bukkit: a login that a listener may refuse.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent {

	public enum Result {
		/**
		 * Bukkit also has KICK_FULL, KICK_BANNED and KICK_WHITELIST, which are absent here.
		 */
		ALLOWED, KICK_OTHER
	}

	private final Player player;
	private Result result = Result.ALLOWED;
	private String kickMessage = "";

	public PlayerLoginEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public String getKickMessage() {
		return kickMessage;
	}

	public void setKickMessage(String kickMessage) {
		this.kickMessage = kickMessage;
	}

	public void disallow(Result result, String message) {
		this.result = result;
		this.kickMessage = message;
	}
}
