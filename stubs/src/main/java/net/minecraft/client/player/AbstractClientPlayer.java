// Plain stand-in for the host class net.minecraft.client.player.AbstractClientPlayer.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel clientLevel;

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0f, profile);
        this.clientLevel = level;
    }

    public PlayerSkin getSkin() {
        // Picks a built-in texture by the parity of the UUID's hash, where the game takes the
        // player list's skin first.
        boolean slim = (getUUID().hashCode() & 1) == 1;
        String path = "textures/entity/player/" + (slim ? "slim" : "wide") + "/steve.png";
        return new PlayerSkin(ResourceLocation.withDefaultNamespace(path), null, null, null,
                slim ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE, true);
    }
}
