/*
 * Rewards players who kill hostile mobs with loot bundles. It keeps a per-player record, keyed by
 * UUID, of the distinct mob types killed in a row. When that record reaches the configured streak
 * length, a Chaos bundle drops at the player and the record resets. Otherwise a Looting-boosted
 * chance check, then a weighted tier roll, picks a standard bundle that spawns where the mob died.
 * Tuning lives in static fields that applyConfig overwrites, and register must run for any of this
 * to happen.
 */
package com.lorvolix;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

public class MobDropEventHandler {
    private static final Random RANDOM = new Random();

    /**
     * Insertion-ordered set of distinct types killed since the player's last reset.
     */
    private static final Map<UUID, LinkedHashSet<EntityType<?>>> PLAYER_KILL_STREAKS = new HashMap<>();
    private static int CHAOS_STREAK_REQUIRED = 4;
    private static double STANDARD_DROP_CHANCE = 0.10;
    /**
     * Relative weights in STANDARD_TIERS order; they need not sum to 100.
     */
    private static double[] TIER_DROP_WEIGHTS = {60.0, 25.0, 10.0, 3.8, 1.0, 0.2};

    public static void applyConfig() {
        LorvoLixConfig cfg = LorvoLixConfig.get();
        CHAOS_STREAK_REQUIRED = cfg.chaosStreakRequired;
        STANDARD_DROP_CHANCE = cfg.standardDropChance;
        // Index i of this array must keep matching STANDARD_TIERS[i], because
        // rollForStandardBundle pairs them by position.
        TIER_DROP_WEIGHTS = new double[]{
                cfg.commonDropPercent, cfg.uncommonDropPercent, cfg.rareDropPercent,
                cfg.epicDropPercent, cfg.legendaryDropPercent, cfg.mythicDropPercent
        };
    }

    private static final LootBundles.Tier[] STANDARD_TIERS = {
            LootBundles.Tier.COMMON, LootBundles.Tier.UNCOMMON, LootBundles.Tier.RARE,
            LootBundles.Tier.EPIC, LootBundles.Tier.LEGENDARY, LootBundles.Tier.MYTHIC
    };

    public static void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register(MobDropEventHandler::onLivingDeath);
    }

    private static void onLivingDeath(LivingEntity killedEntity, DamageSource damageSource) {
        // A kill counts if the type is in the monster category or the entity implements Enemy.
        boolean isHostile = killedEntity.getType().getCategory() == MobCategory.MONSTER
                || killedEntity instanceof Enemy;
        if (!isHostile) return;

        // Only kills whose credited entity is a player go on to a streak or a drop.
        if (!(damageSource.getEntity() instanceof Player player)) return;
        EntityType<?> killedType = killedEntity.getType();

        UUID playerUUID = player.getUUID();
        LinkedHashSet<EntityType<?>> streakSet = PLAYER_KILL_STREAKS.computeIfAbsent(playerUUID, k -> new LinkedHashSet<>());

        // A repeated type restarts the streak with that type as its only entry. For example,
        // zombie, skeleton, zombie leaves just {zombie}.
        if (streakSet.contains(killedType)) {
            streakSet.clear();
            streakSet.add(killedType);
        } else {
            streakSet.add(killedType);
        }

        // With the default of 4, the fourth distinct type triggers the Chaos bundle. This replaces
        // the standard roll for this kill, and the streak clears even if the stack was empty.
        if (streakSet.size() >= CHAOS_STREAK_REQUIRED) {
            ItemStack chaosBundle = LootBundles.createStack(LootBundles.Tier.CHAOS);
            if (chaosBundle.isEmpty()) {
                LorvoLix.LOGGER.error("Chaos bundle stack came back empty! Tier tag not applied?");
            } else {
                ItemEntity itemEntity = new ItemEntity(player.level(),
                        player.getX(), player.getY() + 0.5, player.getZ(), chaosBundle);
                player.level().addFreshEntity(itemEntity);
                LorvoLix.LOGGER.info("Chaos bundle dropped for {} at {}",
                        player.getScoreboardName(), itemEntity.blockPosition());
                player.sendOverlayMessage(
                        Component.literal("✦ CHAOS STREAK! ✦ You earned a Chaos Loot Bundle!")
                                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                );
            }
            streakSet.clear();
            return;
        }

        Holder.Reference<Enchantment> lootingHolder =
                killedEntity.level().registryAccess()
                        .lookupOrThrow(Registries.ENCHANTMENT)
                        .getOrThrow(Enchantments.LOOTING);
        int lootingLevel = EnchantmentHelper.getEnchantmentLevel(lootingHolder, player);
        // Each Looting level adds a random 1–2%. For example, Looting III with the default 0.10
        // gives a chance between 0.13 and 0.16.
        double dropChance = STANDARD_DROP_CHANCE + (lootingLevel * (0.01 + RANDOM.nextDouble() * 0.01));

        if (RANDOM.nextDouble() >= dropChance) return;

        ItemStack selectedBundle = rollForStandardBundle();
        if (selectedBundle == null || selectedBundle.isEmpty()) return;

        spawnItemAt(killedEntity, selectedBundle);
        LootBundles.announceBundleDrop(player, LootBundles.getTier(selectedBundle));
    }

    /**
     * Centers the drop on the block the entity occupied rather than at its exact position.
     */
    private static void spawnItemAt(Entity entity, ItemStack stack) {
        ItemEntity itemEntity = new ItemEntity(entity.level(),
                entity.blockPosition().getX() + 0.5,
                entity.blockPosition().getY() + 0.5,
                entity.blockPosition().getZ() + 0.5,
                stack);
        entity.level().addFreshEntity(itemEntity);
    }

    /**
     * Negative weights count as zero. If every weight is zero, it returns null and the caller
     * skips the drop.
     */
    private static ItemStack rollForStandardBundle() {
        double total = 0.0;
        for (double weight : TIER_DROP_WEIGHTS) {
            total += Math.max(0.0, weight);
        }
        if (total <= 0.0) return null;

        // With the default weights the total is 100. A roll of 87 goes 87−60=27, then 27−25=2,
        // then 2−10<0, which selects RARE.
        double roll = RANDOM.nextDouble() * total;
        for (int i = 0; i < STANDARD_TIERS.length; i++) {
            roll -= Math.max(0.0, TIER_DROP_WEIGHTS[i]);
            if (roll < 0.0) return LootBundles.createStack(STANDARD_TIERS[i]);
        }
        // Reached only if floating-point rounding leaves the roll at or above zero after the last
        // weight is subtracted.
        return LootBundles.createStack(STANDARD_TIERS[STANDARD_TIERS.length - 1]);
    }
}
