/*
 * Lore items carry the id of one lore entry as a string in the stack's tag. Using one on the
 * server resolves that id, binding a random entry of the item's kind when the id is missing or
 * unknown, then reads it to the player with a sound. The tooltip shows the bound entry's
 * translated title, or a generic unread line.
 */
package dev.watched.item;

import dev.watched.lore.LoreLibrary;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A book or letter of lore — one item, many entries.
 *
 * <p>Each stack is stamped with a {@code LoreId} that resolves to one
 * {@link LoreLibrary.Entry}. Reading it hands that entry to the library.
 */
public class LoreItem extends Item {

    /**
     * Key under which the entry id is stored in the stack's tag.
     */
    private static final String LORE_TAG = "LoreId";

    /**
     * Which shelf of the library a random entry is drawn from when the stack is unbound.
     */
    private final LoreLibrary.Kind kind;

    public LoreItem(LoreLibrary.Kind kind, Properties props) {
        super(props);
        this.kind = kind;
    }

    public LoreLibrary.Kind kind() {
        return kind;
    }

    /** A stack of this item bound to the named entry. */
    public static ItemStack of(Item item, String loreId) {
        ItemStack stack = new ItemStack(item);
        setLoreId(stack, loreId);
        return stack;
    }

    /**
     * Returns null when the stack has no tag, or the key is missing or not a string tag (NBT type
     * 8).
     */
    @Nullable
    public static String loreId(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128425_(LORE_TAG, 8) ? tag.m_128461_(LORE_TAG) : null;
    }

    /**
     * Creates the tag if the stack has none and overwrites any previous id.
     */
    public static void setLoreId(ItemStack stack, String loreId) {
        stack.m_41784_().m_128359_(LORE_TAG, loreId);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the server resolves, binds and reads; the client just returns the side-dependent
        // success result.
        if (player instanceof ServerPlayer sp) {
            String id = loreId(stack);
            LoreLibrary.Entry entry = id == null ? null : LoreLibrary.get(id);
            if (entry == null) {
                // Unbound or unknown books draw fresh from their shelf.
                entry = LoreLibrary.random(kind, level.m_213780_());
                // Binding the drawn id to the stack keeps later reads and the tooltip on the same
                // entry.
                setLoreId(stack, entry.id());
            }
            LoreLibrary.read(sp, entry);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 0.9F);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag advanced) {
        // Runs on either side and only looks the id up, so an unbound stack shows the unread line
        // until it is first used.
        String id = loreId(stack);
        LoreLibrary.Entry entry = id == null ? null : LoreLibrary.get(id);
        if (entry != null) {
            tooltip.add(Component.m_237115_(entry.key("title"))
                    .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        } else {
            // Books not yet bound to a known entry.
            tooltip.add(Component.m_237115_("item.watched.lore.unread")
                    .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
    }
}
