/*
 * Runs the plugin inside StandInServer on a temporary folder and drives it with console lines such
 * as join, hit, shoot, quit and wait, then checks the printed output. Each test starts with alice
 * and bob online. run clears the captured output before each batch, so an assertion sees only that
 * batch, and configure edits the written config.yml and reloads it. The assertions rely on the
 * default config.yml texts, such as combat-seconds: 15, because configure swaps literal text and
 * leaves the file as it was when that text is absent.
 */
package dev.raltadex;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each job of NCombat, loaded by the stand-in server and driven by console lines.
 */
class NCombatTest {

    /**
     * JUnit supplies a fresh empty directory for each test, so every test begins from the default
     * config.yml.
     */
    @TempDir
    Path folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void start() throws Exception {
        // Autoflush is on, so each line the server prints is already in the buffer when run reads
        // it.
        server = new StandInServer(folder.toFile(), new PrintStream(out, true, UTF_8));
        server.start();
        run("join alice", "join bob");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Runs console lines and returns what they printed. */
    private String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString(UTF_8);
    }

    /** Edits config.yml in the data folder, then runs /ncombat reload from the console. */
    private String configure(String from, String to) throws IOException {
        Path config = folder.resolve("plugins/NCombat/config.yml");
        // String.replace changes every occurrence, so a from text that appears under several keys
        // changes all of them.
        Files.writeString(config, Files.readString(config).replace(from, to));
        return run("ncombat reload");
    }

    @Test
    void enablesWithDefaultConfigAndEndsEveryTagOnStop() {
        assertTrue(Files.isRegularFile(folder.resolve("plugins/NCombat/config.yml")));
        run("hit alice bob");
        String stopped = run("stop");
        // One hit tagged both players, and stopping the server ends each open session with
        // PLUGIN_DISABLE.
        assertTrue(stopped.contains("PlayerId=alice Reason=PLUGIN_DISABLE") && stopped.contains("PlayerId=bob Reason=PLUGIN_DISABLE"));
    }

    @Test
    void hitOrArrowTagsBothOnceAndIgnoredPlayersTagNobody() {
        String shot = run("shoot alice bob");
        // An arrow counts as a hit by its shooter, so both players get the 15-second start
        // message.
        assertTrue(shot.contains("[actionbar alice] You are in combat for 15s!") && shot.contains("[actionbar bob] You are in combat for 15s!"));
        String refreshed = run("hit bob alice");
        assertTrue(refreshed.contains("[bossbar alice] In combat: 15s"));
        // The return hit refreshes the existing sessions: the bar is back at 15s, and no second
        // start event or start message appears.
        assertFalse(refreshed.contains("CombatStartEvent") || refreshed.contains("You are in combat"));
        // carol shooting herself and, once in creative, hitting alice both tag nobody, so no
        // output names carol.
        assertFalse(run("join carol", "shoot carol carol", "gamemode carol creative", "hit carol alice").contains("carol"));
    }

    @Test
    void countdownShowsSecondsLeftUntilTheTagExpires() throws IOException {
        configure("combat-seconds: 15", "combat-seconds: 2");
        run("hit alice bob");
        String ticks = run("wait 2.5");
        // With the tag cut to 2 seconds, progress 0.50 goes with 1 of the 2 seconds left.
        assertTrue(ticks.contains("[bossbar alice] In combat: 1s (progress 0.50, RED, PROGRESS)") && ticks.contains("[actionbar alice] Combat: 1s"));
        assertTrue(ticks.contains("[actionbar alice] You are no longer in combat.") && ticks.contains("[bossbar alice] hidden"));
        assertTrue(ticks.contains("PlayerId=alice Reason=EXPIRED"));
    }

    @Test
    void blocksCommandsInCombatUnlessAllowedOrBypassed() {
        assertTrue(run("chat alice /spawn").contains("[command] alice: /spawn"));
        run("hit alice bob");
        String blocked = run("chat alice /spawn");
        assertTrue(blocked.contains("[chat alice] [NCombat] You cannot use that command in combat (15s left)."));
        assertFalse(blocked.contains("[command]"));
        // The allow list ignores case, so /MSG passes while alice is still tagged.
        assertTrue(run("chat alice /MSG bob hi").contains("[command] alice: /MSG bob hi"));
        assertTrue(run("op alice", "chat alice /spawn").contains("[command] alice: /spawn"));
    }

