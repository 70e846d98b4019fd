package com.lorvolix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Per-player registry of running {@link SlotMachineSession}s + lifecycle hooks. The hooks are installed
 * once on the first {@link #open} call.
 *
 * <p><b>Hooks installed:</b>
 * <ul>
 *   <li>{@link ServerTickEvents#END_SERVER_TICK} — drives all active sessions forward one tick.</li>
 *   <li>{@link ServerPlayConnectionEvents#DISCONNECT} — if the player logs out with a session still active,
 *       hand the held loot back as {@link ItemEntity} drops. The session is then
 *       marked claimed + cleaned up, and the entry removed from the registry.</li>
 *   <li>{@link ServerLivingEntityEvents#AFTER_DEATH} — if a player dies while their session is running,
 *       still credit their held loot.</li>
 * </ul>
 */
public final class SlotMachineOpener {
    /** Default spin duration — overridden from {@link LorvoLixConfig} via {@link #applyConfig()}. */
    static int SPIN_TICKS = 120;
    /** Default celebration — overridden from {@link LorvoLixConfig} via {@link #applyConfig()}. */
    static int CELEBRATE_TICKS = 20;

    /** Push the player-editable timings from {@link LorvoLixConfig}. */
    static void applyConfig() {
        LorvoLixConfig cfg = LorvoLixConfig.get();
        SPIN_TICKS = cfg.spinTicks;
        CELEBRATE_TICKS = cfg.celebrateTicks;
        // The landing duration is stored by the session class itself.
        SlotMachineSession.applyConfig(cfg.landingTicks);
    }
    /**
     * Keyed by player UUID, so each player has at most one running session.
     */
    private static final Map<UUID, SlotMachineSession> SESSIONS = new HashMap<>();
    /** Toggled true the first time any session opens; prevents double-registering Fabric event callbacks. */
    private static boolean hooked = false;

    private SlotMachineOpener() {}

    public static boolean isSpinning(Player player) {
        return SESSIONS.containsKey(player.getUUID());
    }

    /**
     * Start a slot-machine session for {@code player}. Returns false without doing anything if the player is not
     * a server player, already has a session, or if {@code held} is null or empty.
     */
    public static boolean open(Player player, LootBundles.Tier tier, List<ItemStack> held) {
        // Sessions run only on the server side, for a server player in a server level.
        if (!(player instanceof ServerPlayer serverPlayer) || !(player.level() instanceof ServerLevel)) return false;
        if (SESSIONS.containsKey(player.getUUID())) return false;
        if (held == null || held.isEmpty()) return false;

        // Fabric callbacks are registered lazily, once, when the first session opens.
        ensureHooks(serverPlayer.level().getServer());

        // The list is copied so later changes to the caller's list do not reach the session. The
        // stacks themselves are shared.
        SlotMachineSession session = new SlotMachineSession(serverPlayer, tier, new ArrayList<>(held));
        // The session is registered before start, so isSpinning already reports true while start
        // runs.
        SESSIONS.put(player.getUUID(), session);
        session.start(serverPlayer);
        return true;
    }

    static void remove(UUID playerId) { SESSIONS.remove(playerId); }

    static void tickAll(MinecraftServer server) {
        if (SESSIONS.isEmpty()) return;
        // Snapshot values to tolerate removal if a session ends mid-iteration.
        List<SlotMachineSession> copy = new ArrayList<>(SESSIONS.values());
        for (SlotMachineSession session : copy) {
            // The player is looked up by id each tick, not held. A missing player ends the session
            // with no loot.
            ServerPlayer player = server.getPlayerList().getPlayer(session.playerId());
            if (player == null) {
                // Player can't be resolved — clean up entities and drop the session without awarding loot.
                session.cleanupEntities();
                SESSIONS.remove(session.playerId());
                continue;
            }
            session.tick(player);
        }
    }

    private static void ensureHooks(MinecraftServer server) {
        if (hooked) return;
        hooked = true;

        ServerTickEvents.END_SERVER_TICK.register(SlotMachineOpener::tickAll);

        ServerPlayConnectionEvents.DISCONNECT.register((handler, srv) ->
                handleDisconnect(handler.getPlayer()));

        // Credit held loot when the player dies while a session is running.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof ServerPlayer serverPlayer) {
                // Removed before awarding, so tickAll no longer drives a session whose player has
                // died.
                SlotMachineSession session = SESSIONS.remove(serverPlayer.getUUID());
                if (session != null) session.awardOnceAlive(serverPlayer);
            }
        });
    }

    static void handleDisconnect(ServerPlayer player) {
        SlotMachineSession session = SESSIONS.remove(player.getUUID());
        if (session == null) return;
        // A claimed session has already given out its loot, so dropping it again would duplicate
        // items.
        if (session.claimed()) {
            // Already awarded; just clean up the session entities.
            session.cleanupEntities();
            return;
        }
        // The session is removed and marked claimed before anything drops. Outside a server level
        // the loot is therefore not dropped at all.
        session.markClaimed();
        session.cleanupEntities();
        if (!(player.level() instanceof ServerLevel level)) return;
        for (ItemStack stack : session.heldLoot()) {
            if (stack.isEmpty()) continue;
            ItemEntity drop = new ItemEntity(level, player.getX(), player.getY() + 0.5, player.getZ(), stack);
            // Uses the default pickup delay for the dropped loot.
            drop.setDefaultPickUpDelay();
            level.addFreshEntity(drop);
        }
        player.sendSystemMessage(
                Component.literal("Your bundle loot was dropped where you logged out.")
                        .withStyle(ChatFormatting.YELLOW));
    }
}
