// Stand-in for Minecraft's BreakDoorGoal: a blocked mob hacks at a closed door, showing cracks, until it breaks.
package net.minecraft.world.entity.ai.goal;

import java.util.function.Predicate;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;

public class BreakDoorGoal extends DoorInteractGoal {
    private final int doorBreakTime;
    private final Predicate<Difficulty> validDifficulties;
    private int breakTime;
    private int lastBreakProgress = -1;

    public BreakDoorGoal(Mob mob, int doorBreakTime, Predicate<Difficulty> validDifficulties) {
        super(mob);
        this.doorBreakTime = doorBreakTime;
        this.validDifficulties = validDifficulties;
    }

    private int breakTicks() {
        return Math.max(240, doorBreakTime);
    }

    private boolean validDifficulty() {
        return validDifficulties.test(mob.f_19853_.m_6436_(doorPos).getDifficulty());
    }

    @Override
    public boolean m_8036_() {
        return super.m_8036_() && !isOpen() && validDifficulty();
    }

    @Override
    public boolean m_8045_() {
        return hasDoor && breakTime <= breakTicks() && !isOpen() && validDifficulty()
                && doorPos.m_123331_(mob.m_20183_()) <= 4.0;
    }

    @Override
    public void start() {
        breakTime = 0;
        lastBreakProgress = -1;
    }

    @Override
    public void stop() {
        mob.f_19853_.m_6801_(mob.m_19879_(), doorPos, -1);
    }

    @Override
    public void tick() {
        // Minecraft also plays the door-banging sound here, and the break sound and block
        // particles when the door gives way; this stub only swings the arm and removes the block.
        if (mob.f_19853_.m_213780_().m_188503_(20) == 0) mob.m_21011_(InteractionHand.MAIN_HAND, true);
        breakTime++;
        int progress = (int) (breakTime / (float) breakTicks() * 10.0F);
        if (progress != lastBreakProgress) {
            mob.f_19853_.m_6801_(mob.m_19879_(), doorPos, progress);
            lastBreakProgress = progress;
        }
        if (breakTime == breakTicks() && validDifficulty()) {
            mob.f_19853_.m_46961_(doorPos, false);
            hasDoor = false;
        }
    }
}
