// Stand-in for Minecraft's Item (stubs/, no part of the mod): a kind of item; its name is its key in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

public class Item {
    private final int maxStackSize;

    public Item(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }
}
