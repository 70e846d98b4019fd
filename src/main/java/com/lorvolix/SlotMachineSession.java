/*
 * Runs one player's animated loot reveal, shown one held reward stack at a time. For each reward,
 * item-display entities orbit the player while slowing down, the display holding the won stack is
 * steered to stop in front of the player's gaze, it is locked and celebrated, and then the next
 * reward starts. The caller invokes start once, then tick every server tick; tick drives the spin,
 * landing, lock and advance through per-reward counters. finish and awardOnceAlive share the
 * claimed flag so the held loot is awarded only once. LANDING_TICKS is static, so applyConfig
 * changes it for every session, including running ones.
 */
package com.lorvolix;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import com.mojang.math.Transformation;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Display.ItemDisplay;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

final class SlotMachineSession {
   private static final Random RANDOM = new Random();
   private static final int DECOY_COUNT = 8;
   private static final double ORBIT_START_RADIUS = 2.5;
   private static final double ORBIT_END_RADIUS = 1.6;
   private static final double ORBIT_HEIGHT = 2.0;
   /**
    * The new value applies to all sessions, because the landing window check reads the static
    * LANDING_TICKS on every tick.
    */
   static void applyConfig(int landingTicks) {
      LANDING_TICKS = landingTicks;
   }
   private final UUID playerId;
   private final LootBundles.Tier tier;
   private final List<ItemStack> heldLoot;
   private final List<Item> pool;
   /**
    * rewardIndex selects the current stack in heldLoot; tickInReward counts ticks since that
    * reward began and is reset to zero by nextReward.
    */
   private int rewardIndex = 0;
   private int tickInReward = 0;
   private double orbitAngle = 0.0;
   private int nextSoundTick = 0;
   /**
    * claimed makes tick stop and awardOnceAlive do nothing, so the loot is awarded once.
    */
   private boolean claimed = false;
   private boolean finished = false;
   private boolean landActive = false;
   /**
    * The landing fields are captured once, on the first tick of the landing window, and then stay
    * fixed while the Hermite curve runs.
    */
   private double landFrom = 0.0;
   private double landTo = 0.0;
   private double landTravel = 0.0;
   private double landV0 = 0.0;
   private double landRadius = ORBIT_END_RADIUS;
   private double landHeight = ORBIT_HEIGHT;
   private static final double SHOWCASE_RADIUS = 1.2;
   private static final double SHOWCASE_HEIGHT = 1.2;
   private static final float DECOY_SCALE = 0.5F;
   private final List<ItemDisplay> decoys = new ArrayList<>();
   /**
    * winnerDecoy is the ring member carrying the won stack; lockReward moves that same entity into
    * winnerDisplay and takes it out of the ring.
    */
   private ItemDisplay winnerDecoy = null;
   private ItemDisplay winnerDisplay = null;

   private static int LANDING_TICKS = 24;

   SlotMachineSession(ServerPlayer player, LootBundles.Tier tier, List<ItemStack> held) {
      this.playerId = player.getUUID();
      this.tier = tier;
      this.heldLoot = held;
      // The pool is copied into a new list, so adding the fallback item does not alter the tier's
      // list. The fallback keeps pool.size() above zero, which RANDOM.nextInt needs.
      this.pool = new ArrayList<>(LootBundles.getTierPreviewPool(tier));
      if (this.pool.isEmpty()) {
         this.pool.add(Items.DIRT);
      }
   }

   UUID playerId() {
      return this.playerId;
   }

   List<ItemStack> heldLoot() {
      return this.heldLoot;
   }

   boolean claimed() {
      return this.claimed;
   }

   void markClaimed() {
      this.claimed = true;
   }

   void start(ServerPlayer player) {
      this.spawnDecoys(player);
      player.sendSystemMessage(Component.literal("\u2605 Opening " + this.tier.name + "... good luck! \u2605").withStyle(this.tier.color));
   }

