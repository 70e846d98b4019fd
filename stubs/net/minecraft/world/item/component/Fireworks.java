// Stand-in for Minecraft's Fireworks (stubs/, no part of the mod): a rocket's flight and explosions.
package net.minecraft.world.item.component;

import java.util.List;

public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {
}
