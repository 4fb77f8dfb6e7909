/*
 * Drives the built plugin through StandInServer by typing console-style lines and comparing the
 * printed output with § codes stripped. The tests cover bet settlement and its click lock, command
 * checks and tab completion, stats kept across restarts, the update notice, and colour conversion.
 * Every server in a test shares its temporary folder, so a second start reads what the first
 * saved.
 */
package sk.EvleRel.DoubleOrNothing;

import static org.junit.jupiter.api.Assertions.*;

import eu.galvivik.utils.Common;
import java.io.*;
import java.nio.file.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

class DoubleOrNothingTest {

    @TempDir
    Path root;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    /**
     * vault chooses whether Vault and its economy are present, and latestVersion is what the
     * update check will read. The single tick lets tasks the plugin scheduled while enabling run.
     */
    private String start(boolean vault, String latestVersion) throws Exception {
        server = new StandInServer(new File("target/classes"), root.toFile(), vault, latestVersion, new PrintStream(out, true, "UTF-8"));
        return type("tick 1");
    }

    private String type(String... lines) throws Exception {
        for (String line : lines)
            server.type(line);
        // Drops each § and the character after it, so the assertions compare plain text.
        String printed = out.toString("UTF-8").replaceAll("§.", "");
        out.reset();
        return printed;
    }

    @Test
    void betIsSettledAfterTheAnimation() throws Exception {
        start(true, "1.0");
        // During the animation, clicks are cancelled and the stake has already left the balance.
        assertEquals("bob has 500.0\n[bob] Staked 100 coins.\ncancelled\nbob has 400.0\n",
                type("join bob", "join ann", "give bob 500", "bob /don 100", "click bob 4", "give bob 0"));
        // 100 ticks outlast the 40-tick animation. The outcome is not fixed, so either transcript
        // is accepted.
        String result = type("tick 100", "click bob 4", "give bob 0", "bob /don stats");
        assertEquals(result.startsWith("[bob] Won")
                ? "[bob] Won 100 coins!\n[bob] bob won 100!\n[ann] bob won 100!\nnot cancelled\nbob has 600.0\n[bob] bob: 1 won, 0 lost, profit 100, 100%\n"
                : "[bob] Lost 100 coins.\n[bob] bob lost 100.\n[ann] bob lost 100.\nnot cancelled\nbob has 400.0\n[bob] bob: 0 won, 1 lost, profit -100, 0%\n", result);
        assertEquals("[ann] Results hidden.\n", type("ann /don toggle"));
        // After ann toggles, she no longer receives broadcasts of bob's bets.
        assertFalse(type("bob /don 100", "tick 100").contains("[ann]"));
    }

    @Test
    void commandsAndTabCompletion() throws Exception {
        start(true, "1.0");
        String usage = "[bob] /don <amount>|help|stats|toggle|reload\n";
        assertEquals("bob has 500.0\n[bob] Minimum 100.\n[bob] Maximum 1,000,000.\n[bob] Not enough money.\nbob has 500.0\n",
                type("join bob", "give bob 500", "bob /don 99", "bob /don 1000001", "bob /don 501", "give bob 0"));
        // Missing, unknown, fractional and unparseably large amounts each print the usage line,
        // and creative mode refuses betting.
        assertEquals(usage.repeat(5) + "[bob] Not in creative.\n".repeat(2), type("bob /don", "bob /don help", "bob /don foo", "bob /don 1.5",
                "bob /don 99999999999999999999", "gamemode bob creative", "bob /don", "bob /don 100", "gamemode bob survival"));
        Path config = root.resolve("plugins/DoubleOrNothing/config.yml");
        // Raising MinPrice on disk only takes effect after a reload, which the console may run and
        // bob may not.
        Files.writeString(config, Files.readString(config).replace("MinPrice: 100", "MinPrice: 300"));
        assertEquals("[bob] No permission.\n[CONSOLE] Reloaded.\n[bob] Minimum 300.\n", type("bob /don reload", "console /don reload", "bob /don 200"));
        // Completions follow permission: bob lacks reload, while ann as an op sees it, along with
        // player names and further arguments.
        assertEquals("[[amount], help, stats, toggle]\n[toggle]\n[[amount], help, stats, toggle, reload]\n[bob, ann]\n[reset]\n[heads, tails]\n[VAULT]\n",
                type("join ann", "tab bob /don ", "tab bob /don T", "op ann", "tab ann /don ", "tab ann /don stats ",
                        "tab ann /don stats bob r", "tab ann /don 1 ", "tab ann /don 1 x "));
    }

    @Test
    void statsAreKeptAcrossStartsAndReset() throws Exception {
        start(true, "1.0");
        // stop disables the plugin, which saves data.yml, and the second start reads it back.
        String stats = type("join ann", "give ann 100", "ann /don 100", "tick 100", "ann /don toggle", "ann /don stats", "stop");
        start(true, "1.0");
        assertEquals("[bob] No permission.\n", type("join bob", "bob /don stats ann"));
        // With don.stats.other, bob sees ann's stats exactly as ann saw them before the restart.
        assertTrue(stats.endsWith(type("perm bob don.stats.other", "bob /don stats ann").replace("[bob]", "[ann]")));
        assertEquals("[bob] nobody not found.\n[bob] No permission.\n[bob] Stats reset.\n[bob] ann: 0 won, 0 lost, profit 0, 0%\n[ann] Results shown.\n",
                type("bob /don stats nobody", "join ann", "bob /don stats ann reset", "op bob", "bob /don stats ann reset", "bob /don stats ann", "ann /don toggle"));
    }

    @Test
    void startAndUpdateNotice() throws Exception {
        // Without Vault, startup is not reported as successful and /don answers Unknown command.
        assertFalse(start(false, "2.0").contains("Successfully loaded"));
        assertEquals("[bob] Unknown command.\n", type("bob /don 100"));
        String started = start(true, "1.0");
        assertTrue(started.contains("Successfully loaded") && !started.contains("NEW"), started);
        // With equal versions, no notice appears at startup or when an op joins.
        assertEquals("", type("op bob", "join bob"));
        // A newer version is announced at startup, and afterwards only to joining players with
        // don.admin.
        assertTrue(start(true, "2.0").endsWith("NEW VERSION of DoubleOrNothing please download it at: https://www.spigotmc.org/resources/105814\n"));
        assertEquals("", type("join ann"));
        assertTrue(type("op bob", "join bob").contains("(2.0) of DoubleOrNothing"));
    }

    @Test
    void colors() {
        // The gradient over "ab" gives black then white, and &l becomes §l.
        assertEquals("§x§0§0§0§0§0§0a§x§f§f§f§f§f§fb§l", Common.colorize("<#000000>ab</#FFFFFF>&l"));
        assertTrue(Common.colorize(DoubleOrNothing.getPrefix()).startsWith("§7[§x§8§8§2§2§8§5D§x§8§f§2§7§7§eo"));
    }
}