   void tick(ServerPlayer player) {
      if (this.finished || this.claimed) return;
      if (!(player.level() instanceof ServerLevel serverLevel)) return;

      // With no held loot, or after the last reward, the session finishes straight away.
      if (this.rewardIndex >= this.heldLoot.size()) {
         this.finish(player);
         return;
      }

      this.tickInReward++;
      double progress = Math.min(1.0D, this.tickInReward / (double)SlotMachineOpener.SPIN_TICKS);
      // The spin eases out quadratically, so at progress 0.5 eased is 0.75 and the radius is 2.5 -
      // 0.9 * 0.75 = 1.825.
      double eased = 1.0D - (1.0D - progress) * (1.0D - progress);
      double orbitRadius = ORBIT_START_RADIUS + (ORBIT_END_RADIUS - ORBIT_START_RADIUS) * eased;
      double orbitHeight = ORBIT_HEIGHT;
      int ticksLeft = SlotMachineOpener.SPIN_TICKS - this.tickInReward;

      // The landing window covers the last LANDING_TICKS ticks before SPIN_TICKS. At ticksLeft 0
      // this check fails, so the normal spin step runs, and the snap below corrects it.
      if (ticksLeft <= LANDING_TICKS && ticksLeft > 0) {
         if (!this.landActive && this.winnerDecoy != null && !this.winnerDecoy.isRemoved()) {
            Vec3 look = player.getLookAngle();
            // The target is the look direction's yaw in the x-z plane, using the same cos-to-x and
            // sin-to-z mapping as positionDecoys, so a display at this angle sits in front of the
            // player.
            double targetFront = Math.atan2(look.z, look.x);

            int winnerSlot = this.decoys.indexOf(this.winnerDecoy);
            if (winnerSlot >= 0 && winnerSlot < this.decoys.size()) {
               // spawnDecoys adds the winner last, so with 8 displays it sits in slot 7, which is
               // seven eighths of a turn ahead of orbitAngle.
               double winnerAngle = this.orbitAngle + (2.0D * Math.PI * winnerSlot / this.decoys.size());

               this.landFrom = this.orbitAngle;
               // diff is made strictly positive so the ring only keeps turning forward.
               double diff = wrapAngle(targetFront - winnerAngle);
               while (diff <= 0.0D) {
                  diff += 2.0D * Math.PI;
               }
               double speedStart = 0.55D - 0.50D * eased;
               this.landV0 = speedStart;
               // With eased 0.9 and 24 landing ticks, speedStart is 0.1 and 0.1 * 24 * 0.5 = 1.2,
               // so the floor of pi/2 (about 1.571) applies, and any shorter diff gets another
               // full turn.
               double minTravel = Math.max(speedStart * LANDING_TICKS * 0.5D, Math.PI / 2.0D);
               while (diff < minTravel) {
                  diff += 2.0D * Math.PI;
               }
               this.landTo = this.landFrom + diff;
               this.landTravel = diff;

               this.landRadius = orbitRadius;
               this.landHeight = orbitHeight;
               this.landActive = true;
            }
         }

         if (this.landActive) {
            // u is 0 on the first landing tick, when ticksLeft equals LANDING_TICKS, and reaches 1
            // - 1/LANDING_TICKS on the last tick inside the window.
            double u = 1.0D - (ticksLeft / (double)LANDING_TICKS);
            double startAngle = this.landFrom;
            double endAngle = this.landTo;
            // Multiplying by LANDING_TICKS turns a per-tick speed into a slope per unit of u,
            // because u advances 1/LANDING_TICKS each tick.
            double startSlope = this.landV0 * LANDING_TICKS;

            // Cubic Hermite curve: starts at the current spin speed and comes to rest on the landing angle
            double h00 = 2.0D * u * u * u - 3.0D * u * u + 1.0D;
            double h10 = u * u * u - 2.0D * u * u + u;
            double h01 = -2.0D * u * u * u + 3.0D * u * u;

            // There is no end-tangent term, so the final slope is zero. Because diff is at least
            // half of landV0 * LANDING_TICKS, startSlope is at most twice landTravel, which keeps
            // the curve rising and never carries it past landTo.
            this.orbitAngle = h00 * startAngle + h10 * startSlope + h01 * endAngle;

            // frac is the share of the landing turn already travelled, which pulls the ring from
            // its spin radius and height toward the showcase radius and height of 1.2.
            double frac = (this.landTravel != 0.0D) ? (this.orbitAngle - this.landFrom) / this.landTravel : 1.0D;
            orbitRadius = this.landRadius + (SHOWCASE_RADIUS - this.landRadius) * frac;
            orbitHeight = this.landHeight + (SHOWCASE_HEIGHT - this.landHeight) * frac;
         } else {
            double orbitSpeed = 0.55D - 0.50D * eased;
            this.orbitAngle += orbitSpeed;
         }
      } else {
         double orbitSpeed = 0.55D - 0.50D * eased;
         this.orbitAngle += orbitSpeed;
      }

      // This snap cancels the extra spin step taken at ticksLeft 0, so the winner ends exactly on
      // landTo.
      if (this.tickInReward == SlotMachineOpener.SPIN_TICKS && this.landActive) {
         this.orbitAngle = this.landTo;
      }

      this.positionDecoys(player, orbitRadius, orbitHeight, progress);

      // As eased goes from 0 to 1, the gap between clicks grows from 3 to 12 ticks and the pitch
      // rises from 0.7 to 1.6.
      if (this.tickInReward >= this.nextSoundTick) {
         float pitch = 0.7F + (float)eased * 0.9F;
         serverLevel.playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_HAT.value(), SoundSource.PLAYERS, 0.6F, pitch);
         this.nextSoundTick = this.tickInReward + (int)(3.0D + eased * 9.0D);
      }

