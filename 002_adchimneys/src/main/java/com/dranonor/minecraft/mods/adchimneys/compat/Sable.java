/*
 * Optional bridge to a companion class reached only through reflection. The constructor looks up
 * the class, its static INSTANCE field and its projectOutOfSubLevel method, and throws if any of
 * them is absent. projectOutOfSubLevel projects a block's centre through that method and returns
 * the block containing the result. If the call fails for any reason, it returns the input position
 * unchanged.
 */
package com.dranonor.minecraft.mods.adchimneys.compat;

import com.dranonor.common.Lazy;
import com.dranonor.minecraft.forge.ForgeDranonor;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Position;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Sable
{
    /* factories */

    private static final Lazy<Optional<Sable>> INSTANCE = ForgeDranonor.lazyInstance( "sable", Sable.class );

    public static Optional<Sable> getInstance() { return INSTANCE.get(); }

    /* constants */

    private final Object companionInstance;
    private final Method projectOutOfSubLevel;

    /* constructor */

    private Sable() throws ClassNotFoundException, NoSuchMethodException, NoSuchFieldException, IllegalAccessException {
        var companionClass = Class.forName( "dev.ryanhcode.sable.companion.SableCompanion" );
        // Passing null reads a static field.
        companionInstance = companionClass.getField( "INSTANCE" ).get( null );
        // Looked up once here and reused on every call, matching the (Level, Position) signature.
        projectOutOfSubLevel = companionClass.getMethod( "projectOutOfSubLevel", Level.class, Position.class );
    }

    /* methods */

    public BlockPos projectOutOfSubLevel( Level level, BlockPos blockPos ) {
        try {
            // The block's centre is projected, not its corner coordinates.
            Position position = Vec3.atCenterOf( blockPos );
            // A failed invoke or a result that is not a Vec3 throws, which lands in the catch
            // below.
            Vec3 projectedVec = (Vec3) projectOutOfSubLevel.invoke( companionInstance, level, position );
            // containing floors each coordinate, so a projected (110.5, 70.2, -4.1) becomes (110,
            // 70, -5).
            return BlockPos.containing( projectedVec );
        }
        catch( Exception e ) {
            debugException( e );
            // Falling back to the unprojected position lets callers carry on as if no projection
            // happened.
            return blockPos;
        }
    }

    private void debugException( Exception exception ) {
        ForgeDranonor.debugMsg( "Sable: " + exception );
    }
}
