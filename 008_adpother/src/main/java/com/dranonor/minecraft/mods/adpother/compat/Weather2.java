/*
 * Reads wind from either the Remastered or the original Weather2 mod through reflection. A single
 * instance, created on the first getWindAt call, looks up the wind angle and speed methods once.
 * Each later call invokes them with the world and position and wraps the result in an IWind. If
 * neither mod is loaded, or the lookup or a call fails, the result is an empty Optional.
 */
package com.dranonor.minecraft.mods.adpother.compat;

import com.dranonor.common.CommonMath;
import com.dranonor.minecraft.forge.api.IWind;
import com.dranonor.minecraft.forge.world.Wind;
import com.dranonor.minecraft.mods.adpother.Main;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Loader;

import org.apache.logging.log4j.Logger;

public class Weather2 {

    private static Weather2 instance;
    /**
     * Taken from Main.instance when the singleton is built, so Main must be set up before the
     * first wind query.
     */
    private final Logger logger = Main.instance.getLogger();
    
    /* Methods */
    private Method getWindAngle = null;
    private Method getWindSpeed = null;
    private Constructor<?> mathsVec3 = null;
    
    public static Optional<IWind> getWindAt(final World world, final BlockPos pos) {
        // Built on the first call; every later call reuses the methods found here.
        if (instance == null) {
            instance = new Weather2();
        }
        return instance.getWind(world, pos);
    }
    
    private Weather2() {
        logger.debug("Weather2 support initialization");
        // Remastered is checked first, so it is used when both mods are loaded.
        if (Loader.isModLoaded("weather2remaster")) {
            try {
                logger.debug("Found Weather 2 - Remastered");
                Class<?> classWindReader = Class.forName("net.mrbt0907.weather2.api.WindReader");
                Class<?> classVec3 = Class.forName("net.mrbt0907.weather2.util.Maths$Vec3");
                // Remastered's methods take its own Vec3 type, so a constructor from BlockPos is
                // kept for building the argument.
                mathsVec3 = classVec3.getConstructor(BlockPos.class);
                getWindAngle = classWindReader.getMethod("getWindAngle", World.class, classVec3);
                getWindSpeed = classWindReader.getMethod("getWindSpeed", World.class, classVec3);
            } catch (Exception ex) {
                logger.debug(ex.toString());
            }
        } else if (Loader.isModLoaded("weather2")) {
            try {
                logger.debug("Found Weather 2 (original)");
                Class<?> classWindReader = Class.forName("weather2.api.WindDataHelper");
                getWindAngle = classWindReader.getMethod("getWindAngle", World.class, BlockPos.class);
                getWindSpeed = classWindReader.getMethod("getWindSpeed", World.class, BlockPos.class);
            } catch (Exception ex) {
                logger.debug(ex.toString());
            }
        } else {
            // Return silently if there is no Weather2
            return;
        }
        // Also reached when only one lookup failed; either null method disables wind reading.
        if (getWindAngle == null || getWindSpeed == null) {
            logger.debug("Unable to initialize Weather2 support");
        }
    }
    
    private Optional<IWind> getWind(final World world, final BlockPos pos) {
        if (getWindAngle != null && getWindSpeed != null) {
            try {
                // mathsVec3 is set only on the Remastered path; the original mod takes the
                // BlockPos directly.
                Object position = (mathsVec3 != null) ? mathsVec3.newInstance(pos) : pos;
                // Both methods are invoked as static; a result that cannot be cast to Float throws
                // and is caught below.
                CommonMath.Angle angle = CommonMath.Angle.fromDegrees((float)getWindAngle.invoke(null, world, position));
                float speed = (float)getWindSpeed.invoke(null, world, position);
                // Speed is used as strength directly, with no scaling.
                float strength = speed;
                IWind wind = Wind.StaticWind.from(strength, angle);
                return Optional.of(wind);
            } catch (Exception ex) {
                // Any reflection or call failure is logged at debug and yields an empty Optional.
                logger.debug(ex.toString());
            }
        }
        return Optional.empty();
    }
}
