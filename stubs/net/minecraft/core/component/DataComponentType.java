// Stand-in for Minecraft's DataComponentType (stubs/, no part of the mod): the key of one item stack component.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
