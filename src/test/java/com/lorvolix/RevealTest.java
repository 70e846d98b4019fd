/*
 * Runs the slot-machine reveal by right-clicking a bundle and ticking the shared server: eight
 * item displays spin, each locked reward is posted as a chat line starting with U+25C6, and the
 * loot arrives when the reveal ends. Also covers fireworks, the sneak redeem, a full inventory, a
 * second click while spinning, and logout or death mid-reveal.
 */
package com.lorvolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Jobs 6 to 10: the reveal, the instant redeem, and what ends a reveal early. */
class RevealTest {

    /**
     * JUnit makes a new instance for each test method by default, so each test gets its own level
     * and its own Steve.
     */
    private final ServerLevel level = TestServer.level();
    private final ServerPlayer steve = TestServer.join(level, "Steve");

    private static List<String> rewardLines(ServerPlayer player) {
        return player.chat.stream().filter(line -> line.startsWith("\u25c6")).toList();
    }

    private void startReveal(LootBundles.Tier tier) {
        ItemStack bundle = LootBundles.createStack(tier);
        TestServer.rightClick(steve, bundle, false);
        // A plain right-click must use up the bundle and set up exactly 8 item displays.
        assertTrue(bundle.isEmpty());
        assertEquals(8, TestServer.entities(level, Display.ItemDisplay.class).size());
    }

    @Test
    void revealSpinsLocksEachRewardThenDeliversTheLoot() {
        TestServer.settings(cfg -> { });
        startReveal(LootBundles.Tier.LEGENDARY);
        TestServer.tick(1);
        assertTrue(steve.actionBar.contains("(Reward 1/"), steve.actionBar);
        // After one tick the first reward is in progress, but loot is held back from the inventory
        // until the reveal ends.
        assertEquals(List.of(), TestServer.inventory(steve));

        // Capped at 100 ticks, so a reveal that never ends fails the test instead of hanging it.
        for (int tick = 0; tick < 100 && SlotMachineOpener.isSpinning(steve); tick++) TestServer.tick(1);
        List<ItemStack> loot = TestServer.inventory(steve);
        // One reward line per delivered stack, in order; a count of 1 gets no suffix and a count
        // of 3 gets " x3".
        assertEquals(loot.stream().map(stack -> "\u25c6 " + stack.getHoverName().getString()
                + (stack.getCount() > 1 ? " x" + stack.getCount() : "") + " \u25c6").toList(), rewardLines(steve));
        // Legendary rolls 4 or 5 stacks.
        assertTrue(loot.size() >= 4);
        assertEquals("REVEAL COMPLETE - Loot delivered.", steve.actionBar);
        assertEquals(List.of(), TestServer.entities(level, Display.ItemDisplay.class));
        assertEquals(1, TestServer.entities(level, FireworkRocketEntity.class).size());
    }

    @Test
    void fireworkOnlyForJackpotTiersWhileAnnouncementsAreOn() {
        TestServer.settings(cfg -> cfg.worldAnnounceEnabled = false);
        startReveal(LootBundles.Tier.MYTHIC);
        // Mythic with announcements off, then Rare with them on: neither may launch a firework.
        TestServer.tick(100);
        TestServer.settings(cfg -> { });
        startReveal(LootBundles.Tier.RARE);
        TestServer.tick(100);
        assertFalse(SlotMachineOpener.isSpinning(steve));
        assertEquals(List.of(), TestServer.entities(level, FireworkRocketEntity.class));
    }

    @Test
    void sneakRedeemsAtOnceWithoutAReveal() {
        ItemStack bundle = LootBundles.createStack(LootBundles.Tier.COMMON);
        TestServer.rightClick(steve, bundle, true);
        assertTrue(bundle.isEmpty());
        // Sneaking skips the reveal and puts Common's 3 stacks straight into the inventory.
        assertEquals(3, TestServer.inventory(steve).size());
        assertFalse(SlotMachineOpener.isSpinning(steve));
        assertEquals(List.of(), TestServer.entities(level, Display.ItemDisplay.class));
    }

    @Test
    void fullInventoryDropsTheRest() {
        // Every slot holds dirt, then rightClick replaces the selected slot with the bundle, so
        // once the bundle is used up exactly one slot is free.
        Arrays.fill(steve.getInventory().items, new ItemStack(Items.DIRT, 64));
        TestServer.rightClick(steve, LootBundles.createStack(LootBundles.Tier.COMMON), true);
        assertEquals(2, TestServer.ground(level).size(), "one stack takes the bundle's slot, two drop");
    }

    @Test
    void secondRightClickWhileSpinningKeepsTheBundle() {
        TestServer.settings(cfg -> { });
        startReveal(LootBundles.Tier.RARE);
        steve.getInventory().selected = 1;
        ItemStack second = LootBundles.createStack(LootBundles.Tier.RARE);
        TestServer.rightClick(steve, second, false);
        assertEquals("Already spinning... finish this reveal first!", steve.actionBar);
        assertEquals(1, second.getCount());
    }

    @Test
    void logoutMidRevealDropsTheHeldLootWhereThePlayerWas() {
        TestServer.settings(cfg -> { });
        startReveal(LootBundles.Tier.LEGENDARY);
        TestServer.tick(1);
        // The player leaves with the reveal running; 20 ticks later the held loot, at least 4
        // Legendary stacks, must lie on the ground, with none in the inventory.
        steve.connection.onDisconnect();
        TestServer.tick(20);
        assertTrue(TestServer.ground(level).size() >= 4);
        assertEquals(List.of(), TestServer.inventory(steve));
        assertEquals(List.of(), TestServer.entities(level, Display.ItemDisplay.class));
        assertEquals("Your bundle loot was dropped where you logged out.", steve.chat.get(steve.chat.size() - 1));
    }

    @Test
    void deathMidRevealCreditsTheHeldLoot() {
        TestServer.settings(cfg -> { });
        startReveal(LootBundles.Tier.LEGENDARY);
        TestServer.tick(1);
        // No tick runs between the death and the checks, so the loot is credited during the death
        // call itself, and rewards not yet locked are not posted.
        steve.die(new DamageSource(null));
        assertTrue(TestServer.inventory(steve).size() >= 4);
        assertFalse(SlotMachineOpener.isSpinning(steve));
        assertEquals(List.of(), TestServer.entities(level, Display.ItemDisplay.class));
        assertEquals(List.of(), rewardLines(steve));
    }
}
