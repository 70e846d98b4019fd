// Stand-in for Minecraft's Enchantments (stubs/, no part of the mod): the keys of the enchantments the mod names.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    /** Every key below; the server registers an enchantment for each. */
    public static final List<ResourceKey<Enchantment>> ALL = new ArrayList<>();
    public static final ResourceKey<Enchantment> MENDING = key("mending");
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking");
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> PROTECTION = key("protection");
    public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect");
    public static final ResourceKey<Enchantment> LOOTING = key("looting");
    public static final ResourceKey<Enchantment> LOYALTY = key("loyalty");
    public static final ResourceKey<Enchantment> IMPALING = key("impaling");

    /**
     * Unlike in Minecraft, each key also joins ALL; keep ALL declared first.
     */
    private static ResourceKey<Enchantment> key(String name) {
        ResourceKey<Enchantment> key = new ResourceKey<>(Identifier.withDefaultNamespace(name));
        ALL.add(key);
        return key;
    }
}
