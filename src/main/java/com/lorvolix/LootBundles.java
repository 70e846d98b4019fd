/*
 * Builds, identifies and opens tiered Loot Bundle items, from Common up to Chaos. createStack
 * writes the tier id into the stack's custom data, and getTier reads it back, so only stacks
 * carrying that tag act as bundles. On right-click, use rolls the tier's loot with rollTierLoot
 * and takes one bundle from the stack. Sneaking hands the loot over at once; otherwise it goes to
 * the SlotMachineOpener reveal, or is handed over directly if the reveal cannot start. Chaos loot
 * draws from a filtered pool of registry items that is built on first use and cached.
 */
package com.lorvolix;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Defines the seven Loot Bundle tiers (Common -> Chaos), identifies them via a
 * custom-data tag on the item stack, and handles the right-click reveal.
 */
public final class LootBundles {

    /**
     * Key inside the custom-data compound that holds the tier id; createStack writes it and
     * getTier reads it, so both must use the same key for stacks to be recognised.
     */
    public static final String TIER_TAG = "LorvoLixTier";

    /**
     * One shared, unseeded generator drives every loot roll, count, gear pick and Chaos preview
     * sample.
     */
    private static final Random RANDOM = new Random();

    /**
     * Declaration order matters: announceBundleDrop compares ordinals against the configured
     * threshold, so reordering constants changes which tiers are announced. The id string is what
     * is stored on stacks, so renaming an id stops existing stacks from resolving to a tier.
     */
    public enum Tier {
        COMMON    ("common",    Items.BUNDLE,                            ChatFormatting.WHITE,       "Common Loot Bundle"),
        UNCOMMON  ("uncommon",  Items.DYED_BUNDLE.pick(DyeColor.GREEN),  ChatFormatting.GREEN,       "Uncommon Loot Bundle"),
        RARE      ("rare",      Items.DYED_BUNDLE.pick(DyeColor.BLUE),   ChatFormatting.BLUE,        "Rare Loot Bundle"),
        EPIC      ("epic",      Items.DYED_BUNDLE.pick(DyeColor.PURPLE), ChatFormatting.DARK_PURPLE, "Epic Loot Bundle"),
        LEGENDARY ("legendary", Items.DYED_BUNDLE.pick(DyeColor.YELLOW), ChatFormatting.GOLD,        "Legendary Loot Bundle"),
        MYTHIC    ("mythic",    Items.DYED_BUNDLE.pick(DyeColor.RED),    ChatFormatting.RED,         "Mythic Loot Bundle"),
        CHAOS     ("chaos",     Items.DYED_BUNDLE.pick(DyeColor.BLACK),  ChatFormatting.DARK_GRAY,   "Chaos Loot Bundle");

        /**
         * Persisted value matched exactly by getTier; it must stay unique across constants or
         * getTier returns the first match.
         */
        public final String id;
        public final Item item;
        public final ChatFormatting color;
        public final String name;

        Tier(String id, Item item, ChatFormatting color, String name) {
            this.id = id;
            this.item = item;
            this.color = color;
            this.name = name;
        }
    }

    /**
     * Only static helpers; no instances are created.
     */
    private LootBundles() {
    }

    // ---- item construction --------------------------------------------

    public static ItemStack createStack(Tier tier) {
        // The stack's item is the tier's bundle or dyed bundle, but the custom-data tag, not the
        // item, is what marks it as a Loot Bundle.
        ItemStack stack = new ItemStack(tier.item);
        CompoundTag tag = new CompoundTag();
        tag.putString(TIER_TAG, tier.id);
        // Without this tag getTier returns null and use passes the click through, so the stack
        // acts as a plain bundle.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // ITEM_NAME supplies the coloured display name shown for the stack.
        stack.set(DataComponents.ITEM_NAME, Component.literal(tier.name).withStyle(tier.color));
        // Lore is built once here, so any config-derived text is fixed at the moment the stack is
        // created.
        stack.set(DataComponents.LORE, new ItemLore(buildLore(tier)));
        return stack;
    }

