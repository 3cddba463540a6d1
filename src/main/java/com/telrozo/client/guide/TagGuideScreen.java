package com.telrozo.client.guide;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Lists every technique of {@link GuideSpells#ALL} with its mana cost and cooldown. */
public class TagGuideScreen extends Screen {
    private static final int TITLE_COLOR = 0xFFFFFF;
    private static final int NAME_COLOR = 0xE0C0FF;
    private static final int VALUE_COLOR = 0xA0A0A0;

    public TagGuideScreen() {
        super(Component.m_237115_("gui.telrozo.guide.title"));
    }

    /**
     * One row per spell, in list order, under the centred title. Costs and cooldowns are read from
     * the config on every draw, so the guide follows config changes.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 12, TITLE_COLOR);
        int left = f_96543_ / 2 - 150;
        int y = 32;
        for (GuideSpells.Spell spell : GuideSpells.ALL) {
            graphics.m_280430_(f_96547_, Component.m_237115_("spell.telrozo." + spell.id()), left, y, NAME_COLOR);
            String manaKey = spell.manaPerSecond() ? "gui.telrozo.guide.mana_per_second" : "gui.telrozo.guide.mana";
            graphics.m_280430_(f_96547_, Component.m_237110_(manaKey, spell.mana().getAsInt()), left + 130, y, VALUE_COLOR);
            graphics.m_280430_(f_96547_, Component.m_237110_("gui.telrozo.guide.cooldown", spell.cooldownSeconds().getAsInt()),
                    left + 230, y, VALUE_COLOR);
            y += f_96547_.f_92710_ + 5;
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
