// Stand-in for a player's clicks on an entity, typed at the console: interact (right-click) and attack (left-click) the entity in reach.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;

import static net.minecraft.server.commands.PlayerActionCommands.fail;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class EntityClickCommands {
    private EntityClickCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("interact").executes(c -> {
            ServerPlayer p = alive(player(c));
            Entity target = target(p);
            if (target == null) return fail(c, "Nothing to interact with within reach" + nearest(p));
            // per hand, as the client sends it; the first hand that acts ends it
            InteractionResult result = InteractionResult.PASS;
            for (InteractionHand hand : InteractionHand.values()) {
                result = p.interactOn(target, hand);
                if (result.m_19077_()) break;
            }
            Component message = Component.m_237113_("Interacted with " + target.m_5446_().getString() + ": " + result);
            if (result.m_19077_()) c.getSource().m_81354_(message, false);
            else c.getSource().m_81352_(message);
            return result.m_19077_() ? 1 : 0;
        }));
        dispatcher.register(Commands.m_82127_("attack").executes(c -> {
            ServerPlayer p = alive(player(c));
            Entity target = target(p);
            if (target == null) return fail(c, "Nothing to attack within reach" + nearest(p));
            p.attack(target);
            String health = target instanceof LivingEntity l ? String.format(" (health %.1f/%.1f)", l.m_21223_(), l.m_21233_()) : "";
            c.getSource().m_81354_(Component.m_237113_("Attacked " + target.m_5446_().getString() + health), false);
            return 1;
        }));
    }

    /** The pickable entity (not the player's vehicle) the player looks at within reach (3 blocks, 6 in creative), else the nearest within reach. */
    private static Entity target(ServerPlayer p) {
        double reach = p.m_7500_() ? 6 : 3;
        Vec3 eye = p.m_146892_(), look = p.m_20154_();
        Entity best = null;
        double bestT = reach;
        var near = p.m_9236_().m_6249_(p, p.m_20191_().m_82400_(reach + 2), e -> e.m_6084_() && e.m_6087_() && e != p.m_20202_());
        for (Entity e : near) {
            double t = hit(e.m_20191_(), eye, look);
            if (t <= bestT) {
                best = e;
                bestT = t;
            }
        }
        if (best != null) return best;
        return near.stream().filter(e -> gap(e.m_20191_(), eye) <= reach).min(Comparator.comparingDouble(e -> gap(e.m_20191_(), eye))).orElse(null);
    }

    /** From the eye to the nearest point of the box. */
    private static double gap(AABB b, Vec3 eye) {
        double dx = Math.max(0, Math.max(b.f_82288_ - eye.f_82479_, eye.f_82479_ - b.f_82291_));
        double dy = Math.max(0, Math.max(b.f_82289_ - eye.f_82480_, eye.f_82480_ - b.f_82292_));
        double dz = Math.max(0, Math.max(b.f_82290_ - eye.f_82481_, eye.f_82481_ - b.f_82293_));
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** Where the nearest pickable entity within 32 blocks stands, so the player can step up to it. */
    private static String nearest(ServerPlayer p) {
        return p.m_9236_().m_6249_(p, p.m_20191_().m_82400_(32), e -> e.m_6084_() && e.m_6087_() && e != p.m_20202_()).stream()
                .min(Comparator.comparingDouble(e -> e.m_20280_(p))).map(e -> String.format("; nearest: %s at %.1f %.1f %.1f, %.1f blocks away",
                        e.m_5446_().getString(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_20270_(p))).orElse("");
    }

    /** How far along the unit ray from eye the box is first entered (0 from inside), or infinity when missed. */
    private static double hit(AABB box, Vec3 eye, Vec3 dir) {
        double[] o = {eye.f_82479_, eye.f_82480_, eye.f_82481_}, d = {dir.f_82479_, dir.f_82480_, dir.f_82481_};
        double[] min = {box.f_82288_, box.f_82289_, box.f_82290_}, max = {box.f_82291_, box.f_82292_, box.f_82293_};
        double near = 0, far = Double.POSITIVE_INFINITY;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1e-9) {
                if (o[i] < min[i] || o[i] > max[i]) return Double.POSITIVE_INFINITY;
                continue;
            }
            double a = (min[i] - o[i]) / d[i], b = (max[i] - o[i]) / d[i];
            near = Math.max(near, Math.min(a, b));
            far = Math.min(far, Math.max(a, b));
        }
        return near <= far ? near : Double.POSITIVE_INFINITY;
    }

    static ServerPlayer player(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        if (c.getSource().getEntity() instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here", c.getInput(), 0);
    }

    /** The player, refused while dead: he acts again once respawned. */
    static ServerPlayer alive(ServerPlayer p) throws CommandSyntaxException {
        if (p.m_21224_()) throw new CommandSyntaxException(p.m_36316_().getName() + " is dead; respawn first");
        return p;
    }
}
