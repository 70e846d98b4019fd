// Stand-in for Minecraft's Holder (stubs/, no part of the mod): a registry entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    /** An entry that a registry holds under its key. */
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
    }
}
