package com.melravex.npc;

import com.melravex.TestGame;
import com.melravex.client.DialogueScreen;
import com.melravex.network.DialoguePayload;
import com.melravex.world.ArtifactRegistry;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Test support: the player's right-click as the client does it, and the dialogue panel it opens. */
public final class Talking {
    private Talking() {}

    /** Presses the use key aimed at the entity (null: at nothing) and ticks once. */
    public static void rightClick(Entity target) {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        mc.hitResult = target == null ? null : new EntityHitResult(target);
        KeyMapping.click(mc.keyUse.getKey());
        TestGame.tick(1);
        mc.hitResult = null;
    }

    /** Generates the chunk at this point, which posts its NPCs, and returns the NPC of this role standing there. */
    public static NpcEntity npc(ServerLevel level, Vec3 at, NpcRole role) {
        level.getBlockState(BlockPos.containing(at));
        return level.getEntitiesOfClass(NpcEntity.class, new AABB(at, at).inflate(4), n -> n.role() == role).get(0);
    }

    /** The dialogue the client's panel shows, or null when no dialogue panel is open. */
    public static DialoguePayload shown() {
        if (!(Minecraft.getInstance().screen instanceof DialogueScreen screen)) return null;
        try {
            var field = DialogueScreen.class.getDeclaredField("dialogue");
            field.setAccessible(true);
            return (DialoguePayload) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the panel shows the line with this translation key. */
    public static boolean says(String key, Object... args) {
        DialoguePayload p = shown();
        return p != null && p.line().getString().equals(Component.translatable(key, args).getString());
    }

    /** Snapshots the artifact records; running the returned task puts them back as they were. */
    public static Runnable keepArtifacts() {
        ArtifactRegistry registry = ArtifactRegistry.get(TestGame.overworld());
        Map<String, ArtifactRegistry.Entry> before = new HashMap<>();
        registry.all().forEach((key, e) -> {
            ArtifactRegistry.Entry copy = new ArtifactRegistry.Entry();
            copy(e, copy);
            before.put(key, copy);
        });
        return () -> {
            registry.all().keySet().stream().filter(k -> !before.containsKey(k)).forEach(registry::forget);
            before.forEach((key, e) -> copy(e, registry.entry(key)));
        };
    }

    private static void copy(ArtifactRegistry.Entry from, ArtifactRegistry.Entry to) {
        to.claimedChunk = from.claimedChunk;
        to.dimension = from.dimension;
        to.pos = from.pos;
        to.state = from.state;
        to.holder = from.holder;
    }

    /** Presses the panel's button for option i, as the player clicks it. */
    public static void choose(int option) {
        DialoguePayload p = shown();
        String label = p.options().get(option).getString();
        for (var widget : ((DialogueScreen) Minecraft.getInstance().screen).children()) {
            if (widget instanceof Button b && b.getMessage().getString().equals(label)) {
                b.onPress();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