    /**
     * Lore has a usage hint, a divider, one odds line per reward, and a closing drop-chance line;
     * the percentages here are display text and must be kept in step with the thresholds in the
     * matching roll method.
     */
    private static List<Component> buildLore(Tier tier) {
        List<Component> lore = new ArrayList<>();
        lore.add(Component.literal("Right-click: reveal  \u00b7  Sneak+click: instant").withStyle(ChatFormatting.GRAY));

        lore.add(Component.literal("\u2500\u2500\u2500 Drop odds (per roll) \u2500\u2500\u2500").withStyle(ChatFormatting.DARK_GRAY));
        // Each odds line mirrors a band of the 0..99 roll, e.g. Common logs at 25% match roll < 25
        // in rollCommonLoot and torches at 15% match rolls 85..99.
        switch (tier) {
            case COMMON -> {
                lore.add(oddsLine("25%", "Logs x16-32"));
                lore.add(oddsLine("20%", "Coal x8-16"));
                lore.add(oddsLine("20%", "Iron Nuggets x12-24"));
                lore.add(oddsLine("20%", "Cooked Beef x6-12"));
                lore.add(oddsLine("15%", "Torches x16-32"));
            }
            case UNCOMMON -> {
                lore.add(oddsLine("25%", "Iron Ingots x2-5"));
                lore.add(oddsLine("20%", "Gold Ingots x2-4"));
                lore.add(oddsLine("20%", "Redstone x8-16"));
                lore.add(oddsLine("15%", "Lapis x6-12"));
                lore.add(oddsLine("20%", "Gunpowder x4-8"));
            }
            case RARE -> {
                lore.add(oddsLine("25%", "Diamonds x1-2"));
                lore.add(oddsLine("20%", "Emeralds x3-6"));
                lore.add(oddsLine("20%", "XP Bottles x4-8"));
                lore.add(oddsLine("15%", "Golden Apples x1-2"));
                lore.add(oddsLine("20%", "Slime Blocks x1-2"));
            }
            case EPIC -> {
                lore.add(oddsLine("25%", "Diamond Blocks"));
                lore.add(oddsLine("20%", "Netherite Scraps"));
                lore.add(oddsLine("20%", "Blaze Rods x3-6"));
                lore.add(oddsLine("20%", "Ender Pearls x4-8"));
                lore.add(oddsLine("15%", "Enchanted Books"));
            }
            case LEGENDARY -> {
                lore.add(oddsLine("20%", "Netherite Ingots"));
                lore.add(oddsLine("20%", "Totems of Undying"));
                lore.add(oddsLine("15%", "Shulker Shells x2"));
                lore.add(oddsLine("20%", "Enchanted Golden Apples"));
                lore.add(oddsLine("25%", "Max-gear Diamond equipment"));
            }
            case MYTHIC -> {
                lore.add(oddsLine("20%", "Netherite Ingots x1-2"));
                lore.add(oddsLine("15%", "Elytras"));
                lore.add(oddsLine("15%", "Beacons"));
                lore.add(oddsLine("25%", "Max-gear Netherite equipment"));
                lore.add(oddsLine("25%", "Enchanted Tridents"));
            }
            // Chaos has a single line because rollChaosLoot always makes one stack of 1 to 4 of a
            // pooled item.
            case CHAOS -> lore.add(oddsLine("100%", "A random item from the ENTIRE game x1-4"));
        }

        // The configured chance is a fraction, scaled to a whole percent; for example 0.125 gives
        // 12.5, which Math.round turns into 13.
        int chancePct = (int) Math.round(LorvoLixConfig.get().standardDropChance * 100);
        lore.add(Component.literal(chancePct + "% drop per hostile kill (Looting helps)").withStyle(ChatFormatting.DARK_GRAY));
        return lore;
    }

    /**
     * Builds one line with the percent in white and the reward text in grey, with a space between
     * them.
     */
    private static Component oddsLine(String percent, String reward) {
        return Component.literal(percent + " ").withStyle(ChatFormatting.WHITE)
                .append(Component.literal(reward).withStyle(ChatFormatting.GRAY));
    }

    // ---- identification ------------------------------------------------

    public static boolean isMarked(ItemStack stack) {
        // True only when the stack carries a tier id that matches a known constant.
        return getTier(stack) != null;
    }

