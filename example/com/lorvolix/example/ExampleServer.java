/*
 * Reads commands from standard input one line at a time and turns each into an action on the game
 * objects: kill makes a mob die to steve's attack and picks up what it drops, use and sneak
 * right-click the first matching Loot Bundle in steve's inventory, tick advances the server, and
 * inv lists the inventory with its lore. Setup runs in a fixed order: both players join and get
 * their positions, then every main entrypoint is initialized, so the mod's event hooks exist
 * before the first command. After each command, showChat prints only the chat lines and action-bar
 * text that are new since its last call, using the counts in chatShown and the text in
 * actionBarShown. End of input or quit disconnects steve and lists the item entities still in the
 * level.
 */
package com.lorvolix.example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lorvolix.LootBundles;
import com.lorvolix.LorvoLixConfig;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Does the host's part, and no more: starts the stand-in server of stubs/ with one level and two
 * players, loads the mod as Fabric does, then plays Steve's commands from standard input while
 * Alex watches.
 */
public final class ExampleServer {

    /**
     * A mob named in this list dies as a CREATURE, and any other name as a MONSTER: "cow" is a
     * CREATURE, while "zombie" or "creeper" is a MONSTER.
     */
    private static final List<String> PASSIVE = List.of("cow", "pig", "sheep", "chicken");
    private static final String HELP =
            "commands: kill MOB | use [TIER] | sneak [TIER] | tick N | inv | die | quit";

    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = new ServerLevel(server);
    private final ServerPlayer steve = new ServerPlayer(level, "Steve");
    private final ServerPlayer alex = new ServerPlayer(level, "Alex");
    /**
     * Number of chat lines already printed for each player; showChat prints from this index
     * onward, so each line appears once.
     */
    private final Map<ServerPlayer, Integer> chatShown = new HashMap<>();
    /**
     * Last action-bar text printed for steve; showChat prints again only when the current text
     * differs from this by equals.
     */
    private String actionBarShown = "";

