// Stand-in for a Paper server (not the real Paper): it loads the plug-in named by plugin.yml, runs its
// events, commands and tasks on a loop of 20 ticks a second, and takes console lines from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public final class StandInServer implements Server, PluginManager, BukkitScheduler {

    private record Handler(Listener listener, Method method, EventHandler info) {}

    private static final class Task implements BukkitTask {
        private Runnable runnable;
        private long nextTick;
        private long period;
        private boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    final World world = location -> {
        print("[lightning] at " + location);
        return new LightningStrike() {};
    };
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + plain(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    /** Every player who has joined, online or not, by name. */
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final File folder;
    private final PrintStream out;
    private JavaPlugin plugin;
    private long currentTick;
    private boolean running;

    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    /** Reads console lines from standard input (the first argument names the server folder) until stop. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"), System.out);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            } finally {
                lines.add("stop");
            }
        });
        reader.setDaemon(true);
        reader.start();
        server.start();
        while (server.running) {
            // A tick runs only when 50 ms pass with no console line, so a quick run of lines holds
            // tasks back, unlike a real server's steady 20 ticks a second.
            String line = lines.poll(50L, TimeUnit.MILLISECONDS);
            try {
                if (line == null) {
                    server.tick();
                } else {
                    server.console(line);
                }
            } catch (RuntimeException ex) {
                server.print("[error] " + ex);
            }
        }
    }

    /** Loads the plug-in that plugin.yml on the class path names and enables it. */
    @SuppressWarnings("unchecked")
    public void start() throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        for (Object name : ((Map<Object, Object>) description.getOrDefault("commands", Map.of())).keySet()) {
            commands.put(name.toString().toLowerCase(Locale.ROOT), new PluginCommand());
        }
        Bukkit.setServer(this);
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        running = true;
        plugin.onEnable();
        print("[server] enabled " + description.get("name") + " " + description.get("version"));
    }

    /** Runs one console line, as described in the README. */
    public void console(String line) {
        String[] words = line.trim().split("\\s+", 3);
        StandInPlayer player = words.length > 1 ? players.get(words[1]) : null;
        switch (words[0]) {
            case "join" -> {
                StandInPlayer joined = players.computeIfAbsent(words[1], name -> new StandInPlayer(this, name));
                joined.online = true;
                callEvent(new PlayerJoinEvent(joined));
            }
            case "quit" -> {
                callEvent(new PlayerQuitEvent(player));
                player.online = false;
            }
            case "hit" -> callEvent(new EntityDamageByEntityEvent(player, players.get(words[2])));
            case "shoot" -> {
                Projectile arrow = () -> player;
                callEvent(new EntityDamageByEntityEvent(arrow, players.get(words[2])));
            }
            case "die" -> {
                player.setHealth(0.0D);
                callEvent(new PlayerDeathEvent(player));
                // Health goes straight back to full, with no respawn step or respawn event as a
                // real server has.
                player.setHealth(20.0D);
            }
            case "pearl" -> {
                EnderPearl pearl = () -> player;
                callEvent(new ProjectileLaunchEvent(pearl));
            }
            case "glide" -> callEvent(new EntityToggleGlideEvent(player, true));
            case "gamemode" -> player.gameMode = GameMode.valueOf(words[2].toUpperCase(Locale.ROOT));
            case "op" -> player.op = true;
            case "chat" -> chat(player, words[2]);
            case "tab" -> {
                String[] parts = line.substring(line.lastIndexOf(words[2])).split(" ", -1);
                PluginCommand command = getPluginCommand(parts[0]);
                print("[tab " + player.getName() + "] " + (command == null ? List.of()
                        : command.tabComplete(player, parts[0], Arrays.copyOfRange(parts, 1, parts.length))));
            }
            case "wait" -> pass((long) (Double.parseDouble(words[1]) * 1000.0D));
            case "stop" -> stop();
            default -> dispatchCommand(console, line.trim());
        }
    }

    /** Lets the given time pass, ticking as it goes. */
    public void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(Math.min(50L, end - System.currentTimeMillis()));
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return;
            }
            tick();
        }
    }

    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.cancelled) {
                tasks.remove(task);
            } else if (currentTick >= task.nextTick) {
                task.nextTick += task.period;
                task.runnable.run();
            }
        }
    }

    /** Disables the plug-in; players stay as they are, as a real server disables plug-ins first. */
    public void stop() {
        if (running) {
            running = false;
            plugin.onDisable();
            print("[server] stopped");
        }
    }

    private void chat(StandInPlayer player, String text) {
        // Plain text fires no chat event here, where Paper fires one before the message reaches
        // other players.
        if (!text.startsWith("/")) {
            print("<" + player.getName() + "> " + text);
            return;
        }
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
        callEvent(event);
        if (!event.isCancelled()) {
            dispatchCommand(player, event.getMessage().substring(1));
        }
    }

    void print(String line) {
        out.println(line);
    }

    /** The text without its colour codes. */
    static String plain(String text) {
        return text.replaceAll("\u00a7.", "");
    }

    static String plain(Component component) {
        return plain(LegacyComponentSerializer.legacySection().serialize(component));
    }

    @Override
    public Player getPlayer(UUID id) {
        return getOfflinePlayer(id) instanceof StandInPlayer player && player.online ? player : null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (StandInPlayer player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return () -> null;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        // Only names from plugin.yml are found, not its aliases, unlike Bukkit, which registers
        // those too.
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        print("[command] " + sender.getName() + ": /" + commandLine);
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public int broadcastMessage(String message) {
        // Printed once, where Bukkit sends the message to each online player and the console.
        print("[broadcast] " + plain(message));
        return (int) players.values().stream().filter(p -> p.online).count();
    }

    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable task, long delay, long period) {
        Task scheduled = new Task();
        scheduled.runnable = task;
        scheduled.nextTick = currentTick + Math.max(1L, delay);
        scheduled.period = period;
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, info));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
    }

    /** Prints each event that is not the server's own, then runs its handlers by priority. */
    @Override
    public void callEvent(Event event) {
        if (!event.getClass().getName().startsWith("org.bukkit.")) {
            print("[event] " + describe(event));
        }
        for (Handler handler : new ArrayList<>(handlers)) {
            // A handler whose parameter is any supertype of the event, even one without its own
            // handler list such as PlayerEvent, runs here, whereas Bukkit refuses to register such
            // handlers.
            if (!handler.method().getParameterTypes()[0].isInstance(event)
                    || handler.info().ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) {
                continue;
            }
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException ex) {
                // Listener exceptions reach the caller here, where Bukkit logs them and goes on to
                // the next handler.
                throw ex.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(ex.getCause());
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /** The event's name and the values of its getters, with players' ids shown as their names. */
    private String describe(Event event) {
        StringBuilder text = new StringBuilder(event.getClass().getSimpleName());
        Arrays.stream(event.getClass().getDeclaredMethods())
                .filter(m -> m.getName().startsWith("get") && !m.getName().startsWith("getHandler"))
                .sorted(Comparator.comparing(Method::getName))
                .forEach(m -> {
                    try {
                        Object value = m.invoke(event);
                        text.append(' ').append(m.getName().substring(3)).append('=')
                                .append(value instanceof UUID id ? getOfflinePlayer(id).getName() : value);
                    } catch (ReflectiveOperationException ex) {
                        throw new IllegalStateException(ex);
                    }
                });
        return text.toString();
    }
}
