/*
 * Keeps a per-level set of perspective entities so area checks scan only those entities. Entities
 * enter the index through track and leave through untrack. Queries and count also drop entries
 * lazily, and level unload drops a whole set. The shared map is locked only for the lookup itself.
 * Every set operation runs on a concurrent key set outside that lock.
 */
package com.valnetix.mod.core;

import com.valnetix.mod.entity.PerspectiveObjectEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Index of {@link PerspectiveObjectEntity} instances, kept per level.
 *
 * Each level maps to a concurrent set of tracked entities. Queries test the small
 * per-level set against an AABB instead of walking all entities of the level.
 * Removed entities, or entities that moved to another level, are pruned lazily
 * during queries. A level's set is dropped when the level unloads.
 */
@Mod.EventBusSubscriber(modid = "valnetix", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PerspectiveWorldIndex {
    /** Tracked perspective entities per level; a WeakHashMap so unloaded levels
     *  don't pin memory. */
    private static final Map<Level, Set<PerspectiveObjectEntity>> BY_LEVEL =
            Collections.synchronizedMap(new WeakHashMap<>());

    private PerspectiveWorldIndex() {}

    // --- Mutation API ---

    /** Register an entity in its current level. Idempotent — safe to call twice. */
    public static void track(PerspectiveObjectEntity entity) {
        // The entity is filed under whatever m_9236_ returns at call time. If that later changes,
        // untrack searches the new level's set. The stale entry in the old set stays until a query
        // on the old level prunes it.
        Level level = entity.m_9236_();
        if (level == null) return;
        Set<PerspectiveObjectEntity> set;
        // The lock covers only creating or fetching the set. The add runs outside it, because the
        // set itself is concurrent.
        synchronized (BY_LEVEL) {
            set = BY_LEVEL.computeIfAbsent(level, k -> ConcurrentHashMap.newKeySet());
        }
        set.add(entity);
    }

    /** Remove an entity from the index. No-op if not tracked. */
    public static void untrack(PerspectiveObjectEntity entity) {
        Level level = entity.m_9236_();
        if (level == null) return;
        Set<PerspectiveObjectEntity> set;
        synchronized (BY_LEVEL) {
            set = BY_LEVEL.get(level);
        }
        // The set is null when nothing was ever tracked for this level or the level was unloaded.
        if (set != null) set.remove(entity);
    }

    // --- Query API ---

    /**
     * The live backing set of tracked entities for {@code level}, not pruned.
     * Returns an empty set if the level is unknown.
     */
    public static Set<PerspectiveObjectEntity> getAll(Level level) {
        Set<PerspectiveObjectEntity> set;
        synchronized (BY_LEVEL) {
            set = BY_LEVEL.get(level);
        }
        // The returned set is live, and the queries below remove from it. The empty fallback is
        // immutable, so each query returns early on an empty set and never calls remove on it.
        return set != null ? set : Collections.emptySet();
    }

    /**
     * Return every perspective entity whose bounding box intersects {@code area}, filtered
     * by {@code filter}. Performs lazy dead-entry pruning as a side-effect.
     */
    public static List<PerspectiveObjectEntity> queryIntersecting(Level level, AABB area,
                                                                    Predicate<PerspectiveObjectEntity> filter) {
        Set<PerspectiveObjectEntity> set = getAll(level);
        if (set.isEmpty()) return Collections.emptyList();

        List<PerspectiveObjectEntity> result = null;
        // Iteration over a ConcurrentHashMap key set is weakly consistent, so removing during the
        // loop does not throw. Entries added by another thread during the loop may or may not be
        // seen.
        for (PerspectiveObjectEntity entity : set) {
            if (entity.m_213877_() || entity.m_9236_() != level) {
                // Lazy prune — drop dead refs so the set doesn't grow unbounded.
                set.remove(entity);
                continue;
            }
            // The filter runs only after the box test passes, so it sees only candidates that
            // overlap the area.
            if (entity.m_20191_().m_82381_(area) && filter.test(entity)) {
                // The list is created only on the first match. With no match, the shared immutable
                // empty list is returned, so callers must not add to the result.
                if (result == null) result = new ArrayList<>(4);
                result.add(entity);
            }
        }
        return result != null ? result : Collections.emptyList();
    }

    /**
     * Match-only variant of {@link #queryIntersecting}. Returns true on the first match
     * with no temp list allocation.
     */
    public static boolean anyIntersecting(Level level, AABB area,
                                            Predicate<PerspectiveObjectEntity> filter) {
        Set<PerspectiveObjectEntity> set = getAll(level);
        if (set.isEmpty()) return false;
        for (PerspectiveObjectEntity entity : set) {
            if (entity.m_213877_() || entity.m_9236_() != level) {
                set.remove(entity);
                continue;
            }
            // Returning on the first match means entries later in the iteration are not pruned by
            // this call.
            if (entity.m_20191_().m_82381_(area) && filter.test(entity)) return true;
        }
        return false;
    }

    /** Returns the number of live entities tracked for {@code level}. */
    public static int count(Level level) {
        Set<PerspectiveObjectEntity> set = getAll(level);
        if (set.isEmpty()) return 0;
        // Prune before reporting a size so the caller doesn't see stale numbers.
        set.removeIf(e -> e.m_213877_() || e.m_9236_() != level);
        // The size can already include entries added by other threads after removeIf ran.
        return set.size();
    }

    // --- Level unload cleanup ---

    /** When a level is unloaded, drop its backing set right away instead of waiting
     *  for the WeakHashMap entry to be cleared. */
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // The event supplies a LevelAccessor. Only Level instances can be keys of the map, so any
        // other type is ignored.
        if (event.getLevel() instanceof Level level) {
            synchronized (BY_LEVEL) {
                BY_LEVEL.remove(level);
            }
        }
    }
}
