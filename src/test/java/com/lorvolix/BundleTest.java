/*
 * Checks the bundle item and its loot: every tier's stack must keep its tier, name and lore,
 * rolled loot must stay inside a per-tier table kept as text and read with regular expressions,
 * the Chaos pool must leave out a list of items, and a right-click with any other item must pass.
 */
package com.lorvolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Jobs 5, 11 and 12: the bundle item, the loot tables, and right-clicks on other items. */
class BundleTest {

    @Test
    void eachTierStackCarriesItsTagNameAndLore() {
        // The lore reads the drop chance from the settings in force, so 0.25 must show as 25% on
        // the last lore line of every tier.
        TestServer.settings(cfg -> cfg.standardDropChance = 0.25);
        for (LootBundles.Tier tier : LootBundles.Tier.values()) {
            ItemStack stack = LootBundles.createStack(tier);
            // For every tier, CHAOS included, getTier must give back the tier the stack was made
            // with, and isMarked must hold.
            assertEquals(tier, LootBundles.getTier(stack));
            assertTrue(LootBundles.isMarked(stack));
            assertEquals(tier.name, stack.getHoverName().getString());
            List<Component> lore = stack.get(DataComponents.LORE).lines();
            assertEquals("25% drop per hostile kill (Looting helps)", lore.get(lore.size() - 1).getString());
        }
        // Besides the chance line, the Common lore lists each item's odds, and one of its lines
        // must read exactly "25% Logs x16-32".
        assertTrue(LootBundles.createStack(LootBundles.Tier.COMMON).get(DataComponents.LORE).lines().stream()
                .anyMatch(line -> line.getString().equals("25% Logs x16-32")));
        // A bundle without the mod's mark must not count as one of its bundles.
        assertFalse(LootBundles.isMarked(new ItemStack(Items.BUNDLE)));
    }

    /** Per tier: the number of stacks, then each item it may give with its counts; * marks an enchanted one. */
    private static final Map<LootBundles.Tier, String> TABLES = Map.of(
            LootBundles.Tier.COMMON, "3-3: oak_log 16-32 spruce_log 16-32 birch_log 16-32 coal 8-16 iron_nugget 12-24"
                    + " cooked_beef 6-12 torch 16-32",
            LootBundles.Tier.UNCOMMON, "3-3: iron_ingot 2-5 gold_ingot 2-4 redstone 8-16 lapis_lazuli 6-12 gunpowder 4-8",
            LootBundles.Tier.RARE, "3-4: diamond 1-2 emerald 3-6 experience_bottle 4-8 golden_apple 1-2 slime_block 1-2",
            LootBundles.Tier.EPIC, "3-4: diamond_block 1-1 netherite_scrap 1-1 blaze_rod 3-6 ender_pearl 4-8 enchanted_book* 1-1",
            LootBundles.Tier.LEGENDARY, "4-5: netherite_ingot 1-1 totem_of_undying 1-1 shulker_shell 2-2"
                    + " enchanted_golden_apple 1-1 diamond_sword* 1-1 diamond_chestplate* 1-1 diamond_helmet* 1-1"
                    + " diamond_boots* 1-1",
            LootBundles.Tier.MYTHIC, "4-5: netherite_ingot 1-2 elytra 1-1 beacon 1-1 netherite_sword* 1-1"
                    + " netherite_chestplate* 1-1 netherite_leggings* 1-1 netherite_helmet* 1-1 netherite_boots* 1-1"
                    + " trident* 1-1",
            LootBundles.Tier.CHAOS, "1-1: ");

    /**
     * Tells whether value lies in the inclusive range held in groups from and from + 1 of a
     * matcher that has already found a match; for "3-4:" with from 1, 3 and 4 pass and 5 fails.
     */
    private static boolean within(Matcher range, int from, int value) {
        return value >= Integer.parseInt(range.group(from)) && value <= Integer.parseInt(range.group(from + 1));
    }

