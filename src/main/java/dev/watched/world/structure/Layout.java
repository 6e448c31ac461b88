package dev.watched.world.structure;

/**
 * Each name maps to one shared instance in Layouts, so build() must not keep per-placement state
 * in fields.
 */
public interface Layout {
    int width();

    int depth();

    int height();

    /** How far below the origin height the layout reaches (negative). */
    default int minY() {
        return 0;
    }

    /** Coordinates are relative to the piece origin: x and z run over the footprint from its corner,
     * y is relative to the origin height. */
    void build(Canvas canvas);
}
