// Stand-in for Minecraft's AttributeModifier: an id, name, amount and operation applied to an attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * Equality here is by identity, while Minecraft treats modifiers sharing an id as equal.
 */
public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID id() {
        return id;
    }

    public String name() {
        return name;
    }

    public double amount() {
        return amount;
    }

    public Operation operation() {
        return operation;
    }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL
    }
}
