// Stand-in for Minecraft's GameEvent: a named world event that vibration listeners could hear.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    /** BLOCK_CHANGE (guess from use: a block's state was changed by a player) */
    public static final GameEvent f_157792_ = new GameEvent("block_change", 16);

    private final String name;
    private final int range;

    public GameEvent(String name, int range) {
        this.name = name;
        this.range = range;
    }

    @Override
    public String toString() {
        return "GameEvent{" + name + ", " + range + "}";
    }
}
