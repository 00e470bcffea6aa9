/*
 * Holds the fixed list of fonts offered to the widget and turns a stored id back into one of them.
 * Each entry pairs an id with three layouts, a system font family name and a label shown to the
 * user.
 */
package ru.cynetra.textwidget.common.fontpicker

import ru.cynetra.textwidget.R

class FontsRepository() {

    /**
     * Every fontId equals its position in this list. That keeps FontPicker's row index and a
     * font's id interchangeable, and inserting or reordering entries would break it.
     */
    val fonts = listOf(
        WidgetFont(0, R.layout.font_0, R.layout.font_0_c, R.layout.font_0_e, "sans-serif", "Roboto-regular"),
        WidgetFont(1, R.layout.font_1, R.layout.font_1_c, R.layout.font_1_e, "sans-serif-black", "Roboto-black"),
        WidgetFont(2, R.layout.font_2, R.layout.font_2_c, R.layout.font_2_e, "sans-serif-condensed", "Roboto-condensed"),
        WidgetFont(3, R.layout.font_3, R.layout.font_3_c, R.layout.font_3_e, "sans-serif-condensed-light", "Roboto-condensed-light"),
        WidgetFont(4, R.layout.font_4, R.layout.font_4_c, R.layout.font_4_e, "sans-serif-light", "Roboto-light"),
        WidgetFont(5, R.layout.font_5, R.layout.font_5_c, R.layout.font_5_e, "sans-serif-medium", "Roboto-Medium"),
        WidgetFont(6, R.layout.font_6, R.layout.font_6_c, R.layout.font_6_e, "sans-serif-smallcaps", "CarroisGothicSC-Regular"),
        WidgetFont(7, R.layout.font_7, R.layout.font_7_c, R.layout.font_7_e, "sans-serif-thin", "Roboto-thin"),
        WidgetFont(8, R.layout.font_8, R.layout.font_8_c, R.layout.font_8_e, "serif", "NotoSerif-Regular"),
        WidgetFont(9, R.layout.font_9, R.layout.font_9_c, R.layout.font_9_e, "serif-monospace", "CutiveMono"),
        WidgetFont(10, R.layout.font_10, R.layout.font_10_c, R.layout.font_10_e, "casual", "ComingSoon"),
        WidgetFont(11, R.layout.font_11, R.layout.font_11_c, R.layout.font_11_e, "cursive", "DancingScript-Regular"),
        WidgetFont(12, R.layout.font_12, R.layout.font_12_c, R.layout.font_12_e, "monospace", "DroidSansMono"),
    )

    /**
     * An unknown id, such as 42 or -1, falls back to the first entry with id 0. first() cannot
     * throw here because the list is never empty.
     */
    fun getFontById(fontId: Int): WidgetFont {
        return fonts.find { it.fontId == fontId } ?: fonts.first()
    }

}
