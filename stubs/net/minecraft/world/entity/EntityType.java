// Stand-in for Minecraft's EntityType (stubs/, no part of the mod): a kind of entity, such as zombie, and its category.
package net.minecraft.world.entity;

public record EntityType<T extends Entity>(String name, MobCategory category) {
    public MobCategory getCategory() {
        return category;
    }
}