    public static void main(String[] args) throws Exception {
        new ExampleServer().run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    private void run(BufferedReader input) throws Exception {
        server.getPlayerList().placeNewPlayer(steve);
        server.getPlayerList().placeNewPlayer(alex);
        alex.setPos(8, 64, 8);
        steve.setPos(0, 64, 0);
        // Creates and runs each class listed under "main" in every fabric.mod.json on the class
        // path. The mod's onInitialize loads its config and registers its death and use hooks
        // here, so a command run before this loop would reach no mod handler.
        for (ModInitializer mod : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class)) {
            mod.onInitialize();
        }
        System.out.println("Settings: " + FabricLoader.getInstance().getConfigDir().resolve(LorvoLixConfig.FILE_NAME));
        System.out.println(HELP);

        String line;
        // readLine gives null at end of input, which ends the loop the same way "quit" does and
        // still runs the logout steps below.
        while ((line = input.readLine()) != null) {
            // Trimming first stops leading spaces from producing an empty first word. A blank line
            // still splits to a single "", which falls to the default case and prints the help.
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("quit")) break;
            System.out.println("> " + line.trim());
            switch (words[0]) {
                // Missing arguments fall back to defaults. kill with no name kills a zombie, and
                // use or sneak with no tier takes a bundle of any tier. tick takes a count only
                // when the argument is all digits: "tick 20" runs twenty ticks, while "tick" or
                // "tick x" runs one.
                case "kill" -> kill(words.length > 1 ? words[1] : "zombie");
                case "use", "sneak" -> use(words[0].equals("sneak"), words.length > 1 ? words[1] : null);
                case "tick" -> tick(words.length > 1 && words[1].matches("\\d+") ? Integer.parseInt(words[1]) : 1);
                case "inv" -> inventory();
                // The DamageSource has no attacker, so the death handlers see steve die without a
                // killer.
                case "die" -> steve.die(new DamageSource(null));
                default -> System.out.println(HELP);
            }
            // Runs after every command, so chat sent during the command is printed right under the
            // command's echo.
            showChat();
        }
        // Any chat or action-bar text caused by the disconnect is printed by the showChat call
        // that follows.
        steve.connection.onDisconnect();
        showChat();
        System.out.println("Steve logged out. On the ground:");
        for (Entity entity : level.getEntities()) {
            if (entity instanceof ItemEntity item) System.out.println("  " + describe(item.getItem()));
        }
    }

    // ---- commands ------------------------------------------------------

    private void kill(String name) {
        MobCategory category = PASSIVE.contains(name) ? MobCategory.CREATURE : MobCategory.MONSTER;
        LivingEntity mob = new LivingEntity(new EntityType<>(name, category), level);
        // The mob is placed two blocks along x from steve, so its drops spawn near him.
        mob.setPos(steve.getX() + 2, steve.getY(), steve.getZ());
        // Because steve is the attacker in the DamageSource, the AFTER_DEATH handlers see this as
        // a player kill.
        mob.die(new DamageSource(steve));
        // Walks a snapshot of every entity in the level, not only this mob's drops. Any item
        // entity still present from earlier is reported and offered to the inventory again.
        for (Entity entity : new ArrayList<>(level.getEntities())) {
            if (entity instanceof ItemEntity item) {
                System.out.println("Dropped at " + item.blockPosition() + ": " + describe(item.getItem()));
                // Inventory.add moves the whole stack into the first empty slot, and only then is
                // the item entity discarded. With all 36 slots full, the item stays on the ground.
                if (steve.getInventory().add(item.getItem())) item.discard();
            }
        }
    }

    private void use(boolean sneaking, String tier) {
        Inventory inventory = steve.getInventory();
        // Scans slots 0 to 35 in order and stops at the first non-empty stack that is a Loot
        // Bundle. When a tier was given, the bundle's id must also match it, ignoring case.
        for (int slot = 0; slot < Inventory.SIZE; slot++) {
            LootBundles.Tier found = LootBundles.getTier(inventory.items[slot]);
            if (!inventory.items[slot].isEmpty() && found != null && (tier == null || found.id.equalsIgnoreCase(tier))) {
                // The main hand holds the selected slot, so selecting this slot is what makes
                // useItem click this bundle.
                inventory.selected = slot;
                // Crouching is set only for this one click and cleared right after it, so later
                // clicks are not treated as sneaking.
                steve.setShiftKeyDown(sneaking);
                System.out.println("Right-click on " + describe(inventory.items[slot]) + ": "
                        + steve.useItem(InteractionHand.MAIN_HAND));
                steve.setShiftKeyDown(false);
                return;
            }
        }
        System.out.println("Steve has no " + (tier == null ? "" : tier + " ") + "Loot Bundle");
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            // Each tick is followed by showChat, so messages from a multi-tick run print in the
            // order of the ticks that produced them.
            server.tick();
            showChat();
        }
    }

    private void inventory() {
        for (ItemStack stack : steve.getInventory().items) {
            if (stack.isEmpty()) continue;
            System.out.println("  " + describe(stack));
            // Lore lines are printed indented under their stack; a stack without a LORE component
            // prints only its description line.
            ItemLore lore = stack.get(DataComponents.LORE);
            if (lore != null) {
                for (Component lineOfLore : lore.lines()) System.out.println("      " + lineOfLore.getString());
            }
        }
    }

    // ---- output --------------------------------------------------------

    private static String describe(ItemStack stack) {
        // Builds the item name, then " x" and the count, then one "[path level]" for each
        // enchantment, for example "Diamond Sword x1 [sharpness 5]".
        StringBuilder out = new StringBuilder(stack.getHoverName().getString() + " x" + stack.getCount());
        for (Map.Entry<Holder<Enchantment>, Integer> enchantment : stack.getEnchantments().entrySet()) {
            // Assumes each holder is a Holder.Reference, which is what Registry.getOrThrow
            // returns. Any other kind of Holder would throw a ClassCastException here.
            Holder.Reference<Enchantment> reference = (Holder.Reference<Enchantment>) enchantment.getKey();
            out.append(" [").append(reference.key().location().getPath()).append(' ')
                    .append(enchantment.getValue()).append(']');
        }
        return out.toString();
    }

    /** Prints the chat lines that arrived since the last call, and the action bar when it changed. */
    private void showChat() {
        for (ServerPlayer player : List.of(steve, alex)) {
            int shown = chatShown.getOrDefault(player, 0);
            for (String message : player.chat.subList(shown, player.chat.size())) {
                System.out.println("[" + player.getScoreboardName() + "] " + message);
            }
            chatShown.put(player, player.chat.size());
        }
        // Only steve's action bar is tracked; alex's is never printed.
        if (!steve.actionBar.equals(actionBarShown)) {
            actionBarShown = steve.actionBar;
            System.out.println("[Steve action bar] " + actionBarShown);
        }
    }
}
