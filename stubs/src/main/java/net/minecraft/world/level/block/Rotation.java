// Stand-in for Minecraft's Rotation: a quarter-turn count about the vertical axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.RailShape;

public enum Rotation {
    NONE(0),
    CLOCKWISE_90(1),
    CLOCKWISE_180(2),
    COUNTERCLOCKWISE_90(3);

    private final int quarters;

    Rotation(int quarters) {
        this.quarters = quarters;
    }

    /** rotate(Direction): horizontal directions turn, vertical ones stay. */
    public Direction m_55954_(Direction direction) {
        if (direction.m_122434_().m_122478_()) return direction;
        Direction d = direction;
        for (int i = 0; i < quarters; i++) d = d.m_122427_();
        return d;
    }

    /** rotate(value, steps): a value out of {@code steps} per full turn. */
    public int m_55949_(int value, int steps) {
        return Math.floorMod(value + steps / 4 * quarters, steps);
    }

    /** A block-state value turned by this rotation (facings, 16-step rotations, axes, rail shapes). */
    public Comparable<?> turn(Property<?> property, Comparable<?> value) {
        if (value instanceof Direction d) return m_55954_(d);
        if (value instanceof Direction.Axis axis) {
            if (quarters % 2 == 0 || axis == Direction.Axis.Y) return axis;
            return axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X;
        }
        if (value instanceof RailShape shape) return shape.turned(quarters);
        if (value instanceof Integer i && property.getName().equals("rotation")) return m_55949_(i, 16);
        return value;
    }
}
