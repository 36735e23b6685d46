// Stand-in for the Bukkit server API, not the real one: an event; the server reads whether a
// handler cancelled it.
package org.bukkit.event;

public abstract class Event {

	/**
	 * Any event can be cancelled here; Bukkit needs Cancellable.
	 */
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