    @Test
    void combatLogoutEndsBothTagsAndAppliesThePunishment() throws IOException {
        run("hit alice bob");
        String killed = run("quit alice");
        // alice's logout also ends bob's tag, and the default KILL sets her health to 0 with a
        // lightning effect.
        assertTrue(killed.contains("[actionbar bob] You are no longer in combat.") && killed.contains("[health] alice: 0.0"));
        assertTrue(killed.contains("[lightning]") && killed.contains("[broadcast] [NCombat] alice logged out in combat with bob!"));
        configure("logout-type: KILL", "logout-type: COMMAND");
        String commanded = run("join alice", "hit alice bob", "quit alice");
        // COMMAND runs the logout commands from the console with alice's name filled in and still
        // broadcasts, but strikes no lightning.
        assertTrue(commanded.contains("[command] CONSOLE: /say alice logged out in combat") && commanded.contains("[broadcast]"));
        assertFalse(commanded.contains("[lightning]"));
        configure("logout-type: COMMAND", "logout-type: NONE");
        String spared = run("join alice", "hit alice bob", "quit alice");
        assertFalse(spared.contains("[broadcast]") || spared.contains("[command]"));
        // A type that names no punishment falls back to KILL.
        configure("logout-type: NONE", "logout-type: JAIL");
        assertTrue(run("join alice", "hit alice bob", "quit alice").contains("[lightning]"));
    }

    @Test
    void quittingWithinTheWindowAfterAPearlOrGlideIsAnExploitLogout() throws IOException {
        // No combat tag is needed here: quitting inside the window after a pearl is a logout to
        // escape combat.
        assertTrue(run("pearl alice", "quit alice").contains("[broadcast] [NCombat] alice logged out to escape combat!"));
        configure("window-seconds: 5", "window-seconds: 1");
        assertTrue(run("join alice", "glide alice", "quit alice").contains("[broadcast]"));
        // After 1.5 seconds the 1-second window has passed, so the quit brings no broadcast.
        assertFalse(run("join alice", "glide alice", "wait 1.5", "quit alice").contains("[broadcast]"));
        configure("punish-exploit-logout: true", "punish-exploit-logout: false");
        assertFalse(run("join alice", "pearl alice", "quit alice").contains("[broadcast]"));
    }

    @Test
    void deathEndsTheTag() {
        run("hit alice bob");
        String died = run("die alice");
        assertTrue(died.contains("PlayerId=alice Reason=DEATH") && died.contains("[bossbar alice] hidden"));
        assertFalse(died.contains("PlayerId=bob"));
    }

    @Test
    void joiningWithAnExpiredTagRemovesIt() throws Exception {
        configure("combat-seconds: 15", "combat-seconds: 1");
        run("hit alice bob");
        // No tick runs meanwhile, so the run-out tag is still stored when alice quits and joins.
        Thread.sleep(1100L);
        // Rejoining removes alice's run-out tag before any tick, so the later ticks report only
        // bob.
        run("quit alice", "join alice");
        String ticks = run("wait 1.2");
        assertTrue(ticks.contains("PlayerId=bob Reason=EXPIRED"));
        assertFalse(ticks.contains("PlayerId=alice"));
    }

    @Test
    void reloadAppliesEditsOnlyForPermittedSenders() throws IOException {
        // alice passes the usage check but lacks the reload permission.
        assertTrue(run("chat alice /ncombat reload").contains("[chat alice] [NCombat] You do not have permission to do that."));
        assertTrue(run("ncombat foo").contains("[console] [NCombat] Usage: /ncombat reload"));
        assertTrue(run("tab alice ncombat re").contains("[tab alice] [reload]"));
        configure("combat-seconds: 15", "combat-seconds: 7");
        assertTrue(configure("Configuration reloaded.", "Reloaded!").contains("[console] [NCombat] Reloaded!"));
        assertTrue(run("hit alice bob").contains("You are in combat for 7s!"));
    }

    @Test
    void combatEventsCarryPlayerOpponentCauseAndDuration() {
        assertTrue(run("hit alice bob").contains("[event] CombatStartEvent Cause=PVP DurationSeconds=15 OpponentId=bob PlayerId=alice"));
    }
}
