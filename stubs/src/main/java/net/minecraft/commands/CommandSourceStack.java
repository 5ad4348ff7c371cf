// Plain stand-in for the host class net.minecraft.commands.CommandSourceStack.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(Component.translatableWithFallback("permissions.requires.player", "A player is required to run this command here"));
    public static final SimpleCommandExceptionType ERROR_NOT_ENTITY = new SimpleCommandExceptionType(Component.translatableWithFallback("permissions.requires.entity", "An entity is required to run this command here"));
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;
    // Every line of feedback given through this source and the sources made from it, in order.
    private final List<Component> feedback;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel,
                              String textName, Component displayName, MinecraftServer server, Entity entity) {
        this(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, false, new ArrayList<>());
    }
    private CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level, int permissionLevel, String textName,
                               Component displayName, MinecraftServer server, Entity entity, boolean silent, List<Component> feedback) {
        this.source = source; this.worldPosition = worldPosition; this.rotation = rotation; this.level = level;
        this.permissionLevel = permissionLevel; this.textName = textName; this.displayName = displayName; this.server = server;
        this.entity = entity; this.silent = silent; this.feedback = feedback;
    }

    private CommandSourceStack with(CommandSource s, Vec3 pos, Vec2 rot, ServerLevel lvl, int perm, Entity e, boolean quiet) {
        return new CommandSourceStack(s, pos, rot, lvl, perm, textName, displayName, server, e, quiet, feedback);
    }
    /**
     * In this stub each with method builds a new stack even when the value is unchanged, while
     * Minecraft returns the same stack then.
     */
    public CommandSourceStack withSource(CommandSource s) { return with(s, worldPosition, rotation, level, permissionLevel, entity, silent); }
    public CommandSourceStack withEntity(Entity e) {
        return e == entity ? this : new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, e.getName().getString(), e.getDisplayName(), server, e, silent, feedback);
    }
    public CommandSourceStack withPosition(Vec3 pos) { return with(source, pos, rotation, level, permissionLevel, entity, silent); }
    public CommandSourceStack withRotation(Vec2 rot) { return with(source, worldPosition, rot, level, permissionLevel, entity, silent); }
    public CommandSourceStack withPermission(int perm) { return with(source, worldPosition, rotation, level, perm, entity, silent); }
    public CommandSourceStack withMaximumPermission(int perm) { return perm <= permissionLevel ? this : withPermission(perm); }
    public CommandSourceStack withLevel(ServerLevel lvl) { return with(source, worldPosition, rotation, lvl, permissionLevel, entity, silent); }
    /**
     * Output is silenced even for a source whose alwaysAccepts is true, while Minecraft keeps that
     * stack unsilenced.
     */
    public CommandSourceStack withSuppressedOutput() { return with(source, worldPosition, rotation, level, permissionLevel, entity, true); }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public Vec3 getPosition() { return worldPosition; }
    public Vec2 getRotation() { return rotation; }
    public ServerLevel getLevel() { return level; }
    public MinecraftServer getServer() { return server; }
    public Entity getEntity() { return entity; }
    public String getTextName() { return textName; }
    public Component getDisplayName() { return displayName; }
    public Entity getEntityOrException() throws CommandSyntaxException {
        if (entity == null) throw ERROR_NOT_ENTITY.create();
        return entity;
    }
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw ERROR_NOT_PLAYER.create();
    }
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
    public boolean isPlayer() { return entity instanceof ServerPlayer; }
    public List<Component> getFeedback() { return feedback; }

    /**
     * allowLogging is ignored and nothing reaches operators, while Minecraft broadcasts to admins
     * when it is true and the source informs admins.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        if (silent) return;
        Component c = message.get();
        feedback.add(c);
        if (source.acceptsSuccess()) source.sendSystemMessage(c);
    }
    public void sendFailure(Component message) {
        if (silent) return;
        Component c = Component.empty().append(message).withStyle(ChatFormatting.RED);
        feedback.add(c);
        if (source.acceptsFailure()) source.sendSystemMessage(c);
    }
    /**
     * The message goes to the wrapped source even when the entity is a player, while Minecraft
     * sends it to that player directly.
     */
    public void sendSystemMessage(Component message) {
        feedback.add(message);
        source.sendSystemMessage(message);
    }
}
