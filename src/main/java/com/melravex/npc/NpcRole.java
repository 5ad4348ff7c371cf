/*
 * Lists the NPC roles, each with an id and a render scale. The id builds the translation key and
 * texture path, and each role lazily creates one handler that receives open and choose calls.
 */
package com.melravex.npc;

import com.melravex.MelravexMod;
import com.melravex.forge.EitriDialogue;
import com.melravex.knowhere.CollectorDialogue;
import com.melravex.vormir.RedSkullDialogue;
import com.melravex.world.asgard.HeimdallDialogue;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * The NPC roles, each with its render scale, display name, texture and
 * dialogue handler.
 */
public enum NpcRole {

    EITRI("eitri", 1.35f),
    HEIMDALL("heimdall", 1.08f),    // taller than the rest of you, naturally
    RED_SKULL("red_skull", 1.0f),
    COLLECTOR("collector", 1.0f);

    private final String id;
    private final float scale;
    /**
     * Left null until the first handler() call fills it. After that, the same instance is reused
     * for every later call on this role.
     */
    private Handler handler;

    public interface Handler {
        void open(ServerPlayer player, NpcEntity npc);
        /**
         * An empty default lets a handler that offers no options ignore choices.
         */
        default void choose(ServerPlayer player, NpcEntity npc, int option) {}
    }

    NpcRole(String id, float scale) {
        this.id = id;
        this.scale = scale;
    }

    public String id() { return id; }

    public float scale() { return scale; }

    public Component displayName() {
        return Component.translatable("entity.melravex." + id);
    }

    public ResourceLocation texture() {
        // For HEIMDALL this resolves to textures/entity/npc/heimdall.png in the mod's namespace.
        return MelravexMod.id("textures/entity/npc/" + id + ".png");
    }

    public Handler handler() {
        // Created on first use.
        if (handler == null) {
            // The switch expression covers every constant with no default, so adding a role
            // without a case here fails to compile.
            handler = switch (this) {
                case EITRI -> new EitriDialogue();
                case HEIMDALL -> new HeimdallDialogue();
                case RED_SKULL -> new RedSkullDialogue();
                case COLLECTOR -> new CollectorDialogue();
            };
        }
        return handler;
    }
}
