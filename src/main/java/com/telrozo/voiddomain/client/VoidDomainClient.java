package com.telrozo.voiddomain.client;

import com.telrozo.client.domain.judgment.JudgmentStageCapture;
import com.telrozo.entity.domain.VoidDomainEntity;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "telrozo", value = Dist.CLIENT)
public final class VoidDomainClient {

    private VoidDomainClient() {
    }

    /**
     * Per frame, captures begin at AFTER_SKY, take terrain after cutout blocks and then entities.
     * The void is drawn at AFTER_LEVEL.
     */
    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // Snapshot the camera state on every stage.
        ForgeWorldView.capture(event);
        RenderLevelStageEvent.Stage stage = event.getStage();
        if (stage == RenderLevelStageEvent.Stage.AFTER_SKY) {
            DomainWorldCapture.beginFrame();
        } else if (stage == RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS) {
            DomainWorldCapture.terrain(event);
        } else if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            DomainWorldCapture.entities();
        } else if (stage == RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            UnlimitedVoid domain = VoidDomain.active();
            if (domain == null || !UnlimitedVoidRenderer.ready()) {
                return;
            }
            // Resources close in reverse order, so the snapshot target closes before the GL state
            // is restored.
            try (GlState.State ignored = new GlState.State();
                 SceneSnapshot.Target ignoredKept = new SceneSnapshot.Target()) {
                UnlimitedVoidRenderer.render(ForgeWorldView.finish(event), domain);
            }
            // Called on every AFTER_LEVEL frame with an active field and a loaded shader. VoidDump
            // does its own throttling.
            VoidDump.maybeDump(ClientEffectClock.ticks(), Minecraft.m_91087_());
        }
    }

    /** Applies the void's camera shake, scaled by the screen effects setting. */
    @SubscribeEvent
    public static void cameraAngles(ViewportEvent.ComputeCameraAngles event) {
        UnlimitedVoid domain = VoidDomain.active();
        if (domain == null) {
            return;
        }
        Minecraft client = Minecraft.m_91087_();
        VoidFeedback.camera(event, domain, ClientEffectClock.ticks(), (float) event.getPartialTick(),
                client.f_91066_.m_231924_().m_231551_().floatValue());

    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Advance the shared effect clock each tick.
        Minecraft client = Minecraft.m_91087_();
        // The clock is updated before the null checks so it still sees level changes when there is
        // no level or player.
        ClientEffectClock.changeLevel(client.f_91073_);
        ClientEffectClock.tick(client.f_91073_, client.m_91104_());
        if (client.f_91073_ == null || client.f_91074_ == null) {
            return;
        }
        // Open, close or extend the local void from the remaining ticks of the first
        // domain entity found within 512 blocks; animation runs on the effect clock.
        List<VoidDomainEntity> domains = client.f_91073_.m_45976_(VoidDomainEntity.class,
                client.f_91074_.m_20191_().m_82400_(512.0D));
        // Only the first entity in the list drives the field. Any others in range are ignored. With
        // none in range, an active field closes as at its end and ticks on until it expires on the
        // local clock, so its closing animation and sound play.
        VoidDomainEntity entity = domains.isEmpty() ? null : domains.get(0);
        int remaining = entity == null ? 0 : entity.remainingTicks();
        if (VoidDomain.active() == null && remaining > 0) {
            VoidDomain.open(entity.m_20182_(), entity.look(), entity.domainRadius(), remaining);
        } else if (remaining <= 0) {
            VoidDomain.close();
        } else {
            // Only the end time changes; the field keeps its position.
            VoidDomain.reschedule(remaining);
        }
        UnlimitedVoid domain = VoidDomain.active();
        if (domain != null) {
            domain.tick(client);
            // Local close follows the effect clock, not the server's clock.
            if (domain.expired(ClientEffectClock.ticks())) {
                VoidDomain.clear();
            }
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Leaving a world releases all effect state.
        release();
    }

    /** Tears down every piece of synthetic state this effect owns. */
    public static void release() {
        VoidDomain.clear();
        WaterSceneCapture.release();
        JudgmentStageCapture.release();
        DomainWorldCapture.release();
    }

}
