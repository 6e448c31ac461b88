// Stand-in for Minecraft's ItemStack: an item with a count and an NBT tag (damage, display name, lore, mod data).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.level.BlockEvent;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** of: a stack read from its saved tag ("id", "Count", "tag"). */
    public static ItemStack m_41712_(CompoundTag saved) {
        ResourceLocation id = ResourceLocation.m_135820_(saved.m_128461_("id"));
        Item item = id == null ? null : Registry.f_122827_.m_7745_(id);
        if (item == null || item == Items.f_41852_) return f_41583_;
        ItemStack stack = new ItemStack(item, saved.m_128445_("Count"));
        if (saved.m_128425_("tag", 10)) stack.tag = saved.m_128469_("tag").m_6426_();
        return stack;
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", Registry.f_122827_.m_7981_(m_41720_()).toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** is */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** isSameItemSameTags: the same item with equal tags (damage, enchantments, name), whatever the counts. */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** grow */
    public void m_41769_(int n) {
        count += n;
    }

    /** shrink */
    public void m_41774_(int n) {
        count -= n;
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    /** getTag */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** getOrCreateTagElement: a compound child of the tag. */
    public CompoundTag m_41698_(String key) {
        CompoundTag root = m_41784_();
        if (!root.m_128425_(key, 10)) root.m_128365_(key, new CompoundTag());
        return root.m_128469_(key);
    }

    /** isDamageableItem */
    public boolean m_41763_() {
        return !m_41619_() && item.m_41462_() > 0 && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    /** getMaxDamage */
    public int m_41776_() {
        return m_41720_().m_41462_();
    }

    /** getDamageValue */
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /** hurtAndBreak: wears the stack; at its max damage it breaks (callback, shrink). Creative players and clients are exempt. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.f_19853_.f_46443_ || entity instanceof Player p && p.m_150110_().f_35937_ || !m_41763_()) return;
        int damage = m_41773_() + amount;
        m_41721_(damage);
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    /** getRarity */
    public Rarity m_41791_() {
        return m_41720_().m_41460_(this);
    }

    /** getHoverName: the custom name, else the item's name. */
    public Component m_41786_() {
        if (m_41788_()) {
            try {
                return Component.Serializer.fromJson(tag.m_128469_("display").m_128461_("Name"));
            } catch (RuntimeException e) {
                // unreadable name: fall back to the item's own
            }
        }
        return m_41720_().m_7626_(this);
    }

    /** hasCustomHoverName */
    public boolean m_41788_() {
        return tag != null && tag.m_128425_("display", 10) && tag.m_128469_("display").m_128425_("Name", 8);
    }

    /** setHoverName: kept as JSON in display.Name. */
    public ItemStack m_41714_(@Nullable Component name) {
        if (name == null) {
            if (m_41788_()) tag.m_128469_("display").m_128473_("Name");
        } else {
            m_41698_("display").m_128359_("Name", Component.Serializer.m_130703_(name));
        }
        return this;
    }

    /** getTooltipLines (host path: a client screen's hover): the name in its rarity's colour, the item's lines, its enchantments, the display tag's Lore, then Forge's ItemTooltipEvent. */
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237119_().m_7220_(m_41786_()).m_130940_(m_41791_().f_43022_));
        m_41720_().m_7373_(this, player == null ? null : player.f_19853_, lines, flag);
        EnchantmentHelper.m_44831_(this).forEach((e, level) -> lines.add(Component.m_237115_("enchantment." + Registry.f_122825_.m_7981_(e).toString().replace(':', '.'))
                .m_130946_(" ").m_7220_(Component.m_237115_("enchantment.level." + level)).m_130940_(ChatFormatting.GRAY)));
        if (tag != null && tag.m_128425_("display", 10))
            for (Tag line : tag.m_128469_("display").m_128437_("Lore", 8)) lines.add(Component.Serializer.fromJson(line.m_7916_()));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines));
        return lines;
    }

    /** use (host path): right-click with this stack in hand. */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    /** useOn (host path): right-click on a block; on a server, as Forge does, the first block the use changed fires an EntityPlaceEvent, and a cancelled one is undone. */
    public InteractionResult m_41661_(UseOnContext context) {
        Level level = context.m_43725_();
        if (level.f_46443_ || level.captured != null) return m_41720_().m_6225_(context);
        CompoundTag before = tag == null ? null : tag.m_6426_();
        int size = count;
        Map<BlockPos, BlockState> changed = level.captured = new LinkedHashMap<>();
        InteractionResult result;
        try {
            result = m_41720_().m_6225_(context);
        } finally {
            level.captured = null;
        }
        if (!result.m_19077_() || changed.isEmpty()) return result;
        BlockPos pos = changed.keySet().iterator().next();
        BlockPos against = pos.m_121945_(context.m_43719_().m_122424_());
        if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, level.m_8055_(pos), level.m_8055_(against), context.m_43723_()))) return result;
        List<Map.Entry<BlockPos, BlockState>> undo = new ArrayList<>(changed.entrySet());
        for (int i = undo.size() - 1; i >= 0; i--) level.m_7731_(undo.get(i).getKey(), undo.get(i).getValue(), 3);
        count = size;
        tag = before;
        return InteractionResult.FAIL;
    }

    /** inventoryTick (host path) */
    public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
        if (!m_41619_()) m_41720_().m_6883_(this, level, entity, slot, selected);
    }

    /** hurtEnemy (host path): after a melee hit by the holder. */
    public void m_41640_(LivingEntity target, Player attacker) {
        m_41720_().m_7579_(this, target, attacker);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + Registry.f_122827_.m_7981_(m_41720_());
    }
}
