// Stand-in for Forge's FMLEnvironment: which side (client or dedicated server) the game was started as.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Set by the launcher before the mod is constructed. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
