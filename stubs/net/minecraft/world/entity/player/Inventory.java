// Stand-in for Minecraft's player Inventory (stubs/, no part of the mod): 36 slots, one stack in each, one of them selected.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public final class Inventory {
    public static final int SIZE = 36;
    public final ItemStack[] items = new ItemStack[SIZE];
    public int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getSelected() {
        return items[selected];
    }

    /** Moves {@code stack} into the first empty slot; false, with the stack left as it was, when every slot is taken. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < SIZE; i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copy();
                stack.shrink(stack.getCount());
                return true;
            }
        }
        return false;
    }
}