    @Test
    void eachTierRollsOnlyItsOwnItemsCountsAndEnchantments() {
        ServerLevel level = TestServer.level();
        for (int i = 0; i < 200; i++) {
            for (Map.Entry<LootBundles.Tier, String> table : TABLES.entrySet()) {
                List<ItemStack> loot = LootBundles.rollTierLoot(table.getKey(), level);
                // The stack count range is the first "n-m:" in the table text, so CHAOS, written
                // "1-1:", must give exactly one stack.
                Matcher stacks = Pattern.compile("(\\d+)-(\\d+):").matcher(table.getValue());
                assertTrue(stacks.find() && within(stacks, 1, loot.size()), table.getKey() + " stacks: " + loot.size());
                for (ItemStack stack : loot) {
                    String what = table.getKey() + " gave " + stack.getHoverName().getString() + " x" + stack.getCount();
                    // Chaos items have no table entry, so each is checked against the allowed list
                    // instead, with a count of 1 to 4 that never exceeds the item's own stack
                    // limit.
                    if (table.getKey() == LootBundles.Tier.CHAOS) {
                        assertTrue(LootBundles.getChaosAllowedItemsPublic().contains(stack.getItem()), what);
                        assertTrue(stack.getCount() >= 1 && stack.getCount() <= 4, what);
                        assertTrue(stack.getCount() <= stack.getItem().getDefaultMaxStackSize(), what);
                        continue;
                    }
                    String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
                    // The leading space stops a path from matching the tail of a longer one: "
                    // golden_apple" is not found inside " enchanted_golden_apple" in the Legendary
                    // table, but plain "golden_apple" would be. Group 1 is the optional star,
                    // groups 2 and 3 the count range.
                    Matcher item = Pattern.compile(" " + path + "(\\*?) (\\d+)-(\\d+)").matcher(table.getValue());
                    assertTrue(item.find() && within(item, 2, stack.getCount()), what);
                    // An item must be enchanted exactly when the table marks it with a star:
                    // enchanted_book* needs enchantments, diamond must have none.
                    assertEquals(item.group(1).equals("*"), !stack.getEnchantments().isEmpty(), what);
                }
            }
        }
    }

    @Test
    void chaosNeverGivesABannedItem() {
        List<Item> allowed = LootBundles.getChaosAllowedItemsPublic();
        // The pool must still hold ordinary items, so an empty list cannot pass this test.
        assertTrue(allowed.contains(Items.DIAMOND) && allowed.contains(Items.DYED_BUNDLE.pick(net.minecraft.world.item.DyeColor.RED)));
        // Every item below, including the two that TestServer registers under othermod, must be
        // missing from the pool.
        for (Item banned : List.of(Items.AIR, Items.COMMAND_BLOCK, Items.CHAIN_COMMAND_BLOCK, Items.REPEATING_COMMAND_BLOCK,
                Items.COMMAND_BLOCK_MINECART, Items.STRUCTURE_BLOCK, Items.STRUCTURE_VOID, Items.JIGSAW, Items.BARRIER,
                Items.LIGHT, Items.DEBUG_STICK, Items.KNOWLEDGE_BOOK, Items.PETRIFIED_OAK_SLAB, Items.FARMLAND,
                TestServer.TEST_BLOCK, TestServer.UNSTACKABLE)) {
            assertFalse(allowed.contains(banned));
        }
    }

    @Test
    void rightClickOnAnyOtherItemPasses() {
        ServerPlayer steve = TestServer.join(TestServer.level(), "Steve");
        ItemStack diamond = new ItemStack(Items.DIAMOND, 3);
        // PASS lets later UseItemCallback listeners decide, since the first listener that does not
        // pass ends the event.
        assertEquals(InteractionResult.PASS, TestServer.rightClick(steve, diamond, false));
        assertEquals(3, diamond.getCount());
        assertFalse(SlotMachineOpener.isSpinning(steve));
    }
}
