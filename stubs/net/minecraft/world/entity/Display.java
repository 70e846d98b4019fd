// Stand-in for Minecraft's display entities (stubs/, no part of the mod): nothing is rendered here.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void setBillboardConstraints(BillboardConstraints constraints) {
    }

    public void setTransformation(Transformation transformation) {
    }

    public enum BillboardConstraints {
        CENTER
    }

    /** An item floating in the world, shown to players. */
    public static class ItemDisplay extends Display {
        public ItemDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        /**
         * The stack is dropped here; Minecraft keeps and syncs it.
         */
        public void setItemStack(ItemStack stack) {
        }
    }
}
