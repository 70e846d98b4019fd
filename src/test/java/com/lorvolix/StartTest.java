/*
 * Checks start-up: the first kill and reveal run on the settings TestServer wrote to lorvolix.json
 * before starting the mod, then load on an empty folder must write the file and fall back to the
 * defaults.
 */
package com.lorvolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;

/** Job 1: runs first, on the settings that the mod's own start read from lorvolix.json. */
@Order(1)
class StartTest {

    @Test
    void startReadsTheSettingsFileAndWritesTheDefaultsWhenAbsent(@TempDir Path emptyConfigDir) {
        ServerLevel level = TestServer.level();
        ServerPlayer steve = TestServer.join(level, "Steve");
        // The file sets chance 1 and weights only Mythic, so this kill must drop a Mythic bundle.
        TestServer.kill(steve, "zombie", MobCategory.MONSTER);

        List<ItemEntity> drops = TestServer.entities(level, ItemEntity.class);
        assertEquals(1, drops.size());
        assertEquals(LootBundles.Tier.MYTHIC, LootBundles.getTier(drops.get(0).getItem()));
        assertEquals(2.5, drops.get(0).getX());

        TestServer.rightClick(steve, drops.get(0).getItem(), false);
        TestServer.tick(4);
        assertTrue(steve.chat.get(steve.chat.size() - 1).startsWith("\u25c6 "), "spinTicks 4 locks the first reward");

        // This leaves the folder and loaded settings on the defaults; TestServer.settings points
        // back and reloads before any later change.
        FabricLoader.getInstance().setConfigDir(emptyConfigDir);
        LorvoLixConfig.load();
        assertTrue(Files.exists(emptyConfigDir.resolve("lorvolix.json")));
        assertEquals(0.10, LorvoLixConfig.get().standardDropChance);
        assertEquals(120, LorvoLixConfig.get().spinTicks);
        assertEquals(LootBundles.Tier.LEGENDARY, LorvoLixConfig.get().announceTier());
    }
}
