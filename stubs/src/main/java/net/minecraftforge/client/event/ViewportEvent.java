/* The stand-in of Forge's ViewportEvent, for building and running this mod here. */
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ViewportEvent extends Event {
    /** Lets listeners change the camera's yaw, pitch and roll, in degrees. */
    public static class ComputeCameraAngles extends ViewportEvent {
        private float yaw;
        private float pitch;
        private float roll;

        public ComputeCameraAngles(double partialTick, float yaw, float pitch, float roll) {
            this.yaw = yaw;
            this.pitch = pitch;
            this.roll = roll;
        }

        public float getYaw() {
            return yaw;
        }

        public void setYaw(float yaw) {
            this.yaw = yaw;
        }

        public float getPitch() {
            return pitch;
        }

        public void setPitch(float pitch) {
            this.pitch = pitch;
        }

        public float getRoll() {
            return roll;
        }

        public void setRoll(float roll) {
            this.roll = roll;
        }
    }

    /** Lets listeners change the field of view, in degrees. */
    public static class ComputeFov extends ViewportEvent {
        private double fov;

        public ComputeFov(double partialTick, double fov) {
            this.fov = fov;
        }

        public double getFOV() {
            return fov;
        }

        public void setFOV(double fov) {
            this.fov = fov;
        }
    }
}
