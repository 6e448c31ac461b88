package dev.watched.dbg;

import static dev.watched.TestWorld.*;
import dev.watched.director.*;
import dev.watched.entity.WatcherEntity;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.BedPart;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class DbgTest {
    @Test
    void sleep(@TempDir Path dir) throws Exception {
        start(dir, "{\"aggressorEnabled\": false}");
        age(36000);
        fresh(14000, 1600, 3);
        game.run("watched stage Dev 4");
        BlockPos head = new BlockPos(1600, 64, 0);
        level.m_7731_(new BlockPos(1600, 64, 1), Blocks.f_50066_.m_49966_(), 3);
        level.m_7731_(head, Blocks.f_50066_.m_49966_().m_61124_(BedBlock.f_49440_, BedPart.HEAD), 3);
        System.out.println("bed " + level.m_8055_(head) + " " + level.m_8055_(new BlockPos(1600, 64, 1)));
        for (int i = 0; i < 30 && all(WatcherEntity.class).isEmpty(); i++) {
            player.m_5802_(head);
            game.tick(80);
            Session s = HorrorDirector.session(player);
            System.out.println(i + " sleeping=" + player.m_5803_() + " last=" + s.lastSleepEventTick + " gt=" + level.m_46467_() + " w=" + all(WatcherEntity.class) + " sleeps=" + HorrorDirector.dossier(player).sleeps + " pos=" + player.m_20182_());
            if (all(WatcherEntity.class).isEmpty()) player.m_5796_();
            game.tick(20);
        }
    }
}
