/*
 * Handles the DoubleOrNothing command and its tab completion. A bet is a single whole-number
 * argument. It is checked against creative mode, the configured minimum and maximum and the
 * player's VAULT balance. Then the outcome is drawn from the stats manager, the stake is withdrawn
 * and the animation starts with that outcome. The other subcommands reload the config (also from
 * the console), show usage, show or reset stats and toggle broadcast messages, each gated by its
 * own permission where one is checked. Player-facing text comes from the config's Messages
 * section, with placeholders replaced before colourizing.
 */
package sk.EvleRel.DoubleOrNothing.commands;

import eu.galvivik.utils.Common;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

import sk.EvleRel.DoubleOrNothing.DoubleOrNothing;
import sk.EvleRel.DoubleOrNothing.config.DoubleOrNothingConfig;
import sk.EvleRel.DoubleOrNothing.economy.provider.EconomyProvider;
import sk.EvleRel.DoubleOrNothing.storage.PlayerData;

public class DoubleOrNothingCommand implements CommandExecutor, TabCompleter {

    /**
     * Fetched once at construction and read on every command.
     */
    private DoubleOrNothingConfig config;

    public DoubleOrNothingCommand() {
        config = DoubleOrNothingConfig.getInstance();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Any other command name falls through to the final return true.
        if (cmd.getName().equalsIgnoreCase("DoubleOrNothing")) {

            // Checked before the player test so the console can reload too. It always returns
            // true, and any error during reload is caught and reported with ReloadError.
            if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                if (sender.hasPermission("don.admin")) {
                    try {
                        DoubleOrNothing.getInstance().reload();
                        sender.sendMessage(Common.colorize(config.getString("Messages.ReloadSuccess")));
                    } catch (Throwable t) {
                        t.printStackTrace();
                        sender.sendMessage(Common.colorize(config.getString("Messages.ReloadError")));
                    }
                } else {
                    sender.sendMessage(Common.colorize(config.getString("Messages.NotEnoughPerm")));
                }

                return true;
            }

            // Console senders reach this point for everything except reload; returning false makes
            // Bukkit show the command's usage text.
            if (!(sender instanceof Player)) {
                DoubleOrNothing.getInstance().getLogger().info("This command can use only players.");
                return false;
            }

            Player player = (Player) sender;


            // Creative players cannot bet or run the bare command unless they hold don.admin or
            // are op; subcommands such as stats pass because their first argument is not numeric.
            if ((args.length == 0 || isNumeric(args[0])) && player.getGameMode() == GameMode.CREATIVE
                    && !player.hasPermission("don.admin") && !player.isOp()) {
                player.sendMessage(Common.colorize(config.getString("Messages.CantUseInCreative")));
                return false;
            }
            if (args.length == 0) {
                player.sendMessage(Common.colorize(config.getString("Messages.Usage")));
            } else if (args.length == 1) {

                if (isNumeric(args[0])) {
                    long amount = Long.parseLong(args[0]);

                    // Example: with MinPrice 100 and MaxPrice 10000, a bet of 50 gets
                    // NotEnoughEnterMoney with {AMOUNT} as "100", and a bet of 20000 gets
                    // TooMuchEnterMoney with "10,000".
                    long min = config.getInt("Settings.MinPrice");
                    long max = config.getInt("Settings.MaxPrice");

                    if(amount < min){
                        player.sendMessage(Common.colorize(config.getString("Messages.NotEnoughEnterMoney").replace("{AMOUNT}",DoubleOrNothing.getAmount(min))));
                        return false;
                    }

                    if(amount > max){
                        player.sendMessage(Common.colorize(config.getString("Messages.TooMuchEnterMoney").replace("{AMOUNT}", DoubleOrNothing.getAmount(max))));
                        return false;
                    }

                    // Only the provider registered as VAULT is used for the balance check, the
                    // withdrawal and the currency name.
                    if (amount > DoubleOrNothing.getEconomy("VAULT").getBalance(player)) {
                        player.sendMessage(Common.colorize(config.getString("Messages.NotEnoughMoney")));
                        return false;
                    }

                    // The outcome is drawn before any money moves; the stake below is withdrawn
                    // for both outcomes.
                    Boolean win = DoubleOrNothing.getInstance().getStats().getWinner();

                    DoubleOrNothing.getEconomy("VAULT").withdraw(player, amount);
                    player.sendMessage(Common.colorize(config.getString("Messages.LostMoney")
                            .replace("{AMOUNT}", DoubleOrNothing.getAmount(amount))
                            .replace("{CURRENCY}", DoubleOrNothing.getEconomy("VAULT").getDisplayName())));


                    // Hands the drawn outcome and the stake to the animation manager; no payout
                    // happens in this method.
                    DoubleOrNothing.getInstance().getAnimation().setAnimation(player, win, amount);

                } else if (args[0].equalsIgnoreCase("help")) {
                    helpMenu(sender);
                } else if (args[0].equalsIgnoreCase("stats")) {
                    if (!player.hasPermission("don.stats")) {
                        player.sendMessage(Common.colorize(config.getString("Messages.NotEnoughPerm")));
                        return false;
                    }
                    // The player is passed as both the viewer and the subject of the stats.
                    DoubleOrNothing.getInstance().getStats().sendStats(player, player);
                }else if(args[0].equalsIgnoreCase("toggle")){
                    // Flips the stored broadcast flag and confirms with ToggleON or ToggleOFF to
                    // match the new value; a missing data entry is reported and returns false.
                    Optional<PlayerData> optional = DoubleOrNothing.getInstance().getStorageManager().getPlayer(player.getUniqueId());
                    if(optional.isEmpty()) {
                        player.sendMessage(Common.colorize("&cPlayer data was not found."));
                        return false;
                    }
                    PlayerData data = optional.get();
                    data.setDisplayBroadcastMessages(!data.isDisplayBroadcastMessages());
                    player.sendMessage(Common.colorize(data.isDisplayBroadcastMessages() ? DoubleOrNothingConfig.getInstance().getString("Messages.ToggleON") : DoubleOrNothingConfig.getInstance().getString("Messages.ToggleOFF")));
                    return true;
                }else {
                    // Any unrecognised single word shows usage.
                    sender.sendMessage(Common.colorize(config.getString("Messages.Usage")));
                }
            } else if (args.length == 2) {
                if (args[0].equalsIgnoreCase("stats")) {
                    if (player.hasPermission("don.stats.other")) {
                        // Looks the name up as an offline player, so stats can be shown for
                        // players who are not online.
                        OfflinePlayer wanted = Bukkit.getOfflinePlayer(args[1]);
                        if (wanted != null) {
                            DoubleOrNothing.getInstance().getStats().sendStats(player, wanted);
                        } else {
                            player.sendMessage(Common.colorize(config.getString("Messages.CantFindPlayer").replace("{PLAYER}", args[1])));
                        }
                    } else {
                        player.sendMessage(Common.colorize(config.getString("Messages.NotEnoughPerm")));
                    }
                }

            }else if(args.length == 3){
                if(args[0].equalsIgnoreCase("stats")){
                    // Reset needs the target online, because Bukkit.getPlayer finds only online
                    // players; a third word other than reset does nothing.
                    Player target = Bukkit.getPlayer(args[1]);
                    if(target != null) {
                        if(args[2].equalsIgnoreCase("reset")){
                            // Resetting requires don.admin, not a stats permission.
                            if(player.hasPermission("don.admin")){
                                Optional<PlayerData> optional = DoubleOrNothing.getInstance().getStorageManager().getPlayer(target.getUniqueId());
                                if(optional.isEmpty()) {
                                    player.sendMessage(Common.colorize("&cPlayer data was not found."));
                                    return false;
                                }
                                PlayerData data = optional.get();
                                data.resetData();
                                player.sendMessage(Common.colorize(config.getString("Messages.StatsReset")));
                            }else {
                                player.sendMessage(Common.colorize(config.getString("Messages.NotEnoughPerm")));
                            }
                        }
                    }else{
                        player.sendMessage(Common.colorize(config.getString("Messages.CantFindPlayer").replace("{PLAYER}", args[1])));
                    }
                }
            }

        }

