package eu.ralnerel.playervisibility;

import eu.ralnerel.playervisibility.util.ChatUtil;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plugin that allows you to activate/deactivate
 * each player's visibility to other players.
 *
 */

public class Core extends JavaPlugin {

    private static Core instance;

    public static Core getInstance() {
        return instance;
    }

    /**
     * This method gets called by Server on server startup.
     * It registers the command executor class
     * and listener class and makes sure the config exists.
     */

    public void onEnable() {
        // Set before anything else so every handler and helper reached from here on can get the
        // plugin through getInstance().
        instance = this;
        this.getCommand("playervisibility").setExecutor(new PlayerVisibilityCommand());
        this.getServer().getPluginManager().registerEvents(new PlayerVisibilityListener(), this);
        ensureConfigExists();

        ChatUtil.sendStatusBanner(true);
    }

    public void onDisable() {
    	ChatUtil.sendStatusBanner(false);
    }

    /**
     * This method is used to check if the config.yml file exists
     * or not so, it can be generated accordingly.
     */

    private void ensureConfigExists() {
        // saveDefaultConfig() copies the bundled config.yml only when none exists on disk;
        // otherwise the loaded config is written back with saveConfig().
        File file = new File(getDataFolder(), "config.yml");
        if (!file.exists()) {
            saveDefaultConfig();
        } else {
            saveConfig();
        }
    }
}
