// Stand-in Bukkit server, typed at line by line, with an in-memory Vault economy and update API.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.milkbowl.vault.economy.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler, ServicesManager, Economy {
    record Task(long due, Runnable task) implements BukkitTask {}

    private final PrintStream out;
    private final boolean vault;
    private final JavaPlugin plugin;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Queue<Task> tasks = new ConcurrentLinkedQueue<>();
    private final List<Thread> asyncTasks = new ArrayList<>();
    private final Map<UUID, Double> balances = new HashMap<>();
    private volatile long tick;

    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) { say("CONSOLE", message); }
        public boolean hasPermission(String name) { return true; }
        public boolean isOp() { return true; }
        public String getName() { return "CONSOLE"; }
    };

    class StandInPlayer implements Player {
        final String name;
        final Set<String> permissions = new HashSet<>(defaultPermissions);
        boolean online, op;
        GameMode gameMode = GameMode.SURVIVAL;
        Inventory open;

        StandInPlayer(String name) { this.name = name; }

        public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()); }
        public String getName() { return name; }
        public void sendMessage(String message) { say(name, message); }
        /**
         * An op holds every node here, unlike Bukkit, where an op still lacks nodes whose default
         * is false.
         */
        public boolean hasPermission(String node) { return op || permissions.contains(node); }
        public boolean isOp() { return op; }
        public GameMode getGameMode() { return gameMode; }
        public InventoryView openInventory(Inventory inventory) { open = inventory; return new InventoryView() {}; }
        public void closeInventory() { open = null; }
    }

    public StandInServer(File pluginFile, File root, boolean vault, String latestVersion, PrintStream out) throws Exception {
        this.out = out;
        this.vault = vault;
        Bukkit.setServer(this);
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader()) {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    try {
                        return loaded != null ? loaded : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        Map<String, Object> yml = new Yaml().load(loader.findResource("plugin.yml").openStream());
        ((Map<String, Map<String, ?>>) yml.get("commands")).forEach((name, values) -> {
            commands.put(name.toLowerCase(), new PluginCommand(name));
            ((List<String>) values.get("aliases")).forEach(alias -> commands.put(alias, commands.get(name.toLowerCase())));
        });
        ((Map<String, Map<String, ?>>) yml.get("permissions")).forEach((node, values) -> {
            if (values.get("default") == Boolean.TRUE) defaultPermissions.add(node);
        });
        // No network here: bStats is turned off by its own setting, and the update API's stand-in is a file.
        Files.writeString(Files.createDirectories(root.toPath().resolve("plugins/bStats")).resolve("config.yml"), "enabled: false");
        System.setProperty("don.updateUrl", Files.writeString(root.toPath().resolve("plugins/latest"), latestVersion).toUri() + "?");
        String name = yml.get("name").toString();
        plugin = (JavaPlugin) loader.loadClass(yml.get("main").toString()).getDeclaredConstructor().newInstance();
        plugin.init(new PluginDescriptionFile(name, yml.get("version").toString()), new File(root, "plugins/" + name), commands);
        plugin.setEnabled(true);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args[0]), new File("."), !List.of(args).contains("--no-vault"), args[1], System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) server.type(line);
        server.type("stop");
        System.exit(0);
    }

    public void type(String line) throws Exception {
        String[] words = line.split(" ");
        boolean tab = words[0].equals("tab");
        String[] typed = line.substring(line.indexOf('/') + 1).split(" ", tab ? -1 : 0);
        StandInPlayer player = player(words.length == 1 || line.contains(" /") && !tab ? words[0] : words[1]);
        switch (words[0]) {
            case "join" -> {
                player.online = true;
                callEvent(new PlayerJoinEvent(player));
            }
            case "quit" -> player.online = false;
            case "op" -> player.op = true;
            case "perm" -> player.permissions.add(words[2]);
            case "gamemode" -> player.gameMode = GameMode.valueOf(words[2].toUpperCase());
            case "give" -> {
                depositPlayer(player, Double.parseDouble(words[2]));
                out.println(words[1] + " has " + getBalance(player));
            }
            case "stop" -> disablePlugin(plugin);
            case "tick" -> {
                // Async tasks end first, for repeatable runs.
                for (Thread thread : asyncTasks) thread.join();
                for (int i = 0; i < Integer.parseInt(words[1]); i++) {
                    tick++;
                    for (Task task : tasks)
                        if (task.due() <= tick && tasks.remove(task)) task.task().run();
                }
            }
            case "click" -> {
                InventoryClickEvent event = new InventoryClickEvent(player.open);
                callEvent(event);
                out.println(event.isCancelled() ? "cancelled" : "not cancelled");
            }
            default -> {
                CommandSender sender = words[0].equals("console") ? console : player;
                PluginCommand command = commands.get(typed[0].toLowerCase());
                String[] args = Arrays.copyOfRange(typed, 1, typed.length);
                if (command == null || command.getExecutor() == null) say(sender.getName(), "Unknown command.");
                else if (tab) out.println(command.getTabCompleter().onTabComplete(sender, command, typed[0], args));
                else command.getExecutor().onCommand(sender, command, typed[0], args);
            }
        }
    }

    private void say(String name, String message) { out.println("[" + name + "] " + message); }
    private StandInPlayer player(String name) { return players.computeIfAbsent(name.toLowerCase(), key -> new StandInPlayer(name)); }

    public String getName() { return "StandIn"; }
    public String getVersion() { return "StandIn"; }
    public boolean getOnlineMode() { return false; }
    public Collection<? extends Player> getOnlinePlayers() { return players.values().stream().filter(player -> player.online).toList(); }
    /**
     * Only an exact name, ignoring case, is matched here, unlike Bukkit, which falls back to the
     * closest online name starting with the given text.
     */
    public Player getPlayer(String name) { return player(name).online ? player(name) : null; }
    public OfflinePlayer getOfflinePlayer(String name) { return player(name); }
    public PluginManager getPluginManager() { return this; }
    public BukkitScheduler getScheduler() { return this; }
    public ServicesManager getServicesManager() { return this; }
    public ConsoleCommandSender getConsoleSender() { return console; }

    /**
     * Owner and title are dropped and the inventory only stores items, unlike Bukkit, which keeps
     * the title for the view it opens.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        ItemStack[] items = new ItemStack[size];
        return (index, item) -> items[index] = item;
    }

    public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }
    public void disablePlugin(Plugin plugin) { ((JavaPlugin) plugin).setEnabled(false); }
    /**
     * Only Vault, and only when this server was built with it, counts as enabled; every other name
     * gives false.
     */
    public boolean isPluginEnabled(String name) { return vault && name.equals("Vault"); }

    /**
     * Priorities and ignoreCancelled are not honoured, only public handler methods are found, and
     * a handler's exception propagates. Bukkit instead orders handlers, also finds declared ones,
     * and logs a failure before going on.
     */
    public void callEvent(Event event) {
        for (Listener listener : listeners)
            for (Method method : listener.getClass().getMethods())
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskLater(plugin, task, 1); }

    /**
     * Tasks run only when a tick line advances the counter, unlike Bukkit, whose scheduler runs
     * them every server tick on its own.
     */
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task scheduled = new Task(tick + Math.max(1, delay), task);
        tasks.add(scheduled);
        return scheduled;
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Thread thread = new Thread(task);
        asyncTasks.add(thread);
        thread.start();
        return new Task(tick, task);
    }

    /**
     * Hands back this server itself for any requested service when Vault is on, unlike Bukkit,
     * which returns the highest-priority provider registered for that class.
     */
    public <T> T load(Class<T> service) { return vault ? service.cast(this) : null; }
    public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) { return depositPlayer(player, -amount); }
    public String currencyNamePlural() { return "coins"; }

    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
        return new EconomyResponse(amount, getBalance(player), EconomyResponse.ResponseType.SUCCESS, null);
    }
}
