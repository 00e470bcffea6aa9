/*
 * Lists every WidgetGradient the code knows, each pairing an id with two drawable resource ids,
 * and resolves an id back to its gradient. The list order is not the id order, so lookups search
 * by the id field rather than by index. Any id that matches no entry falls back to the first entry
 * instead of failing.
 */
package ru.cynetra.textwidget.common.colors

import ru.cynetra.textwidget.R

/**
 * Holds no mutable state; each instance builds its own copy of the list.
 */
class GradientsRepository {
	/**
	 * Ids run 0 to 43, each appearing exactly once, and id n always pairs with gradient_n and
	 * gradient_n_n. The list position differs from the id, so id 4 sits at index 11. A new entry
	 * needs an id not already used, or lookups by that id will return the earlier entry.
	 */
	val gradients = listOf(
		WidgetGradient(0, R.drawable.gradient_0, R.drawable.gradient_0_n),
		WidgetGradient(1, R.drawable.gradient_1, R.drawable.gradient_1_n),
		WidgetGradient(2, R.drawable.gradient_2, R.drawable.gradient_2_n),
		WidgetGradient(3, R.drawable.gradient_3, R.drawable.gradient_3_n),
		WidgetGradient(5, R.drawable.gradient_5, R.drawable.gradient_5_n),
		WidgetGradient(9, R.drawable.gradient_9, R.drawable.gradient_9_n),
		WidgetGradient(10, R.drawable.gradient_10, R.drawable.gradient_10_n),
		WidgetGradient(34, R.drawable.gradient_34, R.drawable.gradient_34_n),
		WidgetGradient(29, R.drawable.gradient_29, R.drawable.gradient_29_n),
		WidgetGradient(22, R.drawable.gradient_22, R.drawable.gradient_22_n),
		WidgetGradient(19, R.drawable.gradient_19, R.drawable.gradient_19_n),
		WidgetGradient(4, R.drawable.gradient_4, R.drawable.gradient_4_n),
		WidgetGradient(7, R.drawable.gradient_7, R.drawable.gradient_7_n),
		WidgetGradient(8, R.drawable.gradient_8, R.drawable.gradient_8_n),
		WidgetGradient(24, R.drawable.gradient_24, R.drawable.gradient_24_n),
		WidgetGradient(25, R.drawable.gradient_25, R.drawable.gradient_25_n),
		WidgetGradient(37, R.drawable.gradient_37, R.drawable.gradient_37_n),
		WidgetGradient(27, R.drawable.gradient_27, R.drawable.gradient_27_n),
		WidgetGradient(21, R.drawable.gradient_21, R.drawable.gradient_21_n),
		WidgetGradient(31, R.drawable.gradient_31, R.drawable.gradient_31_n),
		WidgetGradient(14, R.drawable.gradient_14, R.drawable.gradient_14_n),
		WidgetGradient(18, R.drawable.gradient_18, R.drawable.gradient_18_n),
		WidgetGradient(38, R.drawable.gradient_38, R.drawable.gradient_38_n),
		WidgetGradient(39, R.drawable.gradient_39, R.drawable.gradient_39_n),
		WidgetGradient(16, R.drawable.gradient_16, R.drawable.gradient_16_n),
		WidgetGradient(40, R.drawable.gradient_40, R.drawable.gradient_40_n),
		WidgetGradient(17, R.drawable.gradient_17, R.drawable.gradient_17_n),
		WidgetGradient(20, R.drawable.gradient_20, R.drawable.gradient_20_n),
		WidgetGradient(28, R.drawable.gradient_28, R.drawable.gradient_28_n),
		WidgetGradient(35, R.drawable.gradient_35, R.drawable.gradient_35_n),
		WidgetGradient(41, R.drawable.gradient_41, R.drawable.gradient_41_n),
		WidgetGradient(42, R.drawable.gradient_42, R.drawable.gradient_42_n),
		WidgetGradient(43, R.drawable.gradient_43, R.drawable.gradient_43_n),
		WidgetGradient(26, R.drawable.gradient_26, R.drawable.gradient_26_n),
		WidgetGradient(30, R.drawable.gradient_30, R.drawable.gradient_30_n),
		WidgetGradient(33, R.drawable.gradient_33, R.drawable.gradient_33_n),
		WidgetGradient(6, R.drawable.gradient_6, R.drawable.gradient_6_n),
		WidgetGradient(11, R.drawable.gradient_11, R.drawable.gradient_11_n),
		WidgetGradient(12, R.drawable.gradient_12, R.drawable.gradient_12_n),
		WidgetGradient(32, R.drawable.gradient_32, R.drawable.gradient_32_n),
		WidgetGradient(23, R.drawable.gradient_23, R.drawable.gradient_23_n),
		WidgetGradient(36, R.drawable.gradient_36, R.drawable.gradient_36_n),
		WidgetGradient(13, R.drawable.gradient_13, R.drawable.gradient_13_n),
		WidgetGradient(15, R.drawable.gradient_15, R.drawable.gradient_15_n),
	)

	/**
	 * Returns the gradient whose id matches. Ids outside 0 to 43, such as -1 or 44, resolve to the
	 * first entry, which is id 0.
	 */
	fun getGradientById(id: Int): WidgetGradient {
		// A linear scan over 44 entries. first() cannot throw here because the list is never
		// empty.
		return gradients.find { it.id == id } ?: gradients.first()
	}
}
