/*
 * Shakes the client camera near purple orbs. At the end of every client tick the list of alive
 * purple orbs around the player is rebuilt. Each camera-angle event then sums wave offsets for
 * pitch, yaw and roll from every listed orb, weights each by distance falloff and by charge or
 * explosion strength, clamps the totals and scales them by a client option value. Because the list
 * is static state written by tick and read by camera, camera works from the previous tick's
 * snapshot.
 */
package com.telrozo.client.orb;

import com.telrozo.TelroZoConfig;
import com.telrozo.entity.orb.PurpleOrbEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="telrozo",value=Dist.CLIENT)
public final class PurpleFeedback {
    private static final List<PurpleOrbEntity> NEARBY=new ArrayList<>();
    private PurpleFeedback(){}

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event){
        if(event.phase!=TickEvent.Phase.END)return;
        Minecraft mc=Minecraft.m_91087_();
        // The list is cleared before the null check, so leaving the world drops every stale orb.
        NEARBY.clear();
        if(mc.f_91073_==null||mc.f_91074_==null)return;
        // The search range is never below 40 blocks, e.g. a blast radius of 20 gives 60.
        double range=Math.max(40D,TelroZoConfig.purpleBlastRadius()*3D);
        NEARBY.addAll(mc.f_91073_.m_6443_(PurpleOrbEntity.class,mc.f_91074_.m_20191_().m_82400_(range),Entity::m_6084_));
    }

    @SubscribeEvent
    public static void camera(ViewportEvent.ComputeCameraAngles event){
        Minecraft mc=Minecraft.m_91087_();
        float strength=(float)mc.f_91066_.m_231924_().m_231551_().doubleValue();
        if(strength<=0F||mc.f_91073_==null||mc.m_91104_())return;
        float partial=(float)event.getPartialTick();
        float pitch=0F,yaw=0F,roll=0F;
        float blastRadius=(float)TelroZoConfig.purpleBlastRadius();
        for(PurpleOrbEntity orb:NEARBY){
            // The snapshot can be up to a tick old, so orbs that have died or changed level since
            // then are skipped.
            if(!orb.m_6084_()||orb.m_9236_()!=mc.f_91073_)continue;
            float distance=(float)event.getCamera().m_90583_().m_82554_(orb.m_20182_());
            // Falloff stays 1 within 0.45 blast radii and fades out over the next 2.2 radii, e.g.
            // radius 10: full at distance 4.5, zero at 26.5.
            float falloff=1F-smooth((distance-blastRadius*.45F)/(blastRadius*2.2F));
            if(falloff<=0F)continue;
            float seconds=(orb.f_19797_+partial)/20F;
            float amount;
            // While charging, smooth(charge*4) ramps in over the first quarter and the base grows
            // to 0.325 at full charge. After detonation, a fast shock and a slower aftershock
            // together start at 4.45 and then decay.
            if(orb.explodeProgress()<0){float charge=(orb.phase()+partial)/Math.max(1F,TelroZoConfig.purpleFusionTicks());amount=(.055F+.27F*smooth(charge))*smooth(charge*4F);}
            else{float explosion=(orb.explodeProgress()+partial)/20F;float shock=(float)Math.exp(-explosion*4.6D);float aftershock=(float)Math.exp(-explosion*1.8D);amount=shock*3.8F+aftershock*.65F;}
            float seed=orb.m_19879_()*.73F;
            float force=amount*falloff;
            // Each axis uses its own frequency, seed offset and weight, so the three motions do
            // not move in lockstep.
            pitch+= wave(seconds,79F,seed)*force;
            yaw+=wave(seconds,67F,seed+2F)*force*.66F;
            roll+=wave(seconds,53F,seed+4F)*force*.48F;
        }
        // The sums are clamped before the strength is applied, so a strength above 1 can push the
        // offset past the clamp limits.
        event.setPitch(event.getPitch()+Mth.m_14036_(pitch,-4.2F,4.2F)*strength);
        event.setYaw(event.getYaw()+Mth.m_14036_(yaw,-2.8F,2.8F)*strength);
        event.setRoll(event.getRoll()+Mth.m_14036_(roll,-1.9F,1.9F)*strength);
    }

    /**
     * Two sine waves are mixed with weights 0.72 and 0.28, which keeps the result within ±1.
     */
    private static float wave(float t,float frequency,float phase){return Mth.m_14031_(t*frequency+phase)*.72F+Mth.m_14031_(t*frequency*1.71F+phase*2F)*.28F;}
    /**
     * Smoothstep: the input is clamped to [0,1], then eased with 3x²−2x³.
     */
    private static float smooth(float x){x=Mth.m_14036_(x,0F,1F);return x*x*(3F-2F*x);}
}
