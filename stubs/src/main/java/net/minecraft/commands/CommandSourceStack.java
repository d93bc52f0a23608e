// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, in which level, with which permission.
package net.minecraft.commands;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider
{
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(
        new LiteralMessage("A player is required to run this command here"));

    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    @Nullable
    private final Entity entity;
    private final MinecraftServer server;

    public CommandSourceStack(final CommandSource source, final Vec3 position, final ServerLevel level, final int permissionLevel,
                              final String textName, @Nullable final Entity entity, final MinecraftServer server)
    {
        this.source = source;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.entity = entity;
        this.server = server;
    }

    public ServerLevel getLevel() { return level; }

    public MinecraftServer getServer() { return server; }

    public Vec3 getPosition() { return position; }

    public String getTextName() { return textName; }

    @Nullable
    public Entity getEntity() { return entity; }

    @Nullable
    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer player ? player : null; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException
    {
        if (entity instanceof ServerPlayer player) return player;
        throw NOT_PLAYER.create();
    }

    public boolean hasPermission(final int level) { return permissionLevel >= level; }

    /**
     * informAdmins is ignored in this stub; Minecraft also relays the message to operators when it
     * is true.
     */
    public void sendSuccess(final Supplier<Component> message, final boolean informAdmins)
    {
        if (source.acceptsSuccess()) source.sendSystemMessage(message.get());
    }

    /**
     * Sent as given in this stub; Minecraft colours a failure message red before sending it.
     */
    public void sendFailure(final Component message)
    {
        if (source.acceptsFailure()) source.sendSystemMessage(message);
    }

    public void sendSystemMessage(final Component message)
    {
        source.sendSystemMessage(message);
    }
}