        // Returning true stops Bukkit from printing usage, including for argument counts no branch
        // handles, such as four or more.
        return true;
    }


    private static boolean isNumeric(String text) {
        // Accepts up to 18 digits, which always fit a long: "100" passes, while "1.5", "-5" and "1e3" do not.
        return text != null && text.matches("[0-9]{1,18}");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        // Guard for an empty argument array.
        if (args.length < 1) {
            return new ArrayList<>();
        }
        // Keeps only the suggestions that start with the word being typed, ignoring case; for
        // example, "st" keeps "stats".
        return StringUtil.copyPartialMatches(args[args.length - 1], onTabCompleteInternal(sender, command, label, args), new ArrayList<>());
    }

    public List<String> onTabCompleteInternal(CommandSender sender, Command command, String label, String[] args) {

        if (args.length > 0) {
            // For the first word, "[amount]" is a literal hint, and reload is offered only to
            // don.admin holders.
            if (args.length <= 1) {
                ArrayList<String> list = new ArrayList<>();
                list.addAll(List.of("[amount]", "help", "stats", "toggle"));
                if(sender.hasPermission("don.admin"))
                    list.add("reload");
                return list;
            } else {
                // After a numeric amount, the third word lists every registered provider
                // identifier; the second word, and any word after the third, suggests heads or
                // tails.
                if(isNumeric(args[0])){
                    if (args.length == 3) {
                        ArrayList<String> list = new ArrayList<>();
                        for (EconomyProvider economyProvider : DoubleOrNothing.getInstance().getEconomyManager().getEconomyProviders().values()) {
                            list.add(economyProvider.getIdentifier());
                        }
                        return list;
                    } else {
                        return List.of("heads", "tails");
                    }
                }else {
                    // For stats, the second word lists online player names to holders of
                    // don.stats.other, and the third word offers reset when don.stats is also
                    // held.
                    if (args[0].equalsIgnoreCase("stats") && sender.hasPermission("don.stats.other")) {
                        ArrayList<String> list = new ArrayList<>();
                        for (Player player : Bukkit.getOnlinePlayers()) {
                            list.add(player.getName());
                        }
                        if (args.length == 3 && sender.hasPermission("don.stats")) {
                            return List.of("reset");
                        } else if (args.length == 2) {
                            return list;
                        }
                    }
                }
            }
        }

        // Every other position gets no suggestions.
        return new ArrayList<>();
    }

    /**
     * Help shows the same Usage message as the bare command.
     */
    private void helpMenu(CommandSender sender) {
        sender.sendMessage(Common.colorize(config.getString("Messages.Usage")));
    }
}
