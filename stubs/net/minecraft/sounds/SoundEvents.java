// Stand-in for Minecraft's SoundEvents (stubs/, no part of the mod).
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    public static final SoundEvent BUNDLE_DROP_CONTENTS = new SoundEvent();
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent();
    public static final SoundEvent TOTEM_USE = new SoundEvent();
    public static final Holder<SoundEvent> NOTE_BLOCK_HAT = new Holder.Reference<>(null, new SoundEvent());
}
