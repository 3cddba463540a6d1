// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.client.player;

/** The movement keys held this tick and the impulses made from them. */
public class Input {
    public float f_108566_;
    public float f_108567_;
    public boolean f_108568_;
    public boolean f_108569_;
    public boolean f_108570_;
    public boolean f_108571_;
    public boolean f_108572_;
    public boolean f_108573_;

    /** Sets the keys and derives the impulses: forward minus back, left minus right. */
    public void set(boolean up, boolean down, boolean left, boolean right, boolean jumping, boolean shiftKeyDown) {
        f_108568_ = up;
        f_108569_ = down;
        f_108570_ = left;
        f_108571_ = right;
        f_108572_ = jumping;
        f_108573_ = shiftKeyDown;
        f_108567_ = (up ? 1.0F : 0.0F) - (down ? 1.0F : 0.0F);
        f_108566_ = (left ? 1.0F : 0.0F) - (right ? 1.0F : 0.0F);
    }

    @Override
    public String toString() {
        return "forward " + f_108567_ + " left " + f_108566_ + " up " + f_108568_ + " down " + f_108569_ + " left key " + f_108570_
                + " right key " + f_108571_ + " jump " + f_108572_ + " sneak " + f_108573_;
    }
}
