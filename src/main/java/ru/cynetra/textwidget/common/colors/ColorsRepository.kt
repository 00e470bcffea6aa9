/*
 * Holds Android color resource ids as ten lists, one per shade level from 50 to 900, plus
 * allColors, which orders those lists from darkest shade level to lightest. Every list has the
 * same 19 hues in the same order, red through grey. So a position in one list and the same
 * position in another always name one hue. The class keeps no mutable state and takes no input:
 * callers read the lists directly, and allColors can be indexed as rows of shade levels by columns
 * of hues.
 */
package ru.cynetra.textwidget.common.colors

import ru.cynetra.textwidget.R

/**
 * Every property is a read-only list built once per instance, so separate instances hold equal
 * contents.
 */
class ColorsRepository {
	/**
	 * Shade 50 list: 19 ids, with index 0 as red and index 18 as grey. All later lists keep this
	 * hue order, and code that indexes across lists relies on it.
	 */
	val colors_50_ids = listOf(
		R.color.red_50, R.color.pink_50, R.color.purple_50, R.color.deep_purple_50,
		R.color.indigo_50, R.color.blue_50, R.color.light_blue_50, R.color.cyan_50,
		R.color.teal_50, R.color.green_50, R.color.light_green_50, R.color.lime_50,
		R.color.yellow_50, R.color.amber_50, R.color.orange_50, R.color.deep_orange_50,
		R.color.brown_50, R.color.blue_grey_50, R.color.grey_50
	)
	val colors_100_ids = listOf(
		R.color.red_100, R.color.pink_100, R.color.purple_100, R.color.deep_purple_100,
		R.color.indigo_100, R.color.blue_100, R.color.light_blue_100, R.color.cyan_100,
		R.color.teal_100, R.color.green_100, R.color.light_green_100, R.color.lime_100,
		R.color.yellow_100, R.color.amber_100, R.color.orange_100, R.color.deep_orange_100,
		R.color.brown_100, R.color.blue_grey_100, R.color.grey_100
	)
	val colors_200_ids = listOf(
		R.color.red_200, R.color.pink_200, R.color.purple_200, R.color.deep_purple_200,
		R.color.indigo_200, R.color.blue_200, R.color.light_blue_200, R.color.cyan_200,
		R.color.teal_200, R.color.green_200, R.color.light_green_200, R.color.lime_200,
		R.color.yellow_200, R.color.amber_200, R.color.orange_200, R.color.deep_orange_200,
		R.color.brown_200, R.color.blue_grey_200, R.color.grey_200
	)
	val colors_300_ids = listOf(
		R.color.red_300, R.color.pink_300, R.color.purple_300, R.color.deep_purple_300,
		R.color.indigo_300, R.color.blue_300, R.color.light_blue_300, R.color.cyan_300,
		R.color.teal_300, R.color.green_300, R.color.light_green_300, R.color.lime_300,
		R.color.yellow_300, R.color.amber_300, R.color.orange_300, R.color.deep_orange_300,
		R.color.brown_300, R.color.blue_grey_300, R.color.grey_300
	)
	val colors_400_ids = listOf(
		R.color.red_400, R.color.pink_400, R.color.purple_400, R.color.deep_purple_400,
		R.color.indigo_400, R.color.blue_400, R.color.light_blue_400, R.color.cyan_400,
		R.color.teal_400, R.color.green_400, R.color.light_green_400, R.color.lime_400,
		R.color.yellow_400, R.color.amber_400, R.color.orange_400, R.color.deep_orange_400,
		R.color.brown_400, R.color.blue_grey_400, R.color.grey_400
	)
	/**
	 * Shade 500 sits at index 4 of allColors, counting down from 900 at index 0.
	 */
	val colors_500_ids = listOf(
		R.color.red_500, R.color.pink_500, R.color.purple_500, R.color.deep_purple_500,
		R.color.indigo_500, R.color.blue_500, R.color.light_blue_500, R.color.cyan_500,
		R.color.teal_500, R.color.green_500, R.color.light_green_500, R.color.lime_500,
		R.color.yellow_500, R.color.amber_500, R.color.orange_500, R.color.deep_orange_500,
		R.color.brown_500, R.color.blue_grey_500, R.color.grey_500
	)
	val colors_600_ids = listOf(
		R.color.red_600, R.color.pink_600, R.color.purple_600, R.color.deep_purple_600,
		R.color.indigo_600, R.color.blue_600, R.color.light_blue_600, R.color.cyan_600,
		R.color.teal_600, R.color.green_600, R.color.light_green_600, R.color.lime_600,
		R.color.yellow_600, R.color.amber_600, R.color.orange_600, R.color.deep_orange_600,
		R.color.brown_600, R.color.blue_grey_600, R.color.grey_600
	)
	val colors_700_ids = listOf(
		R.color.red_700, R.color.pink_700, R.color.purple_700, R.color.deep_purple_700,
		R.color.indigo_700, R.color.blue_700, R.color.light_blue_700, R.color.cyan_700,
		R.color.teal_700, R.color.green_700, R.color.light_green_700, R.color.lime_700,
		R.color.yellow_700, R.color.amber_700, R.color.orange_700, R.color.deep_orange_700,
		R.color.brown_700, R.color.blue_grey_700, R.color.grey_700
	)
	val colors_800_ids = listOf(
		R.color.red_800, R.color.pink_800, R.color.purple_800, R.color.deep_purple_800,
		R.color.indigo_800, R.color.blue_800, R.color.light_blue_800, R.color.cyan_800,
		R.color.teal_800, R.color.green_800, R.color.light_green_800, R.color.lime_800,
		R.color.yellow_800, R.color.amber_800, R.color.orange_800, R.color.deep_orange_800,
		R.color.brown_800, R.color.blue_grey_800, R.color.grey_800
	)
	/**
	 * Shade 900 comes first in allColors, even though it is declared last here.
	 */
	val colors_900_ids = listOf(
		R.color.red_900, R.color.pink_900, R.color.purple_900, R.color.deep_purple_900,
		R.color.indigo_900, R.color.blue_900, R.color.light_blue_900, R.color.cyan_900,
		R.color.teal_900, R.color.green_900, R.color.light_green_900, R.color.lime_900,
		R.color.yellow_900, R.color.amber_900, R.color.orange_900, R.color.deep_orange_900,
		R.color.brown_900, R.color.blue_grey_900, R.color.grey_900
	)
	/**
	 * Built from the lists above. This works because property initializers run in declaration
	 * order, so the lists must stay declared before it. The order is reversed, from 900 down to
	 * 50, so allColors[0][0] is red_900 and allColors[9][0] is red_50. The size is 10 rows by 19
	 * columns.
	 */
	val allColors =
		listOf(
			colors_900_ids, colors_800_ids, colors_700_ids, colors_600_ids, colors_500_ids,
			colors_400_ids, colors_300_ids, colors_200_ids, colors_100_ids, colors_50_ids
		)
}
