/*
 * Hosts every test on one server: its static start writes a lorvolix.json with short timings and
 * only Mythic drops at chance 1, registers two othermod items, points the loader at that folder
 * and runs each main entrypoint once. The helpers make levels and players, kill mobs, right-click,
 * tick the server and read back entities and inventories.
 */
package com.lorvolix;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The host of the tests: one server, the mod started on it once, as Fabric starts it. */
final class TestServer {

    /**
     * Every level from level belongs to this server and join adds players to its list, so all
     * tests share one player list.
     */
    static final MinecraftServer SERVER = new MinecraftServer();
    static final Path CONFIG_DIR;
    /** Items of another mod that Chaos must never give. */
    static final Item TEST_BLOCK = new Item(64);
    static final Item UNSTACKABLE = new Item(0);

    static {
        try {
            // A fresh temporary folder, so no real config folder is ever read or written.
            CONFIG_DIR = Files.createTempDirectory("lorvolix-config");
            // Chance 1 with only Mythic weighted makes each counted kill drop a Mythic bundle, and
            // timings of 4, 2 and 2 ticks keep reveals short; fields left out keep their declared
            // defaults, as Gson builds the object through its no-argument constructor.
            Files.writeString(CONFIG_DIR.resolve(LorvoLixConfig.FILE_NAME), "{\"standardDropChance\": 1.0,"
                    + " \"commonDropPercent\": 0, \"uncommonDropPercent\": 0, \"rareDropPercent\": 0,"
                    + " \"epicDropPercent\": 0, \"legendaryDropPercent\": 0, \"mythicDropPercent\": 1,"
                    + " \"spinTicks\": 4, \"celebrateTicks\": 2, \"landingTicks\": 2}");
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception, so the IOException is
            // wrapped.
            throw new UncheckedIOException(e);
        }
        BuiltInRegistries.ITEM.register(new Identifier("othermod", "test_block"), TEST_BLOCK);
        BuiltInRegistries.ITEM.register(new Identifier("othermod", "ghost"), UNSTACKABLE);
        // Must come before the entrypoints run, so load in onInitialize reads this file instead of
        // "config" in the working folder.
        FabricLoader.getInstance().setConfigDir(CONFIG_DIR);
        // getEntrypoints makes one instance of each class listed under "main" in every
        // fabric.mod.json on the class path; running them here, once per JVM, registers the mod's
        // listeners once.
        for (ModInitializer mod : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class)) {
            mod.onInitialize();
        }
    }

    private TestServer() {
    }

    /** The settings of the test's lorvolix.json, changed by {@code change}, pushed as the mod pushes them. */
    static void settings(Consumer<LorvoLixConfig> change) {
        // StartTest moves the folder, so it is pointed back before each reload.
        FabricLoader.getInstance().setConfigDir(CONFIG_DIR);
        // Reloading first makes each call start from the file, dropping any earlier test's
        // changes.
        LorvoLixConfig.load();
        change.accept(LorvoLixConfig.get());
        // The changed settings are pushed with the same calls, in the same order, as onInitialize.
        MobDropEventHandler.applyConfig();
        SlotMachineOpener.applyConfig();
    }

    static ServerLevel level() {
        return new ServerLevel(SERVER);
    }

    static ServerPlayer join(ServerLevel level, String name) {
        ServerPlayer player = new ServerPlayer(level, name);
        // The middle of the block, which is where the Chaos test expects its drop, half a block
        // higher.
        player.setPos(0.5, 64, 0.5);
        SERVER.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** {@code killer} kills a mob of that type at x=2.3, y=64, z=5.7. */
    static void kill(ServerPlayer killer, String type, MobCategory category) {
        LivingEntity mob = new LivingEntity(new EntityType<>(type, category), killer.level());
        mob.setPos(2.3, 64, 5.7);
        // A damage source carrying the killer makes this a player's kill.
        mob.die(new DamageSource(killer));
    }

    /** The player holds {@code stack} in the main hand and right-clicks, sneaking or not. */
    static InteractionResult rightClick(ServerPlayer player, ItemStack stack, boolean sneaking) {
        player.getInventory().items[player.getInventory().selected] = stack;
        player.setShiftKeyDown(sneaking);
        return player.useItem(InteractionHand.MAIN_HAND);
    }

    static void tick(int count) {
        for (int i = 0; i < count; i++) SERVER.tick();
    }

    static <T extends Entity> List<T> entities(ServerLevel level, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Entity entity : level.getEntities()) {
            if (type.isInstance(entity)) found.add(type.cast(entity));
        }
        return found;
    }

    static List<ItemStack> ground(ServerLevel level) {
        return entities(level, ItemEntity.class).stream().map(ItemEntity::getItem).toList();
    }

    static List<ItemStack> inventory(ServerPlayer player) {
        // List.of rejects null elements, so every slot must hold a stack, if only an empty one.
        return List.of(player.getInventory().items).stream().filter(stack -> !stack.isEmpty()).toList();
    }
}
