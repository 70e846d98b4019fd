/*
 * Checks what a player's kill of a mob leads to: a bundle of the weighted tier at the mob's block,
 * the cases that drop nothing, the server-wide announcement of high tiers, and the Chaos streak.
 * Each test first sets its settings through TestServer.settings, which starts from TestServer's
 * lorvolix.json, where the drop chance is 1.
 */
package com.lorvolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/** Jobs 2 to 4: bundle drops, their announcement and the chaos streak. */
class DropTest {

    /**
     * Only the chosen tier can roll: its weight becomes 1 and the others 0, while uncommon and
     * epic stay at the 0 that TestServer's file loads; a null tier leaves every weight at 0.
     */
    private static void onlyWeighted(LorvoLixConfig cfg, LootBundles.Tier tier) {
        cfg.commonDropPercent = tier == LootBundles.Tier.COMMON ? 1 : 0;
        cfg.rareDropPercent = tier == LootBundles.Tier.RARE ? 1 : 0;
        cfg.legendaryDropPercent = tier == LootBundles.Tier.LEGENDARY ? 1 : 0;
        cfg.mythicDropPercent = 0;
    }

    @Test
    void hostileKillDropsABundleOfTheWeightedTierAtTheMob() {
        TestServer.settings(cfg -> onlyWeighted(cfg, LootBundles.Tier.RARE));
        ServerLevel level = TestServer.level();
        TestServer.kill(TestServer.join(level, "Steve"), "skeleton", MobCategory.MONSTER);

        List<ItemEntity> drops = TestServer.entities(level, ItemEntity.class);
        assertEquals(1, drops.size());
        assertEquals(LootBundles.Tier.RARE, LootBundles.getTier(drops.get(0).getItem()));
        // The bundle sits at the middle of the mob's block, half a block up: the mob at 2.3, 64,
        // 5.7 gives 2.5, 64.5, 5.5.
        assertEquals(List.of(2.5, 64.5, 5.5), List.of(drops.get(0).getX(), drops.get(0).getY(), drops.get(0).getZ()));
    }

    @Test
    void noDropAtZeroChanceNoWeightsForPassiveMobsOrWithoutAPlayer() {
        ServerLevel level = TestServer.level();
        ServerPlayer steve = TestServer.join(level, "Steve");
        // Four kills that must all drop nothing: chance 0, then every weight 0, then a passive cow
        // under the file's chance of 1, then a zombie whose damage source has no killer.
        TestServer.settings(cfg -> cfg.standardDropChance = 0);
        TestServer.kill(steve, "zombie", MobCategory.MONSTER);
        TestServer.settings(cfg -> onlyWeighted(cfg, null));
        TestServer.kill(steve, "zombie", MobCategory.MONSTER);
        TestServer.settings(cfg -> { });
        TestServer.kill(steve, "cow", MobCategory.CREATURE);
        new LivingEntity(new EntityType<>("zombie", MobCategory.MONSTER), level).die(new DamageSource(null));
        assertEquals(List.of(), TestServer.ground(level));
    }

    @Test
    void bigDropIsAnnouncedToEveryPlayer() {
        TestServer.settings(cfg -> onlyWeighted(cfg, LootBundles.Tier.LEGENDARY));
        ServerLevel level = TestServer.level();
        ServerPlayer steve = TestServer.join(level, "Steve");
        // Alex is in another level, so the message must reach every player on the server, not just
        // those in the killer's level.
        ServerPlayer alex = TestServer.join(TestServer.level(), "Alex");
        TestServer.kill(steve, "zombie", MobCategory.MONSTER);
        assertEquals(List.of("\u2605 [Steve] just found a Legendary Loot Bundle! \u2605"), alex.chat);
    }

    @Test
    void noAnnouncementBelowTheTierWhenSwitchedOffOrForChaos() {
        ServerLevel level = TestServer.level();
        ServerPlayer steve = TestServer.join(level, "Steve");
        ServerPlayer alex = TestServer.join(level, "Alex");
        TestServer.settings(cfg -> onlyWeighted(cfg, LootBundles.Tier.RARE));
        // Rare is below the default announceTier of Legendary, so this drop stays quiet.
        TestServer.kill(steve, "zombie", MobCategory.MONSTER);
        TestServer.settings(cfg -> {
            onlyWeighted(cfg, LootBundles.Tier.LEGENDARY);
            cfg.worldAnnounceEnabled = false;
        });
        TestServer.kill(steve, "zombie", MobCategory.MONSTER);
        TestServer.settings(cfg -> cfg.announceTier = LootBundles.Tier.COMMON);
        // Announcements are back on and announceTier is Common, yet a Chaos bundle must still be
        // refused, with false returned.
        assertFalse(LootBundles.announceBundleDrop(steve, LootBundles.Tier.CHAOS));
        // Silenced announcements do not stop drops: both kills still left a bundle.
        assertEquals(2, TestServer.ground(level).size());
        assertEquals(List.of(), alex.chat);
    }

    @Test
    void differentHostileTypesInARowEarnAChaosBundleAndARepeatStartsAgain() {
        TestServer.settings(cfg -> {
            cfg.standardDropChance = 0;
            cfg.chaosStreakRequired = 3;
        });
        ServerLevel level = TestServer.level();
        ServerPlayer steve = TestServer.join(level, "Steve");
        // Needing 3 types: zombie makes 1, skeleton 2, then zombie is already in the streak, so it
        // restarts at 1 with zombie and spider makes 2; the creeper below makes 3.
        for (String type : List.of("zombie", "skeleton", "zombie", "spider")) {
            TestServer.kill(steve, type, MobCategory.MONSTER);
        }
        assertEquals(List.of(), TestServer.ground(level), "zombie again started the streak anew");

        TestServer.kill(steve, "creeper", MobCategory.MONSTER);
        List<ItemEntity> drops = TestServer.entities(level, ItemEntity.class);
        assertEquals(1, drops.size());
        ItemStack chaos = drops.get(0).getItem();
        assertEquals(LootBundles.Tier.CHAOS, LootBundles.getTier(chaos));
        // The Chaos bundle drops at the killer, who stands at 0.5, 64, 0.5, half a block up, not
        // at the mob.
        assertEquals(List.of(0.5, 64.5, 0.5), List.of(drops.get(0).getX(), drops.get(0).getY(), drops.get(0).getZ()));
        assertTrue(steve.actionBar.contains("CHAOS STREAK!"));
    }
}
