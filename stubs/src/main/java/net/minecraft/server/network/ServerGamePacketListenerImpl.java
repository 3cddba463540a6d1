// Stand-in for Minecraft 1.20.1 (net.minecraft), not the library: only what this mod and the host call, written from those calls.
package net.minecraft.server.network;

import java.util.Locale;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

/** Runs what a player's client sends: moves and the action packets, each printed once handled. */
public class ServerGamePacketListenerImpl {
    public ServerPlayer f_9743_;
    private boolean f_9736_;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9743_ = player; }

    /**
     * Applies the move directly, without the invalid-coordinate, too-fast and pending-teleport
     * checks the real handler makes.
     */
    public void handleMovePlayer(ServerboundMovePlayerPacket packet) {
        ServerPlayer p = f_9743_;
        Vec3 target = new Vec3(packet.m_134129_(p.m_20185_()), packet.m_134140_(p.m_20186_()), packet.m_134146_(p.m_20189_()));
        p.move(MoverType.PLAYER, target.m_82546_(p.m_20182_()));
        p.m_146922_(packet.m_134131_(p.m_146908_()));
        p.m_146926_(packet.m_134142_(p.m_146909_()));
        f_9736_ = !p.m_20096_();
        System.out.printf(Locale.ROOT, "[packet] %s moved to %s facing %.1f %.1f%n", p, p.m_20182_(), p.m_146908_(), p.m_146909_());
    }

    private void handled(String action) { System.out.println("[packet] " + f_9743_ + " " + action); }

    /**
     * These handlers take no packet and only print; the real ones take a packet and carry out the
     * action.
     */
    public void handleMoveVehicle() { handled("moveVehicle"); }
    public void handlePlayerAction() { handled("playerAction"); }
    public void handleUseItem() { handled("useItem"); }
    public void handleUseItemOn() { handled("useItemOn"); }
    public void handleInteract() { handled("interact"); }
    public void handleContainerClick() { handled("containerClick"); }
    public void handleSetCarriedItem() { handled("setCarriedItem"); }
    public void handleSetCreativeModeSlot() { handled("setCreativeModeSlot"); }
    public void handleAnimate() { handled("animate"); }
    public void handlePlayerCommand() { handled("playerCommand"); }
    public void handleContainerButtonClick() { handled("containerButtonClick"); }
    public void handlePlaceRecipe() { handled("placeRecipe"); }
    public void handlePickItem() { handled("pickItem"); }
    public void handleSetBeaconPacket() { handled("setBeacon"); }
    public void handleRenameItem() { handled("renameItem"); }
    public void handleSelectTrade() { handled("selectTrade"); }
}
