/*
 * The stand-in of Minecraft's ClientLevel, for building and running this mod here. Local sounds are
 * printed as "[sound] <id> <x> <y> <z> <volume> <pitch>"; particles are kept in a list the host
 * reads.
 */
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<SpawnedParticle> particles = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension, int minBuildHeight) {
        super(true, dimension, minBuildHeight);
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch, boolean distanceDelay) {
        System.out.println(String.format(Locale.ROOT, "[sound] %s %.2f %.2f %.2f %.2f %.2f",
                sound.getLocation(), x, y, z, volume, pitch));
    }

    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new SpawnedParticle(options, x, y, z, dx, dy, dz));
    }

    public List<SpawnedParticle> getSpawnedParticles() {
        return Collections.unmodifiableList(particles);
    }

    public record SpawnedParticle(ParticleOptions options, double x, double y, double z,
                                  double dx, double dy, double dz) {
    }
}
