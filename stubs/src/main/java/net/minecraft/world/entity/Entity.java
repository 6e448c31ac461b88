// Stand-in for Minecraft's Entity: position, rotation, motion, box, synced data, simple movement and the tick/save paths.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps an entity's position, box, motion, rotation, fire, air and flags in plain fields. m_8119_
 * runs the despawn check and then baseTick, and saveWithoutId writes the base state before the
 * subclass's m_7380_. Unlike Minecraft, flags such as invisible, glowing, silent and no gravity
 * are not held in synced data. Collision and player tracking are done here in a simplified form.
 */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }

    private final EntityType<?> type;
    private int id = NEXT_ID.incrementAndGet();
    /** level */
    public Level f_19853_;
    /** entityData */
    protected final SynchedEntityData f_19804_;
    /** random */
    public final RandomSource f_19796_ = RandomSource.m_216327_();
    protected UUID uuid;
    /** tickCount */
    public int f_19797_;
    /** noPhysics: moves through blocks */
    public boolean f_19794_;
    /** maxUpStep */
    public float f_19793_;
    /** horizontalCollision */
    public boolean f_19862_;
    /** onGround */
    public boolean f_19861_;
    /** hurtMarked: motion changed by damage/knockback */
    public boolean f_19864_;
    /** fallDistance */
    public float f_19789_;
    /** xo, yo, zo: position at the start of the tick */
    public double f_19854_, f_19855_, f_19856_;
    /** xOld, yOld, zOld */
    public double f_19790_, f_19791_, f_19792_;
    /** yRotO, xRotO */
    public float f_19859_, f_19860_;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    @Nullable
    private RemovalReason removalReason;
    @Nullable
    private Component customName;
    private boolean invulnerable, silent, noGravity, invisible, glowing, shiftKeyDown;
    private int remainingFireTicks;
    private int airSupply = 300;
    @Nullable
    private Entity vehicle;
    private final Set<ServerPlayer> seenBy = new HashSet<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
        this.uuid = new UUID(f_19796_.m_188505_(), f_19796_.m_188505_());
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0.0, 0.0, 0.0);
        this.eyeHeight = m_6431_(Pose.STANDING, dimensions);
    }

    // ---- identity ----

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** setId */
    public void m_20234_(int id) {
        this.id = id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /** getServer */
    @Nullable
    public MinecraftServer m_20194_() {
        return f_19853_ == null ? null : f_19853_.m_7654_();
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** onSyncedDataUpdated */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    public SynchedEntityData getEntityData() {
        return f_19804_;
    }

    // ---- position and box ----

    /** position */
    public Vec3 m_20182_() {
        return position;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return new BlockPos(position);
    }

    /** getX */
    public double m_20185_() {
        return position.f_82479_;
    }

    /** getY */
    public double m_20186_() {
        return position.f_82480_;
    }

    /** getZ */
    public double m_20189_() {
        return position.f_82481_;
    }

    /** getBlockX */
    public int m_146903_() {
        return (int) Math.floor(position.f_82479_);
    }

    /** getBlockY */
    public int m_146904_() {
        return (int) Math.floor(position.f_82480_);
    }

    /** getBlockZ */
    public int m_146907_() {
        return (int) Math.floor(position.f_82481_);
    }

    /** getY(fraction of height) */
    public double m_20227_(double fraction) {
        return position.f_82480_ + dimensions.f_20378_ * fraction;
    }

    /** getEyeY */
    public double m_20188_() {
        return position.f_82480_ + eyeHeight;
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(position.f_82479_, m_20188_(), position.f_82481_);
    }

    /** getBbHeight */
    public float m_20206_() {
        return dimensions.f_20378_;
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        return bb;
    }

    /** setPos: moves the entity and its box */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        double w = dimensions.f_20377_ / 2.0;
        bb = new AABB(x - w, y, z - w, x + w, y + dimensions.f_20378_, z + w);
    }

    /** moveTo(x, y, z): sets the position and the previous-tick position */
    public void m_6027_(double x, double y, double z) {
        m_6034_(x, y, z);
        setOldPosAndRot();
    }

    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_146922_(yRot);
        m_146926_(xRot);
        m_6027_(x, y, z);
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    protected void setOldPosAndRot() {
        f_19854_ = f_19790_ = position.f_82479_;
        f_19855_ = f_19791_ = position.f_82480_;
        f_19856_ = f_19792_ = position.f_82481_;
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    /** getStandingEyeHeight */
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    /** refreshDimensions: re-reads m_6972_ and the eye height, keeping the feet in place */
    public void m_6210_() {
        dimensions = m_6972_(pose);
        eyeHeight = m_6431_(pose, dimensions);
        m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    public void setPose(Pose pose) {
        this.pose = pose;
        m_6210_();
    }

    // ---- rotation ----

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        // Unlike Minecraft, whose setXRot takes any finite value and leaves clamping to callers
        // such as moveTo, the pitch is clamped to -90..90 here, and a non-finite value is dropped.
        if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
    }

    /** setYHeadRot */
    public void m_5616_(float yHeadRot) {
    }

    /** setYBodyRot */
    public void m_5618_(float yBodyRot) {
    }

    /** getViewVector */
    public Vec3 m_20252_(float partialTicks) {
        // The partial tick is ignored: Minecraft interpolates from the previous-tick rotation,
        // while this uses the current one.
        return calculateViewVector(xRot, yRot);
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return calculateViewVector(xRot, yRot);
    }

    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double cp = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cp, -Math.sin(pitch), Math.cos(yaw) * cp);
    }

    /** getDirection: the horizontal facing */
    public Direction m_6350_() {
        return Direction.m_122364_(yRot);
    }

    // ---- motion ----

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    /** push: adds to the motion */
    public void m_5997_(double x, double y, double z) {
        deltaMovement = deltaMovement.m_82520_(x, y, z);
    }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** isNoGravity */
    public boolean m_20068_() {
        return noGravity;
    }

    /** isOnGround */
    public boolean m_20096_() {
        return f_19861_;
    }

    /** setOnGround */
    public void m_6853_(boolean onGround) {
        f_19861_ = onGround;
    }

    /**
     * Moves by a delta: through blocks with noPhysics, else stopped by solid blocks (stepping up one block when
     * the step height allows), landing on the top of the block below.
     */
    public void move(Vec3 delta) {
        // Unlike Minecraft, which sweeps the whole box against block collision shapes, only the
        // column of blocks at the entity's centre x and z is tested, and a block counts as solid
        // when its collision shape is non-empty.
        if (f_19794_ || f_19853_ == null) {
            m_6034_(m_20185_() + delta.f_82479_, m_20186_() + delta.f_82480_, m_20189_() + delta.f_82481_);
            f_19862_ = false;
            return;
        }
        double x = m_20185_(), y = m_20186_(), z = m_20189_();
        double nx = x + delta.f_82479_, nz = z + delta.f_82481_;
        f_19862_ = false;
        if (delta.f_82479_ != 0 || delta.f_82481_ != 0) {
            if (!fits(nx, y, nz)) {
                double step = Math.ceil(y) - y + (y == Math.floor(y) ? 1.0 : 0.0);
                // Unlike Minecraft, where only maxUpStep limits the step, any step up to one block
                // is allowed while on the ground, even with a step height of zero; for example, at
                // y = 64.0 the step is 1.0.
                if (f_19861_ && step <= Math.max(f_19793_, 1.0) + 1.0E-6 && fits(nx, y + step, nz)) {
                    y += step;
                } else {
                    f_19862_ = true;
                    nx = x;
                    nz = z;
                }
            }
        }
        double ny = y + delta.f_82480_;
        boolean ground = false;
        if (delta.f_82480_ < 0) {
            for (int by = (int) Math.ceil(y) - 1; by >= (int) Math.floor(ny); by--)
                if (solid(new BlockPos(nx, by, nz))) {
                    if (by + 1 > ny) {
                        ny = by + 1;
                        ground = true;
                    }
                    break;
                }
        } else if (delta.f_82480_ > 0 && !fits(nx, ny, nz)) {
            ny = y;
        }
        // water ends a fall
        if (f_19853_ != null && f_19853_.m_6425_(new BlockPos(nx, ny, nz)).m_205070_(FluidTags.f_13131_)) f_19789_ = 0;
        if (ground) {
            if (f_19789_ > 0 && this instanceof LivingEntity) m_142535_(f_19789_, 1.0F, DamageSource.f_19315_);
            f_19789_ = 0;
            deltaMovement = new Vec3(deltaMovement.f_82479_, 0.0, deltaMovement.f_82481_);
        } else if (ny < y) {
            f_19789_ += (float) (y - ny);
        }
        f_19861_ = ground || (delta.f_82480_ == 0 && f_19861_);
        m_6034_(nx, ny, nz);
    }

    private boolean fits(double x, double y, double z) {
        int top = (int) Math.ceil(y + dimensions.f_20378_) - 1;
        for (int by = (int) Math.floor(y); by <= top; by++)
            if (solid(new BlockPos(x, by, z))) return false;
        return true;
    }

    private boolean solid(BlockPos pos) {
        BlockState state = f_19853_.m_8055_(pos);
        return !state.m_60795_() && !state.m_60812_(f_19853_, pos).m_83281_();
    }

    // ---- state ----

    /** isAlive */
    public boolean m_6084_() {
        return removalReason == null;
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** remove */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        // Here the entity itself calls m_6452_ for each player that sees it, whereas in Minecraft
        // the server's entity tracking does that on removal.
        for (ServerPlayer p : new HashSet<>(seenBy)) m_6452_(p);
        seenBy.clear();
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** kill */
    public void m_6074_() {
        m_142687_(RemovalReason.KILLED);
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** isSilent */
    public boolean m_20067_() {
        return silent;
    }

    /** isInvisible */
    public boolean m_20145_() {
        return invisible;
    }

    /** setInvisible */
    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    /** isCurrentlyGlowing */
    public boolean m_142038_() {
        return glowing;
    }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        return m_213877_() || invulnerable && !source.m_19378_();
    }

    /** fireImmune */
    public boolean m_5825_() {
        return type.m_20672_();
    }

    /** isPickable */
    public boolean m_6087_() {
        return false;
    }

    /** isAttackable */
    public boolean m_6097_() {
        return true;
    }

    /** canBeHitByProjectile (guess for this name) */
    public boolean m_142391_() {
        return m_6084_() && m_6087_();
    }

    /** isPushable */
    public boolean m_6094_() {
        return false;
    }

    /** canBeCollidedWith */
    public boolean m_5829_() {
        return false;
    }

    /** isPushedByFluid */
    public boolean m_6063_() {
        return true;
    }

    /** shouldRenderAtSqrDistance */
    public boolean m_6783_(double distSqr) {
        double d = (dimensions.f_20377_ * 2 + dimensions.f_20378_) / 3.0 * 64.0;
        return distSqr < d * d;
    }

    /** isInWater: water at the feet */
    public boolean m_20069_() {
        // Unlike Minecraft, which tracks water contact over the whole box during the tick, only
        // the fluid in the block at the feet is checked.
        return f_19853_ != null && f_19853_.m_6425_(m_20183_()).m_205070_(FluidTags.f_13131_);
    }

    public boolean isEyeInWater() {
        return f_19853_ != null && f_19853_.m_6425_(new BlockPos(m_20185_(), m_20188_(), m_20189_())).m_205070_(FluidTags.f_13131_);
    }

    /** isInWaterOrRain */
    public boolean m_20070_() {
        return m_20069_() || f_19853_ != null && f_19853_.m_46758_(m_20183_());
    }

    /** isOnFire */
    public boolean m_6060_() {
        return remainingFireTicks > 0 && !m_5825_();
    }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
        // Unlike Minecraft, fire protection does not shorten a living entity's burn time; 3
        // seconds always give at least 60 ticks.
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public void clearFire() {
        remainingFireTicks = 0;
    }

    /** getAirSupply */
    public int m_20146_() {
        return airSupply;
    }

    /** setAirSupply */
    public void m_20301_(int air) {
        airSupply = air;
    }

    /** getMaxAirSupply */
    public int m_6062_() {
        return 300;
    }

    /** getVehicle */
    @Nullable
    public Entity m_20202_() {
        return vehicle;
    }

    /** stopRiding */
    public void m_8127_() {
        vehicle = null;
    }

    /** Host path: this entity boards the vehicle and rides it until it stops riding. */
    public void startRiding(Entity vehicle) {
        this.vehicle = vehicle;
        rideTick();
    }

    /** Host path: a passenger is carried where its vehicle is, and gets off when the vehicle is gone. */
    protected void rideTick() {
        if (vehicle.m_213877_()) m_8127_();
        else m_6034_(vehicle.m_20185_(), vehicle.m_20186_(), vehicle.m_20189_());
        f_19789_ = 0;
    }

    // ---- names ----

    /** getCustomName */
    @Nullable
    public Component m_7770_() {
        return customName;
    }

    /** hasCustomName */
    public boolean m_8077_() {
        return customName != null;
    }

    /** setCustomName */
    public void m_6593_(@Nullable Component name) {
        customName = name;
    }

    /** getName */
    public Component m_7755_() {
        return customName != null ? customName : type.m_20676_();
    }

    /** getDisplayName */
    public Component m_5446_() {
        return m_7755_();
    }

    // ---- distances ----

    /** distanceTo */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    /** distanceToSqr(entity) */
    public double m_20280_(Entity other) {
        return m_20238_(other.m_20182_());
    }

    /** distanceToSqr(Vec3) */
    public double m_20238_(Vec3 v) {
        return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- sounds and drops ----

    /** getSoundSource */
    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    /** playSound: from the entity's position unless it is silent */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!m_20067_() && f_19853_ != null)
            f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }

    /** playStepSound: the block's step sound */
    protected void m_7355_(BlockPos pos, BlockState state) {
        var sound = state.m_60827_();
        m_5496_(sound.m_56776_(), sound.getVolume() * 0.15F, sound.getPitch());
    }

    /** spawnAtLocation: drops a stack as an item entity at the entity */
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || f_19853_ == null || f_19853_.f_46443_) return null;
        ItemEntity item = new ItemEntity(f_19853_, m_20185_(), m_20186_(), m_20189_(), stack);
        f_19853_.m_7967_(item);
        return item;
    }

    // ---- damage and interaction ----

    /** hurt: a plain entity takes no damage */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        markHurt();
        return false;
    }

    protected void markHurt() {
        f_19864_ = true;
    }

    /** causeFallDamage */
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    /** interact: a player's right-click on this entity */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** getAddEntityPacket */
    public Packet<?> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    /** startSeenByPlayer */
    public void m_6457_(ServerPlayer player) {
    }

    /** stopSeenByPlayer */
    public void m_6452_(ServerPlayer player) {
    }

    /** checkDespawn */
    public void m_6043_() {
    }

    // ---- tick ----

    /** tick: on the server, the despawn check, then the base tick */
    public void m_8119_() {
        // In Minecraft the server level calls checkDespawn before ticking; here tick calls it
        // itself and stops if that removed the entity.
        if (f_19853_ != null && !f_19853_.f_46443_) {
            m_6043_();
            if (m_213877_()) return;
        }
        baseTick();
    }

    /** baseTick: tick count, previous position, fire, air, and who sees the entity */
    public void baseTick() {
        // Unlike Minecraft, no lava, portal, void or fluid-state handling happens here. Fire deals
        // 1 damage each 20 ticks unless the entity is in water or rain, and the players that see
        // the entity are tracked here rather than by the server's chunk map.
        setOldPosAndRot();
        f_19797_++;
        if (remainingFireTicks > 0) {
            if (m_20070_()) remainingFireTicks = 0;
            else {
                if (remainingFireTicks % 20 == 0 && !m_5825_() && f_19853_ != null && !f_19853_.f_46443_)
                    m_6469_(DamageSource.f_19307_, 1.0F);
                remainingFireTicks--;
            }
        }
        if (f_19853_ instanceof ServerLevel sl && !(this instanceof Player)) updateSeenBy(sl);
    }

    private void updateSeenBy(ServerLevel level) {
        double range = Math.max(type.m_20681_(), 1) * 16.0;
        for (ServerPlayer p : level.m_6907_()) {
            boolean near = !p.m_213877_() && p.m_20280_(this) <= range * range;
            if (near && seenBy.add(p)) m_6457_(p);
            else if (!near && seenBy.remove(p)) m_6452_(p);
        }
        seenBy.removeIf(p -> {
            if (p.f_19853_ == level && !p.m_213877_()) return false;
            m_6452_(p);
            return true;
        });
    }

    // ---- saving ----

    /** saveWithoutId: the base state, then the entity's m_7380_ */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Unlike Minecraft, which writes Pos, Motion and Rotation lists and stores the custom name
        // as JSON text, each coordinate has its own key and the name is saved as plain text, so
        // these tags do not match the game's saves.
        tag.m_128347_("X", m_20185_());
        tag.m_128347_("Y", m_20186_());
        tag.m_128347_("Z", m_20189_());
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128405_("Air", airSupply);
        tag.m_128379_("OnGround", f_19861_);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("Silent", silent);
        tag.m_128379_("Glowing", glowing);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        m_7380_(tag);
        return tag;
    }

    /** load: the base state, then the entity's m_7378_ */
    public void load(CompoundTag tag) {
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        deltaMovement = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("Air")) airSupply = tag.m_128451_("Air");
        f_19861_ = tag.m_128471_("OnGround");
        noGravity = tag.m_128471_("NoGravity");
        invulnerable = tag.m_128471_("Invulnerable");
        silent = tag.m_128471_("Silent");
        glowing = tag.m_128471_("Glowing");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        m_7378_(tag);
    }

    /** readAdditionalSaveData */
    public abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    public abstract void m_7380_(CompoundTag tag);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + String.format("%.2f", m_20185_())
                + ", y=" + String.format("%.2f", m_20186_()) + ", z=" + String.format("%.2f", m_20189_()) + "]";
    }
}