    /**
     * Returns the tier named by the stack's custom data, or null when there is no custom data, no
     * string under TIER_TAG, or an id that matches no constant.
     */
    public static Tier getTier(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return null;
        }
        // A missing key becomes the empty string through orElse, so it falls into the same null
        // return as an explicitly empty id.
        String id = data.copyTag().getString(TIER_TAG).orElse("");
        if (id.isEmpty()) {
            return null;
        }
        // Linear match over the seven constants; ids are compared case-sensitively.
        for (Tier tier : Tier.values()) {
            if (tier.id.equals(id)) {
                return tier;
            }
        }
        return null;
    }

    // ---- use -----------------------------------------------------------

    /** Handles right-click on a marked Loot Bundle item. */
    public static InteractionResult use(Player player, InteractionHand hand) {
        // Reads the stack in the given hand, so offhand bundles work the same as mainhand ones.
        ItemStack stack = player.getItemInHand(hand);
        Tier tier = getTier(stack);
        // PASS on the client or for unmarked stacks, so rolling and stack changes happen only on
        // the server side for real bundles.
        if (tier == null || !(player.level() instanceof ServerLevel level)) {
            return InteractionResult.PASS;
        }

        // Sneak = instant redeem, skip the casino.
        if (player.isCrouching()) {
            // One bundle is consumed before the roll; with a stack of 3 bundles, one crouch-click
            // leaves 2 and yields a single bundle's loot.
            stack.shrink(1);
            level.playSound(null, player.blockPosition(), SoundEvents.BUNDLE_DROP_CONTENTS, SoundSource.PLAYERS, 1.0f, 1.0f);
            // The loot is rolled and handed straight to the player with no reveal, and any
            // overflow is dropped at their feet.
            List<ItemStack> instantLoot = rollTierLoot(tier, level);
            awardLoot(player, instantLoot);
            return InteractionResult.SUCCESS;
        }

        // Block double-spinning — a player can't start a second reveal mid-spin
        // and accidentally eat their bundle.
        if (SlotMachineOpener.isSpinning(player)) {
            player.sendOverlayMessage(Component.literal("Already spinning... finish this reveal first!").withStyle(ChatFormatting.GRAY));
            return InteractionResult.SUCCESS;
        }

        // The spin check sits before rolling and consuming, so a blocked click costs nothing. Loot
        // is rolled before the reveal opens so the reveal gets the final result.
        List<ItemStack> held = rollTierLoot(tier, level);
        // The bundle is taken before open is tried, which is why the failure branch below has to
        // hand the loot over itself.
        stack.shrink(1);
        level.playSound(null, player.blockPosition(), SoundEvents.BUNDLE_DROP_CONTENTS, SoundSource.PLAYERS, 1.0f, 1.0f);
        // A true return means the reveal owns the loot list; use does not award it in that case.
        if (!SlotMachineOpener.open(player, tier, held)) {
            // Couldn't start the reveal — give the loot outright rather than
            // swallowing it. (Already removed from hand, so redistribute.)
            awardLoot(player, held);
        } else {
            // Swing the hand for the reveal.
            player.swing(hand);
        }
        // SUCCESS is returned on every server-side path past the first check, including the
        // already-spinning message.
        return InteractionResult.SUCCESS;
    }

    /** Gives every non-empty stack in {@code loot} to the player (drops overflow). */
    public static void awardLoot(Player player, List<ItemStack> loot) {
        // Empty stacks are skipped; a Chaos roll on an empty pool yields an empty list and gives
        // nothing.
        for (ItemStack stack : loot) {
            if (!stack.isEmpty()) {
                giveItemOrDrop(player, stack);
            }
        }
    }

    // ---------------------------------------------------------------------
    // World announcement — broadcast big-tier pulls to the whole server.
    // ---------------------------------------------------------------------

    /**
     * Broadcasts a "[Player] just found a [Tier]!" message to every online
     * player, but only when the tier reaches {@link LorvoLixConfig#announceTier}.
     * Returns {@code true} if a message was actually sent.
     */
    public static boolean announceBundleDrop(Player player, Tier tier) {
        // Null and CHAOS return false before any config is read.
        if (tier == null || tier == Tier.CHAOS) {
            return false; // Chaos is never announced
        }
        LorvoLixConfig cfg = LorvoLixConfig.get();
        if (!cfg.isWorldAnnounceEnabled()) {
            return false;
        }
        // Ordinal comparison: with a LEGENDARY threshold (ordinal 4), EPIC (3) is skipped while
        // LEGENDARY and MYTHIC (4 and 5) are announced.
        if (tier.ordinal() < cfg.announceTier().ordinal()) {
            return false; // below the announce threshold
        }
        // Only server-side player objects get a broadcast; any other Player returns false without
        // sending.
        if (!(player instanceof ServerPlayer)) {
            return false;
        }
        // The server is reached through the player's level; a null server means nothing is sent.
        MinecraftServer server = player.level().getServer();
        if (server == null) {
            return false;
        }

        // Legendary and Mythic get explicit colours; every other tier uses its own colour.
        ChatFormatting color = switch (tier) {
            case LEGENDARY -> ChatFormatting.GOLD;
            case MYTHIC    -> ChatFormatting.RED;
            default        -> tier.color;
        };
        // The message is star, player name in brackets, bold tier name, then a closing star, all
        // in one colour.
        Component msg = Component.literal("\u2605 ").withStyle(color)
                .append(Component.literal("[" + player.getScoreboardName() + "] just found a ").withStyle(color))
                .append(Component.literal(tier.name).withStyle(color, ChatFormatting.BOLD))
                .append(Component.literal("! \u2605").withStyle(color));

        // Every player on the server list receives the message, including the finder.
        for (ServerPlayer otherPlayer : server.getPlayerList().getPlayers()) {
            otherPlayer.sendSystemMessage(msg);
        }
        return true;
    }

    // ---------------------------------------------------------------------
    // Loot tables.
    // ---------------------------------------------------------------------

    /** Rolls one bundle's worth of loot for the given tier. */
    public static List<ItemStack> rollTierLoot(Tier tier, ServerLevel level) {
        // Exhaustive switch over the enum; a new tier constant will not compile until it gets a
        // branch here.
        return switch (tier) {
            case COMMON    -> rollCommonLoot(level);
            case UNCOMMON  -> rollUncommonLoot(level);
            case RARE      -> rollRareLoot(level);
            case EPIC      -> rollEpicLoot(level);
            case LEGENDARY -> rollLegendaryLoot(level);
            case MYTHIC    -> rollMythicLoot(level);
            case CHAOS     -> rollChaosLoot(level);
        };
    }

    /**
     * Representative sample of items that a tier can drop. For Chaos this
     * is a random sample every call.
     */
    public static List<Item> getTierPreviewPool(Tier tier) {
        // Fixed lists of five items per tier, used as a sample of what the tier can drop; they are
        // built with List.of and so cannot be modified.
        return switch (tier) {
            case COMMON    -> List.of(Items.OAK_LOG, Items.COAL, Items.IRON_NUGGET,
                                      Items.COOKED_BEEF, Items.TORCH);
            case UNCOMMON  -> List.of(Items.IRON_INGOT, Items.GOLD_INGOT, Items.REDSTONE,
                                      Items.LAPIS_LAZULI, Items.GUNPOWDER);
            case RARE      -> List.of(Items.DIAMOND, Items.EMERALD, Items.EXPERIENCE_BOTTLE,
                                      Items.GOLDEN_APPLE, Items.SLIME_BLOCK);
            case EPIC      -> List.of(Items.DIAMOND_BLOCK, Items.NETHERITE_SCRAP,
                                      Items.BLAZE_ROD, Items.ENDER_PEARL,
                                      Items.ENCHANTED_BOOK);
            case LEGENDARY -> List.of(Items.NETHERITE_INGOT, Items.TOTEM_OF_UNDYING,
                                      Items.SHULKER_SHELL, Items.ENCHANTED_GOLDEN_APPLE,
                                      Items.DIAMOND_SWORD);
            case MYTHIC    -> List.of(Items.NETHERITE_INGOT, Items.ELYTRA, Items.BEACON,
                                      Items.NETHERITE_SWORD, Items.TRIDENT);
            // Chaos returns a fresh random sample on each call, so two calls for the same tier can
            // differ.
            case CHAOS     -> sampleChaosPreview();
        };
    }

    /** Samples a small random set of chaos-allowed items for the preview. */
    private static List<Item> sampleChaosPreview() {
        // The first call also builds and caches the Chaos pool as a side effect.
        List<Item> allowed = getChaosAllowedItems();
        List<Item> sample = new ArrayList<>();
        // An empty pool falls back to a single dirt entry, so preview callers never get an empty
        // list.
        if (allowed.isEmpty()) {
            return List.of(Items.DIRT);
        }
        // Twelve draws with replacement, so the same item can appear more than once.
        for (int i = 0; i < 12; i++) {
            sample.add(allowed.get(RANDOM.nextInt(allowed.size())));
        }
        return sample;
    }

    /**
     * Tries the inventory first; if add reports failure, the stack is dropped as a player drop.
     */
    public static void giveItemOrDrop(Player player, ItemStack stack) {
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    /**
     * Looks up the enchantment through the level's registries and applies it at the given level; a
     * key missing from the registry throws instead of being skipped.
     */
    private static void enchant(ItemStack stack, ServerLevel level, ResourceKey<Enchantment> key, int lvl) {
        Holder.Reference<Enchantment> holder =
                level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
        stack.enchant(holder, lvl);
    }

    // ---- tier 1: Common ------------------------------------------------

    private static List<ItemStack> rollCommonLoot(ServerLevel level) {
        // Common always makes exactly three rolls, each adding one stack, so the result always has
        // three stacks.
        List<ItemStack> out = new ArrayList<>();
        int rolls = 3;
        for (int i = 0; i < rolls; i++) {
            // A roll of 0..99 is matched against cumulative bounds 25, 45, 65, 85; for example a
            // roll of 50 fails < 25 and < 45 and lands in < 65, giving iron nuggets.
            int roll = RANDOM.nextInt(100);
            if (roll < 25) {
                // nextInt(17) gives 0..16, so logs come in 16..32, matching the lore's x16-32. The
                // wood type is then chosen with equal odds.
                int count = 16 + RANDOM.nextInt(17);
                var log = switch (RANDOM.nextInt(3)) {
                    case 0 -> new ItemStack(Items.OAK_LOG, count);
                    case 1 -> new ItemStack(Items.SPRUCE_LOG, count);
                    default -> new ItemStack(Items.BIRCH_LOG, count);
                };
                out.add(log);
            } else if (roll < 45) {
                // Coal count 8 + 0..8 gives 8..16.
                out.add(new ItemStack(Items.COAL, 8 + RANDOM.nextInt(9)));
            } else if (roll < 65) {
                out.add(new ItemStack(Items.IRON_NUGGET, 12 + RANDOM.nextInt(13)));
            } else if (roll < 85) {
                out.add(new ItemStack(Items.COOKED_BEEF, 6 + RANDOM.nextInt(7)));
            } else {
                out.add(new ItemStack(Items.TORCH, 16 + RANDOM.nextInt(17)));
            }
        }
        return out;
    }

    // ---- tier 2: Uncommon ----------------------------------------------

    private static List<ItemStack> rollUncommonLoot(ServerLevel level) {
        // Three rolls with bounds 25, 45, 65, 80; the last band (80..99) is gunpowder at 20%.
        List<ItemStack> out = new ArrayList<>();
        int rolls = 3;
        for (int i = 0; i < rolls; i++) {
            int roll = RANDOM.nextInt(100);
            if (roll < 25) {
                // 2 + nextInt(4) gives 2..5 ingots.
                out.add(new ItemStack(Items.IRON_INGOT, 2 + RANDOM.nextInt(4)));
            } else if (roll < 45) {
                out.add(new ItemStack(Items.GOLD_INGOT, 2 + RANDOM.nextInt(3)));
            } else if (roll < 65) {
                out.add(new ItemStack(Items.REDSTONE, 8 + RANDOM.nextInt(9)));
            } else if (roll < 80) {
                // Lapis covers rolls 65..79, the 15% shown in the lore.
                out.add(new ItemStack(Items.LAPIS_LAZULI, 6 + RANDOM.nextInt(7)));
            } else {
                out.add(new ItemStack(Items.GUNPOWDER, 4 + RANDOM.nextInt(5)));
            }
        }
        return out;
    }

    // ---- tier 3: Rare --------------------------------------------------

    private static List<ItemStack> rollRareLoot(ServerLevel level) {
        List<ItemStack> out = new ArrayList<>();
        // Rare makes 3 or 4 rolls (3 + 0..1), so it yields 3 or 4 stacks.
        int rolls = 3 + RANDOM.nextInt(2);
        for (int i = 0; i < rolls; i++) {
            int roll = RANDOM.nextInt(100);
            if (roll < 25) {
                out.add(new ItemStack(Items.DIAMOND, 1 + RANDOM.nextInt(2)));
            } else if (roll < 45) {
                out.add(new ItemStack(Items.EMERALD, 3 + RANDOM.nextInt(4)));
            } else if (roll < 65) {
                out.add(new ItemStack(Items.EXPERIENCE_BOTTLE, 4 + RANDOM.nextInt(5)));
            } else if (roll < 80) {
                out.add(new ItemStack(Items.GOLDEN_APPLE, 1 + RANDOM.nextInt(2)));
            } else {
                out.add(new ItemStack(Items.SLIME_BLOCK, 1 + RANDOM.nextInt(2)));
            }
        }
        return out;
    }

    // ---- tier 4: Epic --------------------------------------------------

    private static List<ItemStack> rollEpicLoot(ServerLevel level) {
        List<ItemStack> out = new ArrayList<>();
        // Epic also makes 3 or 4 rolls; diamond blocks and netherite scrap always come one per
        // roll.
        int rolls = 3 + RANDOM.nextInt(2);
        for (int i = 0; i < rolls; i++) {
            int roll = RANDOM.nextInt(100);
            if (roll < 25) {
                out.add(new ItemStack(Items.DIAMOND_BLOCK, 1));
            } else if (roll < 45) {
                out.add(new ItemStack(Items.NETHERITE_SCRAP, 1));
            } else if (roll < 65) {
                out.add(new ItemStack(Items.BLAZE_ROD, 3 + RANDOM.nextInt(4)));
            } else if (roll < 85) {
                out.add(new ItemStack(Items.ENDER_PEARL, 4 + RANDOM.nextInt(5)));
            } else {
                // Rolls 85..99 give one book, with one of three fixed enchantments chosen with
                // equal odds.
                ItemStack book = new ItemStack(Items.ENCHANTED_BOOK, 1);
                switch (RANDOM.nextInt(3)) {
                    case 0 -> enchant(book, level, Enchantments.MENDING, 1);
                    case 1 -> enchant(book, level, Enchantments.UNBREAKING, 3);
                    case 2 -> enchant(book, level, Enchantments.SHARPNESS, 4);
                }
                out.add(book);
            }
        }
        return out;
    }

    // ---- tier 5: Legendary ---------------------------------------------

    private static List<ItemStack> rollLegendaryLoot(ServerLevel level) {
        List<ItemStack> out = new ArrayList<>();
        // Legendary makes 4 or 5 rolls with bounds 20, 40, 55, 75; rolls 75..99 give enchanted
        // diamond gear.
        int rolls = 4 + RANDOM.nextInt(2);
        for (int i = 0; i < rolls; i++) {
            int roll = RANDOM.nextInt(100);
            if (roll < 20) {
                out.add(new ItemStack(Items.NETHERITE_INGOT, 1));
            } else if (roll < 40) {
                out.add(new ItemStack(Items.TOTEM_OF_UNDYING, 1));
            } else if (roll < 55) {
                out.add(new ItemStack(Items.SHULKER_SHELL, 2));
            } else if (roll < 75) {
                out.add(new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 1));
            } else {
                // One of four diamond pieces is chosen with equal odds, and each receives the same
                // enchantment set.
                ItemStack gear = switch (RANDOM.nextInt(4)) {
                    case 0 -> new ItemStack(Items.DIAMOND_SWORD);
                    case 1 -> new ItemStack(Items.DIAMOND_CHESTPLATE);
                    case 2 -> new ItemStack(Items.DIAMOND_HELMET);
                    default -> new ItemStack(Items.DIAMOND_BOOTS);
                };
                // The gear is enchanted before it is added to the list, so the reveal and the
                // award both see the enchanted stack.
                applyMaxEnchantments(gear, level);
                out.add(gear);
            }
        }
        return out;
    }

    // ---- tier 6: Mythic ------------------------------------------------

    private static List<ItemStack> rollMythicLoot(ServerLevel level) {
        List<ItemStack> out = new ArrayList<>();
        // Mythic makes 4 or 5 rolls; ingots come 1..2 per hit, and rolls 50..74 give one of five
        // netherite pieces.
        int rolls = 4 + RANDOM.nextInt(2);
        for (int i = 0; i < rolls; i++) {
            int roll = RANDOM.nextInt(100);
            if (roll < 20) {
                out.add(new ItemStack(Items.NETHERITE_INGOT, 1 + RANDOM.nextInt(2)));
            } else if (roll < 35) {
                out.add(new ItemStack(Items.ELYTRA, 1));
            } else if (roll < 50) {
                out.add(new ItemStack(Items.BEACON, 1));
            } else if (roll < 75) {
                ItemStack gear = switch (RANDOM.nextInt(5)) {
                    case 0 -> new ItemStack(Items.NETHERITE_SWORD);
                    case 1 -> new ItemStack(Items.NETHERITE_CHESTPLATE);
                    case 2 -> new ItemStack(Items.NETHERITE_LEGGINGS);
                    case 3 -> new ItemStack(Items.NETHERITE_HELMET);
                    default -> new ItemStack(Items.NETHERITE_BOOTS);
                };
                applyMaxEnchantments(gear, level);
                out.add(gear);
            } else {
                // Rolls 75..99 give a trident with two fixed enchantments applied in sequence.
                ItemStack trident = new ItemStack(Items.TRIDENT, 1);
                enchant(trident, level, Enchantments.LOYALTY, 3);
                enchant(trident, level, Enchantments.IMPALING, 5);
                out.add(trident);
            }
        }
        return out;
    }

    /**
     * Every piece gets mending, unbreaking and protection; the two swords also get sharpness, fire
     * aspect and looting. Each call goes through enchant, so a missing registry entry throws.
     */
    private static void applyMaxEnchantments(ItemStack gear, ServerLevel level) {
        enchant(gear, level, Enchantments.MENDING, 1);
        enchant(gear, level, Enchantments.UNBREAKING, 3);
        enchant(gear, level, Enchantments.PROTECTION, 4);
        // Identity comparison on the item; only these two sword items take the extra branch.
        if (gear.getItem() == Items.DIAMOND_SWORD || gear.getItem() == Items.NETHERITE_SWORD) {
            enchant(gear, level, Enchantments.SHARPNESS, 5);
            enchant(gear, level, Enchantments.FIRE_ASPECT, 2);
            enchant(gear, level, Enchantments.LOOTING, 3);
        }
    }

    // ---- tier 7: Chaos — truly RANDOM from the ENTIRE item registry ----
    //
    // Chaos draws from a pre-filtered pool of ALL items in
    // BuiltInRegistries.ITEM, excluding only a small blacklist of
    // technical/non-obtainable items (air, command blocks, structure blocks,
    // barrier, etc).

    /**
     * Hand-maintained blacklist of items that can never be obtained from
     * Chaos. If a new technical or debug-only item shows up, add it here.
     */
    private static boolean isExplicitlyBanned(Item item) {
        // Each check compares by identity against a single vanilla item; returns false for
        // everything not listed.
        if (item == Items.AIR)                           return true;
        if (item == Items.COMMAND_BLOCK)                 return true;
        if (item == Items.CHAIN_COMMAND_BLOCK)           return true;
        if (item == Items.REPEATING_COMMAND_BLOCK)       return true;
        if (item == Items.COMMAND_BLOCK_MINECART)        return true;
        if (item == Items.STRUCTURE_BLOCK)               return true;
        if (item == Items.STRUCTURE_VOID)                return true;
        if (item == Items.JIGSAW)                        return true;
        if (item == Items.BARRIER)                       return true;
        if (item == Items.LIGHT)                         return true;
        if (item == Items.DEBUG_STICK)                   return true;
        if (item == Items.KNOWLEDGE_BOOK)                return true;
        if (item == Items.PETRIFIED_OAK_SLAB)            return true; // can't be obtained in survival
        if (item == Items.FARMLAND)                      return true; // technically obtainable but useless drop
        return false;
    }

    /**
     * Items whose REGISTRY NAME contains one of these keywords are skipped,
     * so that technical items (e.g. "mod:test_block") are filtered out
     * automatically without having to hand-add every one.
     */
    private static final String[] BANNED_REGISTRY_SUBSTRINGS = {
            "debug",
            "dummy",
            "test",
            "technical",
            "portal",
            "spawn_egg",
            "knowledge_book",
    };

    /**
     * The checks run in order: null, the explicit ban list, the stack-size check, then
     * registry-path substrings.
     */
    private static boolean isItemAllowedForChaos(Item item) {
        if (item == null) {
            return false;
        }
        if (isExplicitlyBanned(item)) {
            return false;
        }
        // Items with a default max stack size of 0 are skipped
        if (item.getDefaultMaxStackSize() <= 0) {
            return false;
        }
        // The substring test runs on the path only and ignores the namespace; a key that cannot be
        // found gives an empty path, which matches no substring.
        Identifier key = BuiltInRegistries.ITEM.getKey(item);
        // Lowercased first so matching is not case-sensitive.
        String registryName = (key != null) ? key.getPath().toLowerCase() : "";
        // Plain substring match: any path containing spawn_egg is excluded, and a path such as
        // end_portal_frame is excluded because it contains portal.
        for (String banned : BANNED_REGISTRY_SUBSTRINGS) {
            if (registryName.contains(banned)) {
                return false;
            }
        }
        return true;
    }

    /** Cached filtered pool — built lazily on first use. */
    private static List<Item> CHAOS_ALLOWED_ITEMS = null;

    /**
     * The filtered list is built once from the item registry and reused; items registered after
     * that first call are never added.
     */
    private static List<Item> getChaosAllowedItems() {
        if (CHAOS_ALLOWED_ITEMS != null) {
            return CHAOS_ALLOWED_ITEMS;
        }
        List<Item> filtered = new ArrayList<>();
        // Iterates every registered item in registry order, so pool indexes follow that order.
        for (Item item : BuiltInRegistries.ITEM) {
            if (isItemAllowedForChaos(item)) {
                filtered.add(item);
            }
        }
        // The cached list is stored before returning, so later calls skip the registry scan.
        CHAOS_ALLOWED_ITEMS = filtered;
        return CHAOS_ALLOWED_ITEMS;
    }

    /**
     * Chaos yields at most one stack: a uniformly chosen pooled item, or nothing when the pool is
     * empty.
     */
    private static List<ItemStack> rollChaosLoot(ServerLevel level) {
        List<ItemStack> out = new ArrayList<>();
        List<Item> allowedItems = getChaosAllowedItems();
        // Returning early here avoids nextInt(0), which would throw on an empty pool.
        if (allowedItems.isEmpty()) {
            return out;
        }
        Item randomItem = allowedItems.get(RANDOM.nextInt(allowedItems.size()));
        // The count is 1 plus nextInt(min(4, max stack)): an item that stacks to 64 gets 1..4, one
        // that stacks to 1 always gets 1. The pool filter keeps the bound positive.
        out.add(new ItemStack(randomItem, 1 + RANDOM.nextInt(Math.min(4, randomItem.getDefaultMaxStackSize()))));
        return out;
    }

    /** Public accessor for the filtered Chaos pool. */
    public static List<Item> getChaosAllowedItemsPublic() {
        // Returns the cached list object itself, not a copy, and builds the pool if this is the
        // first call.
        return getChaosAllowedItems();
    }

}
