// Stand-in for Minecraft's RailShape: the course a rail takes.
package net.minecraft.world.level.block.state.properties;

/**
 * Minecraft's RailShape also implements StringRepresentable, with lowercase serialized names, and
 * has an isAscending test; this stub has neither.
 */
public enum RailShape {
    NORTH_SOUTH, EAST_WEST, ASCENDING_EAST, ASCENDING_WEST, ASCENDING_NORTH, ASCENDING_SOUTH,
    SOUTH_EAST, SOUTH_WEST, NORTH_WEST, NORTH_EAST;

    private static final String[] RING = {"NORTH", "EAST", "SOUTH", "WEST"};

    /** This shape turned clockwise by {@code quarterTurns} quarter turns. */
    public RailShape turned(int quarterTurns) {
        String[] parts = name().split("_");
        boolean ascending = parts[0].equals("ASCENDING");
        String a = turn(parts[ascending ? 1 : 0], quarterTurns);
        if (ascending) return valueOf("ASCENDING_" + a);
        String b = turn(parts[1], quarterTurns);
        for (RailShape s : values()) {
            if (s.name().equals(a + "_" + b) || s.name().equals(b + "_" + a)) return s;
        }
        return this;
    }

    private static String turn(String dir, int quarterTurns) {
        for (int i = 0; i < 4; i++) {
            if (RING[i].equals(dir)) return RING[Math.floorMod(i + quarterTurns, 4)];
        }
        return dir;
    }
}
