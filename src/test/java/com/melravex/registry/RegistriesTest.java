/*
 * Checks that the mod's registrations and saved data hold up in a running game. It confirms that
 * each DeferredRegister is non-empty and that every holder resolves under its own id, that every
 * data component has both a save codec and a network codec, and that every entity type can be
 * created, with attributes for the living ones. It also places an Uru block with a real right
 * click and checks that worthiness survives a player's death and respawn.
 */
package com.melravex.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.worthy.Worthiness;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class RegistriesTest {

    /** Every holder of the register is bound to a value that the game's registry knows under the holder's id. */
    private static <R> void bound(DeferredRegister<R> register, Registry<R> registry) {
        // An empty register would pass the loop below trivially, so it fails here first, naming
        // the register.
        assertTrue(!register.getEntries().isEmpty(), register.getRegistryName().toString());
        for (DeferredHolder<R, ? extends R> holder : register.getEntries()) {
            // Looking up the value's key in the game registry and comparing it to the holder's id
            // catches a value that is missing or stored under another name.
            assertEquals(holder.getId(), registry.getKey(holder.get()), holder.getId().toString());
        }
    }

    @Test
    void everyRegisterIsFilledAndEveryLivingTypeHasItsAttributes() {
        // Booting the game first makes sure every register has been bound before the holders are
        // read.
        TestGame.boot();
        bound(ModBlocks.BLOCKS, BuiltInRegistries.BLOCK);
        bound(ModItems.ITEMS, BuiltInRegistries.ITEM);
        bound(ModComponents.COMPONENTS, BuiltInRegistries.DATA_COMPONENT_TYPE);
        bound(ModAttachments.ATTACHMENTS, NeoForgeRegistries.ATTACHMENT_TYPES);
        bound(ModMenus.MENUS, BuiltInRegistries.MENU);
        bound(ModEntities.ENTITIES, BuiltInRegistries.ENTITY_TYPE);
        // Every component is saved and synced.
        for (var holder : ModComponents.COMPONENTS.getEntries()) {
            DataComponentType<?> type = holder.get();
            // The codec is what stores the component on disk, and the stream codec is what sends
            // it to clients.
            assertNotNull(type.codec(), holder.getId() + " saved");
            assertNotNull(type.streamCodec(), holder.getId() + " synced");
        }
        // A living type without registered attributes cannot be created in a game.
        for (var holder : ModEntities.ENTITIES.getEntries()) {
            EntityType<?> type = holder.get();
            // Each type is created in the overworld; a null result fails with the type's id.
            Entity entity = type.create(TestGame.overworld());
            assertNotNull(entity, holder.getId().toString());
            if (entity instanceof LivingEntity) {
                assertTrue(DefaultAttributes.hasSupplier(type), holder.getId() + " has no attributes");
            }
        }
    }

    @Test
    void anUruBlockInHandIsPlacedByRightClickingTheGround() {
        ServerPlayer player = TestGame.player();
        Minecraft mc = Minecraft.getInstance();
        // The ground block at y 63 is the face clicked; the new block is expected one above it.
        BlockPos ground = new BlockPos(2, 63, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.URU_BLOCK.get(), 2));
        try {
            // Closing any open screen lets the use key act on the world instead of a menu.
            mc.setScreen(null);
            // The hit targets the top face of the ground block, so placement goes to the block
            // above.
            mc.hitResult = new BlockHitResult(Vec3.upFromBottomCenterOf(ground, 1), Direction.UP, ground, false);
            KeyMapping.click(mc.keyUse.getKey());
            TestGame.tick(1);
            assertTrue(TestGame.overworld().getBlockState(ground.above()).is(ModBlocks.URU_BLOCK.get()));
            // The hand held two blocks, so one is left after a single placement.
            assertEquals(1, player.getMainHandItem().getCount());
        } finally {
            mc.hitResult = null;
            // Flag 3 updates neighbours and sends the change to clients, leaving the spot as it
            // was for later tests.
            TestGame.overworld().setBlock(ground.above(), Blocks.AIR.defaultBlockState(), 3);
        }
    }

    @Test
    void worthinessSurvivesDeathAndRespawn() {
        var server = TestGame.server();
        // A second player is joined, so the shared test player is not killed.
        ServerPlayer other = TestGame.join("Other");
        ServerPlayer respawned = other;
        try {
            Worthiness.set(other, 450);
            // Maximum damage from a kill source makes sure the player dies.
            other.hurt(other.damageSources().genericKill(), Float.MAX_VALUE);
            assertTrue(other.isDeadOrDying());
            // Respawn returns a new ServerPlayer object, which is why the value is read from it
            // and not from the old one.
            respawned = server.getPlayerList().respawn(other, false, Entity.RemovalReason.KILLED);
            assertTrue(respawned != other && respawned.isAlive());
            assertEquals(450, Worthiness.get(respawned));
        } finally {
            // If respawn fails, respawned is still the original player, so the finally block
            // removes whichever object is current.
            server.getPlayerList().remove(respawned);
        }
    }
}