      // During the spin and the celebration the result is hidden behind the question marks.
      player.sendOverlayMessage(Component.literal("\u2605 " + this.tier.name + " \u2605").withStyle(this.tier.color)
         .append(Component.literal("  (Reward " + (this.rewardIndex + 1) + "/" + this.heldLoot.size() + ")  ").withStyle(ChatFormatting.GRAY))
         .append(Component.literal("????").withStyle(ChatFormatting.WHITE)));

      // After the lock, progress stays at 1, so the remaining decoys drift on at 0.05 radians a
      // tick until CELEBRATE_TICKS more ticks have passed.
      if (this.tickInReward == SlotMachineOpener.SPIN_TICKS) {
         this.lockReward(player, serverLevel);
      } else if (this.tickInReward >= SlotMachineOpener.SPIN_TICKS + SlotMachineOpener.CELEBRATE_TICKS) {
         nextReward(player, serverLevel);
      }
   }

   /**
    * Any input is reduced by whole turns into the range from -pi to pi; for example, 4 becomes
    * about -2.283.
    */
   static double wrapAngle(double angle) {
      while (angle > Math.PI) angle -= 2.0D * Math.PI;
      while (angle < -Math.PI) angle += 2.0D * Math.PI;
      return angle;
   }

   /**
    * Replaces the display's transformation with a uniform half-size scale, no translation and
    * identity rotations.
    */
   static void applyDecoyScale(ItemDisplay display) {
      Transformation t = new Transformation(new Vector3f(0.0F, 0.0F, 0.0F), new Quaternionf(), new Vector3f(DECOY_SCALE, DECOY_SCALE, DECOY_SCALE), new Quaternionf());
      display.setTransformation(t);
   }

   void lockReward(ServerPlayer player, ServerLevel level) {
      ItemStack won = this.heldLoot.get(this.rewardIndex);

      ItemDisplay stopped = (this.winnerDecoy != null && !this.winnerDecoy.isRemoved())
         ? this.winnerDecoy : null;

      Vec3 look = player.getLookAngle();
      // The look vector is not flattened, so the horizontal distance is 1.2 times the cosine of
      // the pitch, and looking up or down brings the showcase closer.
      Vec3 dropPos = player.position().add(look.x * SHOWCASE_RADIUS, SHOWCASE_HEIGHT, look.z * SHOWCASE_RADIUS);

      if (stopped != null) {
         stopped.setPos(dropPos.x, dropPos.y, dropPos.z);
         stopped.setGlowingTag(true);
      }
      if (this.winnerDisplay != null) {
         this.winnerDisplay.discard();
         this.winnerDisplay = null;
      }
      this.winnerDisplay = stopped;
      // Removing the winner from the ring stops positionDecoys from moving it and re-spaces the
      // other displays. If no winner was found, nothing is removed, because the ring holds no null
      // entries.
      this.decoys.remove(stopped);

      boolean big = this.tier == LootBundles.Tier.LEGENDARY || this.tier == LootBundles.Tier.MYTHIC;

      playLockSound(player, level);
      level.sendParticles(tierParticle(), dropPos.x, dropPos.y, dropPos.z,
         big ? 40 : 20, 0.4, 0.4, 0.4, 0.05);

      // A count suffix such as " x3" is added only for stacks of more than one.
      player.sendSystemMessage(Component.literal("\u25c6 " + won.getHoverName().getString() + (won.getCount() > 1 ? " x" + won.getCount() : "") + " \u25c6").withStyle(this.tier.color));
   }

   private static void launchFirework(ServerLevel level, Vec3 pos, int color) {
      ItemStack rocket = new ItemStack(Items.FIREWORK_ROCKET);
      // The rocket has flight duration 1 and a single burst in the tier colour, with no fade
      // colours, no trail and twinkle on.
      rocket.set(DataComponents.FIREWORKS, new Fireworks(
         1,
         List.of(new FireworkExplosion(
            FireworkExplosion.Shape.BURST,
            IntArrayList.of(color),
            IntArrayList.of(),
            false,
            true
         ))
      ));
      FireworkRocketEntity fw = new FireworkRocketEntity(
         level, pos.x, pos.y + 0.3, pos.z, rocket);
      level.addFreshEntity(fw);
   }

   int tierGlowColor() {
      // These are 24-bit RGB values, used for the jackpot firework.
      return switch (this.tier) {
         case COMMON -> 0xFFFFFF;
         case UNCOMMON -> 0x55FF55;
         case RARE -> 0x5555FF;
         case EPIC -> 0xAA00AA;
         case LEGENDARY -> 0xFFAA00;
         case MYTHIC -> 0xFF5555;
         case CHAOS -> 0x555555;
      };
   }

   private void playLockSound(ServerPlayer player, ServerLevel level) {
      boolean big = this.tier == LootBundles.Tier.LEGENDARY || this.tier == LootBundles.Tier.MYTHIC;
      level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.8F, big ? 0.7F : 1.0F);
      if (big) {
         level.playSound(null, player.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 0.5F, 1.2F);
      }
   }

   void nextReward(ServerPlayer player, ServerLevel level) {
      // Clears the per-reward counters and the landing plan, and removes the showcased winner at
      // the end of its celebration before the next ring is built.
      this.rewardIndex++;
      this.tickInReward = 0;
      this.nextSoundTick = 0;
      this.landActive = false;
      if (this.winnerDisplay != null) {
         this.winnerDisplay.discard();
         this.winnerDisplay = null;
      }
      this.winnerDecoy = null;
      if (this.rewardIndex >= this.heldLoot.size()) {
         this.finish(player);
      } else {
         this.spawnDecoys(player);
      }
   }

   void finish(ServerPlayer player) {
      // finished is set first so later ticks return early. awardOnceAlive does nothing if the loot
      // was already claimed.
      this.finished = true;
      this.cleanupEntities();
      this.awardOnceAlive(player);
      SlotMachineOpener.remove(this.playerId);
      if (player.level() instanceof ServerLevel level) {
         this.playLockSound(player, level);
         // The firework needs both the world-announce setting and one of the three jackpot tiers.
         if (LorvoLixConfig.get().isWorldAnnounceEnabled()) {
            boolean jackpot = this.tier == LootBundles.Tier.LEGENDARY
               || this.tier == LootBundles.Tier.MYTHIC
               || this.tier == LootBundles.Tier.CHAOS;
            if (jackpot) launchFirework(level, player.position(), this.tierGlowColor());
         }
      }
      player.sendOverlayMessage(Component.literal("REVEAL COMPLETE - Loot delivered.").withStyle(ChatFormatting.GREEN));
   }

   void awardOnceAlive(ServerPlayer player) {
      if (this.claimed) return;
      // claimed is set before awarding, so a repeated call cannot award the loot twice.
      this.claimed = true;
      this.cleanupEntities();
      LootBundles.awardLoot(player, this.heldLoot);
   }

   void spawnDecoys(ServerPlayer player) {
      this.cleanupEntities();
      this.winnerDecoy = null;
      this.landActive = false;
      if (!(player.level() instanceof ServerLevel serverLevel)) return;

      // Seven random pool items are spawned first, and the real stack is added last.
      for (int i = 0; i < DECOY_COUNT - 1; i++) {
         Item decoyItem = this.pool.get(RANDOM.nextInt(this.pool.size()));
         ItemDisplay display = new ItemDisplay(EntityTypes.ITEM_DISPLAY, serverLevel);
         display.setItemStack(new ItemStack(decoyItem));
         display.setBillboardConstraints(Display.BillboardConstraints.CENTER);
         display.setNoGravity(true);
         applyDecoyScale(display);
         serverLevel.addFreshEntity(display);
         this.decoys.add(display);
      }

      // Math.min clamps the index to the last held stack.
      ItemStack won = this.heldLoot.get(Math.min(this.rewardIndex, this.heldLoot.size() - 1));
      ItemDisplay winner = new ItemDisplay(EntityTypes.ITEM_DISPLAY, serverLevel);
      winner.setItemStack(won.copy());
      winner.setBillboardConstraints(Display.BillboardConstraints.CENTER);
      winner.setNoGravity(true);
      applyDecoyScale(winner);
      serverLevel.addFreshEntity(winner);
      this.decoys.add(winner);
      this.winnerDecoy = winner;
   }

   void positionDecoys(ServerPlayer player, double radius, double height, double progress) {
      // The bob is sin(progress * pi) * 0.3, which is zero at the start and end and reaches 0.3
      // blocks at mid-spin.
      double y = player.getY() + height + Math.sin(progress * Math.PI) * 0.3D;
      for (int i = 0; i < this.decoys.size(); i++) {
         ItemDisplay display = this.decoys.get(i);
         if (display.isRemoved()) continue;
         // The displays are spaced evenly; with 8 of them the gap is pi/4.
         double angle = this.orbitAngle + (2.0D * Math.PI * i / this.decoys.size());
         double x = player.getX() + Math.cos(angle) * radius;
         double z = player.getZ() + Math.sin(angle) * radius;
         display.setPos(x, y, z);

         // While progress is under 0.6, on every fourth tick each non-winner has a 50% chance to
         // switch to a random pool item, and the winner's stack never changes.
         if (display != this.winnerDecoy && this.tickInReward % 4 == 0 && progress < 0.6D) {
            if (RANDOM.nextFloat() < 0.5F) {
               display.setItemStack(new ItemStack(this.pool.get(RANDOM.nextInt(this.pool.size()))));
            }
         }
      }
   }

   void cleanupEntities() {
      // Every ring display is discarded and the list is emptied, and the showcased winner is also
      // discarded if it is still alive.
      for (ItemDisplay display : this.decoys) {
         if (!display.isRemoved()) {
            display.discard();
         }
      }
      this.decoys.clear();
      this.winnerDecoy = null;
      if (this.winnerDisplay != null && !this.winnerDisplay.isRemoved()) {
         this.winnerDisplay.discard();
         this.winnerDisplay = null;
      }
   }

   ParticleOptions tierParticle() {
      return switch (this.tier) {
         case COMMON -> ParticleTypes.HAPPY_VILLAGER;
         case UNCOMMON -> ParticleTypes.HAPPY_VILLAGER;
         case RARE -> ParticleTypes.ENCHANT;
         case EPIC -> ParticleTypes.PORTAL;
         case LEGENDARY -> ParticleTypes.FIREWORK;
         case MYTHIC -> ParticleTypes.PORTAL;
         case CHAOS -> ParticleTypes.WITCH;
      };
   }
}
