/*
 * Builds a shader-driven world effect for an orb entity, using one of three shader instances that
 * are set from outside through the setters. It returns null when the orb's kind has no shader yet
 * or when its visual scale is below 0.01. TNOrbRenderer checks ready() and skips its own geometry
 * whenever a shader is present, so the setters decide which of the two paths draws an orb. The
 * returned effect carries a callback that reads the live entity each time it runs and uploads a
 * basis built from the look direction, a seed and per-kind uniforms.
 */
package com.telrozo.client.orb;

import com.telrozo.TelroZoConfig;
import com.telrozo.client.vfx.WorldEffect;
import com.telrozo.client.vfx.WorldVfxRenderer;
import com.telrozo.entity.orb.BlueOrbEntity;
import com.telrozo.entity.orb.PurpleOrbEntity;
import com.telrozo.entity.orb.RedOrbEntity;
import com.telrozo.entity.orb.TNOrbEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector4f;

public final class OrbVfxRenderer {
    private static ShaderInstance blue;
    private static ShaderInstance red;
    private static ShaderInstance purple;
    private OrbVfxRenderer() {}
    public static void setBlue(ShaderInstance value) { blue = value; }
    public static void setRed(ShaderInstance value) { red = value; }
    public static void setPurple(ShaderInstance value) { purple = value; }
    /**
     * Any orb that is neither blue nor red is treated as purple here, so other subclasses depend
     * on the purple shader.
     */
    public static boolean ready(TNOrbEntity orb) { return orb instanceof BlueOrbEntity?blue!=null:orb instanceof RedOrbEntity?red!=null:purple!=null; }
    public static WorldEffect effect(Entity entity, float partial) {
        if(!(entity instanceof TNOrbEntity orb)||!ready(orb)) return null;
        float scale=orb.visualScale(partial); if(scale<.01f) return null;
        // Each axis is computed from the partial tick and two position values of the entity, so
        // the center moves smoothly between ticks.
        Vec3 center=new Vec3(Mth.m_14139_(partial,entity.f_19854_,entity.m_20185_()),Mth.m_14139_(partial,entity.f_19855_,entity.m_20186_()),Mth.m_14139_(partial,entity.f_19856_,entity.m_20189_()));
        ShaderInstance shader=orb instanceof BlueOrbEntity?blue:orb instanceof RedOrbEntity?red:purple;
        // The fourth argument is true for red and purple orbs and false for blue ones. The
        // callback captures the entity itself, not a snapshot, so uniforms follow the entity at
        // the moment it runs.
        return new WorldEffect(shader,center,10,!(orb instanceof BlueOrbEntity),false,(s,frame)->{
            // When the axis is within about 16 degrees of vertical (|y| > 0.96), the cross product
            // uses the z axis instead of y, because crossing with a nearly parallel vector would
            // give a near-zero, unstable result. Up is then rebuilt from right and axis to
            // complete an orthonormal basis.
            Vec3 axis=Vec3.m_82498_(entity.m_146909_(),entity.m_146908_()).m_82541_(); Vec3 right=axis.m_82537_(Math.abs(axis.f_82480_)>.96?new Vec3(0,0,1):new Vec3(0,1,0)).m_82541_(); Vec3 up=right.m_82537_(axis).m_82541_();
            // FusionRight and FusionUp receive the same vectors as Right and Up. The seed is the
            // entity id, so each orb gets its own variation.
            WorldVfxRenderer.vector(s,"Axis",axis); WorldVfxRenderer.vector(s,"Right",right); WorldVfxRenderer.vector(s,"Up",up); WorldVfxRenderer.vector(s,"FusionRight",right); WorldVfxRenderer.vector(s,"FusionUp",up); s.m_173356_("Seed").m_5985_(entity.m_19879_());
            // Before the explosion starts, t stays 0. Afterwards it counts seconds at 20 ticks per
            // second, e.g. progress 10 with partial 0.5 gives 0.525.
            float t=orb.explodeProgress()<0?0:(orb.explodeProgress()+partial)/20f;
            // Blue uniforms are constants apart from the radii, which scale with the orb, e.g.
            // scale 2 gives a core radius of 2.6 and a radius of 6.5.
            if(orb instanceof BlueOrbEntity){s.m_173356_("Kind").m_5985_(0);s.m_173356_("Phase").m_5985_(0);s.m_173356_("PhaseTime").m_5985_(0);s.m_173356_("Expansion").m_5985_(1);s.m_173356_("CoreRadius").m_5985_(1.3f*scale);s.m_173356_("Radius").m_5985_(3.25f*scale);}
            else if(orb instanceof RedOrbEntity ro){s.m_173356_("Phase").m_5985_(orb.explodeProgress()>=0?2f:ro.visualFlying()?1f:0f);s.m_173356_("PhaseTime").m_5985_(t);s.m_173356_("FlightTime").m_5985_((entity.f_19797_+partial)/20f);s.m_173356_("Charge").m_5985_(Mth.m_14036_(scale,0,1));s.m_173356_("CoreRadius").m_5985_(.45f*scale);s.m_173356_("Radius").m_5985_((float)TelroZoConfig.heBlastRadius());s.m_173356_("BeamMode").m_5985_(0);s.m_173356_("UseDepth").m_5985_(1);s.m_173356_("SceneReady").m_5985_(1);s.m_173356_("Distortion").m_5985_(.65f);Vec3 relative=center.m_82546_(frame.camera());Vector4f clip=frame.viewProjection().transform(new Vector4f((float)relative.f_82479_,(float)relative.f_82480_,(float)relative.f_82481_,1));float w=Math.max(.001f,Math.abs(clip.w));float coreScale=frame.projectionY();s.m_173356_("CoreScreen").m_5805_(clip.x/w*.5f+.5f,clip.y/w*.5f+.5f,coreScale*.5f/w,1);}
            else if(orb instanceof PurpleOrbEntity po){float age=po.explodeProgress()>=0?1f+t:(po.phase()+partial)/Math.max(1f,TelroZoConfig.purpleFusionTicks());s.m_173356_("Age").m_5985_(age);s.m_173356_("FeedbackScale").m_5985_((float)Minecraft.m_91087_().f_91066_.m_231924_().m_231551_().doubleValue());s.m_173356_("Radius").m_5985_((float)TelroZoConfig.purpleBlastRadius());}
        });
    }
}
