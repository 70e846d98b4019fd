// Stand-in for Minecraft's dedicated server (stubs/, no part of the mod): its players, its registries and its tick.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final RegistryAccess registryAccess = new RegistryAccess();

    public MinecraftServer() {
        Registry<Enchantment> enchantments = new Registry<>();
        for (ResourceKey<Enchantment> key : Enchantments.ALL) {
            enchantments.register(key.location(), new Enchantment());
        }
        registryAccess.add(Registries.ENCHANTMENT, enchantments);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    /** One server tick; Fabric's END_SERVER_TICK fires at its end. */
    public void tick() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
