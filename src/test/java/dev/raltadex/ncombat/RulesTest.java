/*
 * Checks, without a server, the command allow list, the countdown arithmetic of a session and that
 * bar titles keep their colour codes.
 */
package dev.raltadex.ncombat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.raltadex.ncombat.model.CombatSession;
import dev.raltadex.ncombat.util.CommandMatcher;
import dev.raltadex.ncombat.util.MessageService;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.junit.jupiter.api.Test;

/**
 * The rules that the command block and the countdown rest on.
 */
class RulesTest {

    @Test
    void matcherAllowsWholeFirstWordsOnly() {
        // The entries differ in case, spaces and slashes: " /Tell " still admits " /TELL", while
        // the "/" entry does not let a bare "/" through.
        CommandMatcher matcher = new CommandMatcher(List.of("msg", " /Tell ", "/"));
        assertTrue(matcher.isAllowed("/msg bob hi"));
        assertTrue(matcher.isAllowed(" /TELL"));
        // The whole first word must match an entry, so a longer word such as msgx fails.
        assertFalse(matcher.isAllowed("/msgx bob"));
        assertFalse(matcher.isAllowed("/"));
    }

    @Test
    void sessionRoundsUpAndExpiresAtItsEnd() {
        UUID opponent = UUID.randomUUID();
        CombatSession session = new CombatSession(UUID.randomUUID(), UUID.randomUUID(), 15_000L);
        // Expiry is at 15 000 ms; at 1 ms, 14 999 ms are left and (14 999 + 999) / 1000 gives 15.
        assertEquals(15L, session.remainingSeconds(1L));
        assertEquals(1L, session.remainingSeconds(14_001L));
        assertFalse(session.isExpired(14_999L));
        assertTrue(session.isExpired(15_000L));
        // Past expiry the difference is negative, and Math.max holds the result at 0.
        assertEquals(0L, session.remainingSeconds(20_000L));
        session.refresh(opponent, 30_000L);
        assertEquals(opponent, session.getOpponentId());
        // refresh moved the expiry to 30 000 ms, so at 15 000 ms there are 15 seconds left again.
        assertEquals(15L, session.remainingSeconds(15_000L));
    }

    @Test
    void barTemplatesKeepTheirColours() {
        String title = LegacyComponentSerializer.legacyAmpersand().serialize(
                new MessageService(null).componentFromTemplate("&cIn combat: &f{seconds}s", Map.of("seconds", "3")));
        assertEquals("&cIn combat: &f3s", title);
    }
}
