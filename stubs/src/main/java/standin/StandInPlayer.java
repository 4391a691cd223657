// Stand-in for a player on a Paper server (not the real Paper): prints what it is sent on the console.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

final class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final UUID id;
    boolean online;
    boolean op;
    GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20.0D;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public boolean isDead() {
        return health <= 0.0D;
    }

    @Override
    public void setHealth(double health) {
        // No range check here, where Bukkit rejects health below zero or above the maximum.
        this.health = health;
        server.print("[health] " + name + ": " + health);
    }

    @Override
    public World getWorld() {
        return server.world;
    }

    @Override
    public Location getLocation() {
        // A fixed spot, not the player's real position.
        return new Location(server.world, 0.0D, 64.0D, 0.0D);
    }

    @Override
    public boolean hasPermission(String permission) {
        // The op flag alone answers every permission, where Paper checks the player's actual
        // permissions.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[chat " + name + "] " + StandInServer.plain(message));
    }

    @Override
    public void sendActionBar(Component message) {
        server.print("[actionbar " + name + "] " + StandInServer.plain(message));
    }

    @Override
    public void showBossBar(BossBar bar) {
        server.print("[bossbar " + name + "] " + StandInServer.plain(bar.name()) + " (progress "
                + String.format(Locale.ROOT, "%.2f", bar.progress()) + ", " + bar.color() + ", " + bar.overlay() + ")");
    }

    @Override
    public void hideBossBar(BossBar bar) {
        server.print("[bossbar " + name + "] hidden");
    }
}
