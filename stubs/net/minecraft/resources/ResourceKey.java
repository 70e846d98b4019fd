// Stand-in for Minecraft's ResourceKey (stubs/, no part of the mod): the key of a registry or of one of its entries.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
}
