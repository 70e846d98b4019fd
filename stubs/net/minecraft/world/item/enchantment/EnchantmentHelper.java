// Stand-in for Minecraft's EnchantmentHelper (stubs/, no part of the mod).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class EnchantmentHelper {
    /** The level of {@code enchantment} on what a player holds in the main hand (only players hold items here). */
    public static int getEnchantmentLevel(Holder<Enchantment> enchantment, LivingEntity entity) {
        if (!(entity instanceof Player player)) return 0;
        return player.getItemInHand(InteractionHand.MAIN_HAND).getEnchantments().getOrDefault(enchantment, 0);
    }
}
