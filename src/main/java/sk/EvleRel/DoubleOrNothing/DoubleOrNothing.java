/*
 * Plugin entry point that wires the gambling plugin together on enable. It saves the default
 * config, sets up economy providers and then storage, reads an optional message prefix, creates
 * the stats and animation managers, registers the command and two listeners, and starts an
 * optional update check. Setup stops early when no economy provider is registered, and the plugin
 * is disabled when storage fails to start, so every later step depends on those two succeeding.
 * The economy manager and the prefix live in static fields read by the static helpers, so
 * getEconomy needs onEnable to have run first.
 */
package sk.EvleRel.DoubleOrNothing;

import eu.galvivik.utils.Common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import sk.EvleRel.DoubleOrNothing.commands.DoubleOrNothingCommand;
import sk.EvleRel.DoubleOrNothing.config.DoubleOrNothingConfig;
import sk.EvleRel.DoubleOrNothing.economy.EconomyManager;
import sk.EvleRel.DoubleOrNothing.economy.provider.EconomyProvider;
import sk.EvleRel.DoubleOrNothing.events.ClickEvent;
import sk.EvleRel.DoubleOrNothing.events.PlayerJoinEvent;
import sk.EvleRel.DoubleOrNothing.storage.PlayerData;
import sk.EvleRel.DoubleOrNothing.storage.StorageManager;
import sk.EvleRel.DoubleOrNothing.update.UpdateChecker;
import sk.EvleRel.DoubleOrNothing.utilz.AnimationManager;
import sk.EvleRel.DoubleOrNothing.utilz.Metrics;
import sk.EvleRel.DoubleOrNothing.utilz.StatsManager;

public class DoubleOrNothing extends JavaPlugin {

    /**
     * Cached instance, filled lazily by getInstance.
     */
    private static DoubleOrNothing plugin;
    private Metrics metrics;

    private StatsManager stats;
    private AnimationManager animation;
    private StorageManager storageManager;


    /**
     * Static so the static getEconomy can reach it; null until onEnable creates it.
     */
    private static EconomyManager economyManager;

    /**
     * Default prefix, replaced in onEnable when the config has Settings.Prefix; it is read only
     * there, so reload leaves it as it was.
     */
    private static String prefix = "&7[<#882285>DoubleOrNothing</#EE6F20>&7]";


    /**
     * Written by the asynchronous task in updateChecker; they keep these initial values when the
     * check is off or finds no update.
     */
    public Boolean hasUpdate = false;
    public String url = "<unknown>";

    public String latestVer = "<unknown>";

    public static DoubleOrNothing getInstance() {
        // Resolves the instance through JavaPlugin.getPlugin on the first call and reuses it
        // afterwards.
        return plugin == null ? plugin = getPlugin(DoubleOrNothing.class) : plugin;
    }

    @Override
    public void onEnable() {
        // Writes the bundled config to disk when absent, before any setting is read.
        this.saveDefaultConfig();

        final long startTime = System.currentTimeMillis();
        this.sendConsoleStartMessage();

        economyManager = new EconomyManager(this);
        economyManager.onEnable();

        // Without any provider the method returns here, so storage, the managers, the command and
        // the listeners are never set up; storageManager stays null, which onDisable checks for.
        if (economyManager.getEconomyProviders().isEmpty()) return;
        this.storageManager = new StorageManager(this);

        // A failing storage start disables the plugin and ends setup before any command or
        // listener is registered.
        try {
            this.storageManager.onEnable();
        } catch (Exception ex) {
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // The key is optional; without it the default prefix stays.
        if (DoubleOrNothingConfig.getInstance().contains("Settings.Prefix"))
            prefix = DoubleOrNothingConfig.getInstance().getString("Settings.Prefix");

        stats = new StatsManager();
        animation = new AnimationManager();

        this.metrics = new Metrics(this, 16662);

        final DoubleOrNothingCommand mainCommand = new DoubleOrNothingCommand();

        PluginCommand pluginCommand = getCommand("DoubleOrNothing");
        pluginCommand.setExecutor(mainCommand);
        pluginCommand.setTabCompleter(mainCommand);

        final PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new ClickEvent(), this);
        pm.registerEvents(new PlayerJoinEvent(), this);

        updateChecker();

        getServer().getConsoleSender().sendMessage("");
        // Elapsed time since startTime, covering the whole setup above.
        getServer().getConsoleSender().sendMessage("[§a✓§f] Successfully loaded in " + (System.currentTimeMillis() - startTime) + "ms");
        getServer().getConsoleSender().sendMessage("‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾‾");
    }

    @Override
    public void onDisable() {
        // Null when onEnable returned before creating storage.
        if(this.storageManager != null){
            this.storageManager.onDisable(true);
        }
        this.getLogger().info("Disabled successfully!");
    }

