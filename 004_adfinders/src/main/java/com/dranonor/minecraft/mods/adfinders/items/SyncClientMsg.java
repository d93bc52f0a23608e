/*
 * Copies a finder type's configured search values, durability and target lists into the type's
 * Finder item. The constructor reads every value from the type's suppliers and packs the three
 * string lists into one CompoundTag. handle then writes the numbers into the finder and rebuilds
 * its targets and block filter from that tag.
 */
package com.dranonor.minecraft.mods.adfinders.items;

import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.forge.network.AbstractNetMsg;
import com.dranonor.minecraft.forge.network.IConnection;
import com.dranonor.minecraft.mods.adfinders.AdFinders;
import com.dranonor.minecraft.mods.adfinders.init.FinderType;
import com.dranonor.minecraft.mods.adfinders.target.TargetFilter;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class SyncClientMsg extends AbstractNetMsg<SyncClientMsg> {

    public FinderType type;
    public int scanRadius;
    public int pingDepth;
    public int veinMinSize;
    public int depositMinSize;
    public int durability;

    public CompoundTag compound;

    /**
     * Empty instance that create() returns to receive a decoded message.
     */
    public SyncClientMsg() {}

    public IConnection connection() {
        return AdFinders.getInstance().getConnection();
    }

    public SyncClientMsg(FinderType type) {
        this.type = type;

        scanRadius = type.scanRadius.get();
        pingDepth = type.pingDepth.get();
        veinMinSize = type.veinMinSize.get();
        depositMinSize = type.depositMinSize.get();
        durability = type.durability.get();


        compound = new CompoundTag();
        TagHelper.putStringArray(compound, "definitions", type.definitions.get().toArray());
        TagHelper.putStringArray(compound, "allowedTargets", type.allowedTargets.get().toArray(new String[0]));
        TagHelper.putStringArray(compound, "forbiddenTargets", type.forbiddenTargets.get().toArray(new String[0]));

        // The sending side also applies the durability to its own finder straight away.
        type.finder.get().durability = durability;
    }

    @Override
    public SyncClientMsg create() {
        return new SyncClientMsg();
    }

    /**
     * Targets are rebuilt from the definitions before the filter is replaced. Both replace the
     * finder's previous contents rather than merging with them.
     */
    public void handle(Level level, Player player) {
        Finder finder = type.finder.get();

        finder.scanRadius = scanRadius;
        finder.pingDepth = pingDepth;
        finder.veinMinSize = veinMinSize;
        finder.depositMinSize = depositMinSize;
        finder.durability = durability;

        final var definitions = TagHelper.getStringArray(compound, "definitions");
        final var allowedTargets = TagHelper.getStringArray(compound, "allowedTargets");
        final var forbiddenTargets = TagHelper.getStringArray(compound, "forbiddenTargets");

        finder.syncTargetsWith(definitions);
        finder.targetFilter = new TargetFilter(allowedTargets, forbiddenTargets);
    }
}
