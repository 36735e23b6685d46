/*
 * Holds the permission node names, all under the "pv." prefix, as constants so that every check
 * uses the same spelling.
 */
package eu.ralnerel.playervisibility.util;

public class Permissions {
	
	public static final String HIDE_PERMISSION = "pv.hide";

	public static final String SHOW_PERMISSION = "pv.show";

	public static final String BYPASS_PERMISSION = "pv.bypass";

	public static final String BYPASS_HIDDEN_PERMISSION = "pv.bypass.hidden";

	public static final String RELOAD_PERMISSION = "pv.reload";

	public static final String SET_PERMISSION = "pv.set";

}
