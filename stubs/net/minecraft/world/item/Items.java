// Stand-in for Minecraft's Items (stubs/, no part of the mod): the items the mod names, each registered in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air");
    public static final Item DIRT = register("dirt");
    public static final Item FARMLAND = register("farmland");
    public static final Item OAK_LOG = register("oak_log");
    public static final Item SPRUCE_LOG = register("spruce_log");
    public static final Item BIRCH_LOG = register("birch_log");
    public static final Item PETRIFIED_OAK_SLAB = register("petrified_oak_slab");
    public static final Item COAL = register("coal");
    public static final Item IRON_NUGGET = register("iron_nugget");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item COOKED_BEEF = register("cooked_beef");
    public static final Item TORCH = register("torch");
    public static final Item REDSTONE = register("redstone");
    public static final Item LAPIS_LAZULI = register("lapis_lazuli");
    public static final Item GUNPOWDER = register("gunpowder");
    public static final Item DIAMOND = register("diamond");
    public static final Item EMERALD = register("emerald");
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle");
    public static final Item GOLDEN_APPLE = register("golden_apple");
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple");
    public static final Item SLIME_BLOCK = register("slime_block");
    public static final Item DIAMOND_BLOCK = register("diamond_block");
    public static final Item NETHERITE_SCRAP = register("netherite_scrap");
    public static final Item NETHERITE_INGOT = register("netherite_ingot");
    public static final Item BLAZE_ROD = register("blaze_rod");
    public static final Item ENDER_PEARL = register("ender_pearl", 16);
    public static final Item ENCHANTED_BOOK = register("enchanted_book", 1);
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", 1);
    public static final Item SHULKER_SHELL = register("shulker_shell");
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1);
    public static final Item DIAMOND_HELMET = register("diamond_helmet", 1);
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", 1);
    public static final Item DIAMOND_BOOTS = register("diamond_boots", 1);
    public static final Item NETHERITE_SWORD = register("netherite_sword", 1);
    public static final Item NETHERITE_HELMET = register("netherite_helmet", 1);
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", 1);
    public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", 1);
    public static final Item NETHERITE_BOOTS = register("netherite_boots", 1);
    public static final Item ELYTRA = register("elytra", 1);
    public static final Item BEACON = register("beacon");
    public static final Item TRIDENT = register("trident", 1);
    public static final Item FIREWORK_ROCKET = register("firework_rocket");
    public static final Item BUNDLE = register("bundle", 1);
    public static final Item COMMAND_BLOCK = register("command_block");
    public static final Item CHAIN_COMMAND_BLOCK = register("chain_command_block");
    public static final Item REPEATING_COMMAND_BLOCK = register("repeating_command_block");
    public static final Item COMMAND_BLOCK_MINECART = register("command_block_minecart", 1);
    public static final Item STRUCTURE_BLOCK = register("structure_block");
    public static final Item STRUCTURE_VOID = register("structure_void");
    public static final Item JIGSAW = register("jigsaw");
    public static final Item BARRIER = register("barrier");
    public static final Item LIGHT = register("light");
    public static final Item DEBUG_STICK = register("debug_stick", 1);
    public static final Item KNOWLEDGE_BOOK = register("knowledge_book", 1);
    /**
     * Minecraft has one item field per dyed bundle, such as GREEN_BUNDLE, and one for each of its
     * sixteen dyes. This stub builds bundles only for the six colours of its DyeColor and reaches
     * them through pick.
     */
    public static final Dyed DYED_BUNDLE = new Dyed("bundle");

    /** Loads this class, and with it every item into the registry. */
    public static void bootstrap() {
    }

    /**
     * Every item here is a plain Item that differs only in its stack size. In Minecraft, items
     * such as swords, armour or the ender pearl have their own classes and behaviour.
     */
    private static Item register(String name) {
        return register(name, 64);
    }

    private static Item register(String name, int maxStackSize) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), new Item(maxStackSize));
    }

    /** One item for each dye colour, such as green_bundle. */
    public static final class Dyed {
        private final Map<DyeColor, Item> items = new EnumMap<>(DyeColor.class);

        private Dyed(String name) {
            for (DyeColor color : DyeColor.values()) {
                items.put(color, register(color.name().toLowerCase() + "_" + name, 1));
            }
        }

        public Item pick(DyeColor color) {
            return items.get(color);
        }
    }
}
