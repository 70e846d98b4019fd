// Stand-in for Minecraft's Enchantment (stubs/, no part of the mod): an entry of the server's enchantment registry.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
