package dev.watched.dbg;

import static dev.watched.TestWorld.*;
import dev.watched.director.*;
import dev.watched.data.PlayerDossier;
import dev.watched.entity.WatcherEntity;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class DbgTest {
    @Test
    void x(@TempDir Path dir) throws Exception {
        start(dir, "{\"aggressorEnabled\": false}");
        for (int k = 0; k < 40; k++) {
            fresh(14000, k * 300, 0);
            game.run("watched stage Dev 4");
            PlayerDossier d = HorrorDirector.dossier(player);
            Map<String, Integer> before = count(k * 300);
            boolean b = WorldTamper.act(player, d, HorrorDirector.session(player), Context.of(player, d));
            Map<String, Integer> after = count(k * 300);
            Map<String, Integer> diff = new TreeMap<>();
            after.forEach((s, n) -> { int dn = n - before.getOrDefault(s, 0); if (dn != 0) diff.put(s, dn); });
            before.forEach((s, n) -> { if (!after.containsKey(s)) diff.put(s, -n); });
            System.out.println("ACT " + b + " " + diff);
        }
    }
    static Map<String, Integer> count(int x0) {
        Map<String, Integer> m = new HashMap<>();
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(x0 - 60, 45, -60), new BlockPos(x0 + 60, 80, 60))) {
            BlockState s = level.m_8055_(p);
            if (p.m_123342_() >= 64 && s.m_60795_()) continue;
            if (p.m_123342_() < 64 && s.m_60713_(Blocks.f_50493_)) continue;
            m.merge(s.toString(), 1, Integer::sum);
        }
        return m;
    }
}
