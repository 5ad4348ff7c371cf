/*
 * Tests the Tesseract's portal. Used on reinforced deepslate inside an ancient city, it fills a
 * hollow frame with portal blocks that lead to Knowhere, where a rift opens that brings the player
 * back beside the frame. Used outside an ancient city, it opens nothing and only tells the player
 * why. Both tests fake a client right-click by setting Minecraft's hitResult and clicking the use
 * key. They clear hitResult in finally because that client state is shared.
 */
package com.melravex.tesseract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melravex.TestGame;
import com.melravex.registry.ModBlocks;
import com.melravex.registry.ModItems;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TesseractPortalTest {

    @Test
    void theTesseractOpensAFrameOfReinforcedDeepslateThatLeadsToKnowhereAndBack() {
        ServerLevel overworld = TestGame.overworld();
        ServerLevel knowhere = TestGame.level("knowhere");
        ServerPlayer player = TestGame.player();
        // The city bounds run from 2090 to 2110 on x, 60 to 80 on y and 0 to 20 on z, which
        // encloses the frame built at z 10.
        TestGame.vanillaStructure(overworld, BuiltinStructures.ANCIENT_CITY, new BoundingBox(2090, 60, 0, 2110, 80, 20));
        // A frame 6 wide and 7 high along x, hollow inside.
        for (int x = 2100; x <= 2105; x++)
            for (int y = 64; y <= 70; y++)
                overworld.setBlock(new BlockPos(x, y, 10), x == 2100 || x == 2105 || y == 64 || y == 70
                        ? Blocks.REINFORCED_DEEPSLATE.defaultBlockState() : Blocks.AIR.defaultBlockState(), 3);
        // A yaw of 0 faces +z, so the player stands 3.5 blocks in front of the frame and faces it.
        player.moveTo(2102.5, 64, 6.5, 0f, 0f);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TESSERACT.get()));
        Minecraft mc = Minecraft.getInstance();
        // The clicked block is part of the frame's left post, not its interior.
        BlockPos clicked = new BlockPos(2100, 66, 10);
        mc.hitResult = new BlockHitResult(Vec3.atCenterOf(clicked), Direction.NORTH, clicked, false);
        try {
            KeyMapping.click(mc.keyUse.getKey());
            TestGame.tick(1);
            assertTrue(TestGame.messages(player).contains("The Tesseract tears open a way to Knowhere"), TestGame.messages(player).toString());
            // The interior is 4 wide (2101 to 2104) and 5 high (65 to 69), so all 20 blocks must
            // be portal. The message names any block that is not.
            for (int x = 2101; x <= 2104; x++)
                for (int y = 65; y <= 69; y++)
                    assertTrue(overworld.getBlockState(new BlockPos(x, y, 10)).is(ModBlocks.TESSERACT_PORTAL.get()), x + " " + y);
            player.moveTo(2102.5, 65, 10.5, 0f, 0f); // walk into the sheet
            TestGame.tick(2);
            assertEquals(knowhere, player.level());
            TestGame.tick(40); // the rift home opens and warms up
            List<com.melravex.rift.RiftEntity> rifts = knowhere.getEntitiesOfClass(com.melravex.rift.RiftEntity.class,
                    player.getBoundingBox().inflate(10), r -> true);
            assertEquals(1, rifts.size());
            player.moveTo(rifts.get(0).getX(), rifts.get(0).getY(), rifts.get(0).getZ(), 0f, 0f);
            TestGame.tick(2);
            assertEquals(overworld, player.level());
            // The return point must be within 8 blocks of the frame's middle.
            assertTrue(player.position().distanceTo(new Vec3(2103, 67, 10.5)) < 8, "back by the frame: " + player.position());
        } finally {
            mc.hitResult = null;
            TesseractPortal.close(overworld);
            player.getInventory().clearContent();
        }
    }

    @Test
    void outsideAnAncientCityTheTesseractOpensNothing() {
        ServerLevel overworld = TestGame.overworld();
        ServerPlayer player = TestGame.player();
        // x 2200 lies outside the city bounds used above, and air is set above the deepslate, so
        // only the ancient city check can refuse the portal.
        BlockPos clicked = new BlockPos(2200, 64, 10);
        overworld.setBlock(clicked, Blocks.REINFORCED_DEEPSLATE.defaultBlockState(), 3);
        overworld.setBlock(clicked.above(), Blocks.AIR.defaultBlockState(), 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TESSERACT.get()));
        Minecraft mc = Minecraft.getInstance();
        mc.hitResult = new BlockHitResult(Vec3.atCenterOf(clicked), Direction.UP, clicked, false);
        try {
            KeyMapping.click(mc.keyUse.getKey());
            TestGame.tick(1);
        } finally {
            mc.hitResult = null;
            player.getInventory().clearContent();
        }
        // Comparing the whole list also proves that no other message, such as the opening text,
        // was sent.
        assertEquals(List.of("The Tesseract only opens a way from an ancient city"), TestGame.messages(player));
        // The block above stays air, so no portal block was placed.
        assertTrue(overworld.getBlockState(clicked.above()).isAir());
    }
}