    private void sendConsoleStartMessage() {
        getServer().getConsoleSender().sendMessage("");
        getServer().getConsoleSender().sendMessage("");
        getServer().getConsoleSender().sendMessage("§b DoubleOrNothing §8v" + getDescription().getVersion());
        getServer().getConsoleSender().sendMessage("§b §8Server version: " + Bukkit.getVersion());
        getServer().getConsoleSender().sendMessage("§b §b(c) ExampleDev 2022. All rights reserved.");
        getServer().getConsoleSender().sendMessage("§b");
        getServer().getConsoleSender().sendMessage("_______________________________________________________");
    }

    public void registerEconomyProvider(EconomyProvider economyProvider, String identifier) {
        economyManager.registerEconomyProvider(economyProvider, identifier);
    }

    /**
     * Formats a whole amount with digit groups of three. After spaces become commas, every pattern
     * except the first groups by three, so 1234567 with "# ### ###.##" becomes "1,234,567" in a
     * comma-grouping locale. Negative values fall into the first, ungrouped pattern, so -5000
     * prints as "-5000". No fraction digits appear because the value formatted is a long.
     */
    public static final String getAmount(long amt) {
        String format = "###.##";
        if(amt >= 1_000_000_000_000_000L){
            format = "# ### ### ### ### ###.##";
        }else if(amt >= 1_000_000_000_000L){
            format = "# ### ### ### ###.##";
        }else if(amt >= 1_000_000_000){
            format = "# ### ### ###.##";
        }else if(amt >= 1_000_000){
            format = "# ### ###.##";
        }else if(amt >= 1_000){
            format = "### ###.##";
        }
        // Because amt is a whole number, scale 2 followed by longValue gives back amt unchanged.
        String temp = (new DecimalFormat(format.replace(" ", ","))).format(new BigDecimal(amt).setScale(2, RoundingMode.HALF_UP).longValue());
        if (temp.endsWith(".00"))
            temp = temp.substring(temp.indexOf('.'));
        // DecimalFormat takes its grouping symbol from the default locale; where that symbol is a
        // non-breaking space, it is turned into a comma here.
        return temp.replace("\u00a0", ",");
    }

    /**
     * Reloads the config and re-runs economy setup; storage, the stats and animation managers and
     * the prefix are left untouched.
     */
    public void reload() {
        DoubleOrNothingConfig.getInstance().reload();
		economyManager.onEnable();
    }

    public StorageManager getStorageManager() {
        return this.storageManager;
    }

    public Optional<PlayerData> getPlayerData(Player player) {
        return this.storageManager.getPlayer(player.getUniqueId());
    }

    public StatsManager getStats() {
        return stats;
    }

    public AnimationManager getAnimation() {
        return animation;
    }

    /**
     * Looks up a provider by its identifier, such as "VAULT" used by the command.
     */
    public static EconomyProvider getEconomy(String provider) {
        return economyManager.getEconomyProvider(provider);
    }

    public EconomyManager getEconomyManager() {
        return economyManager;
    }

    public static String getPrefix() {
        return prefix;
    }

    /**
     * With a non-empty prefix, the message is sent as prefix, a space and the message after colour
     * translation; otherwise it falls back to the overload without a prefix.
     */
    public static void sendMessage(CommandSender commandSender, String message){
        if(getPrefix() != null && !getPrefix().isEmpty()) {
            commandSender.sendMessage(Common.colorize(getPrefix() + " " + message));
            return;
        }
        sendMessage(commandSender, message, false);
    }

    public static void sendMessage(CommandSender commandSender, String message, boolean withPrefix){
        // Adds the prefix and a space only when asked to.
        String prefix = withPrefix ? getPrefix() + " " : "";
        commandSender.sendMessage(Common.colorize(prefix + message));
    }

    /**
     * Runs only when Settings.CheckForUpdate is true. The lookup runs off the main thread, and the
     * console notice is scheduled back onto the main thread with runTask. Exceptions are printed
     * and do not affect the rest of the plugin.
     */
    private void updateChecker() {
        if (DoubleOrNothingConfig.getInstance().getBoolean("Settings.CheckForUpdate")) {
            BukkitScheduler bukkitScheduler = Bukkit.getScheduler();
            bukkitScheduler.runTaskAsynchronously(this, () -> {
                UpdateChecker updateChecker = new UpdateChecker(this, 105814);
                try {
                    if (updateChecker.checkForUpdates()) {
                        hasUpdate = true;
                        url  = updateChecker.getResourceURL();
                        latestVer = updateChecker.getLatestVersion();
                        bukkitScheduler.runTask(getInstance(), () -> sendMessage(Bukkit.getConsoleSender(),"&7There is a &e&lNEW VERSION &7of DoubleOrNothing please download it at&6: &7" + updateChecker.getResourceURL()));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            });
        }
    }
}
