package com.velrovo.game;

/**
 * The game's fixed tables: waves, routes and tile maps of the 12 stages (8 x 12 tiles of 80 px),
 * starting money and lives, star limits, locks, skill prices and achievement counts. Nothing writes
 * to them; the battle copies what it changes. This is the plainest playable set: every stage has
 * one straight road along row 3 with build sites above and below it, and each monster type 0..34
 * walks in some normal-mode wave.
 */
public final class GameTables {

	/**
	 * Normal-mode waves of each stage: entry {monster id, count, route, start delay, interval},
	 * delay and interval in 100 ms ticks. Stage s brings types 3s, 3s+1 and 3s+2 (stage 11: 33,
	 * 34, 0).
	 */
	private static final int[][][][] normalWaves = {
			{ { { 0, 3, 0, 0, 20 } }, { { 1, 3, 0, 0, 20 } }, { { 2, 3, 0, 0, 20 } } },
			{ { { 3, 3, 0, 0, 20 } }, { { 4, 3, 0, 0, 20 } }, { { 5, 3, 0, 0, 20 } } },
			{ { { 6, 3, 0, 0, 20 } }, { { 7, 3, 0, 0, 20 } }, { { 8, 3, 0, 0, 20 } } },
			{ { { 9, 3, 0, 0, 20 } }, { { 10, 3, 0, 0, 20 } }, { { 11, 3, 0, 0, 20 } } },
			{ { { 12, 3, 0, 0, 20 } }, { { 13, 3, 0, 0, 20 } }, { { 14, 3, 0, 0, 20 } } },
			{ { { 15, 3, 0, 0, 20 } }, { { 16, 3, 0, 0, 20 } }, { { 17, 3, 0, 0, 20 } } },
			{ { { 18, 3, 0, 0, 20 } }, { { 19, 3, 0, 0, 20 } }, { { 20, 3, 0, 0, 20 } } },
			{ { { 21, 3, 0, 0, 20 } }, { { 22, 3, 0, 0, 20 } }, { { 23, 3, 0, 0, 20 } } },
			{ { { 24, 3, 0, 0, 20 } }, { { 25, 3, 0, 0, 20 } }, { { 26, 3, 0, 0, 20 } } },
			{ { { 27, 3, 0, 0, 20 } }, { { 28, 3, 0, 0, 20 } }, { { 29, 3, 0, 0, 20 } } },
			{ { { 30, 3, 0, 0, 20 } }, { { 31, 3, 0, 0, 20 } }, { { 32, 3, 0, 0, 20 } } },
			{ { { 33, 3, 0, 0, 20 } }, { { 34, 3, 0, 0, 20 } }, { { 0, 3, 0, 0, 20 } } } };

	/**
	 * [mode][stage][wave][entry][5]; hard and hell reuse the normal waves.
	 */
	public static final int[][][][][] waves = { normalWaves, normalWaves, normalWaves };

	/** Nodes {column, row}: spawn at the left edge, exit at the right. */
	private static final int[][] road = { { 0, 3 }, { 1, 3 }, { 2, 3 }, { 3, 3 },
			{ 4, 3 }, { 5, 3 }, { 6, 3 }, { 7, 3 }, { 8, 3 }, { 9, 3 }, { 10, 3 }, { 11, 3 } };

	/** [stage][route][node][2]. */
	public static final int[][][][] pathRoutes = { { road }, { road }, { road },
			{ road }, { road }, { road }, { road }, { road }, { road }, { road },
			{ road }, { road } };

	/** Tiles [row][column]: 0 road, 1 build site, 2 inert. */
	private static final int[][] map = {
			{ 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 2, 2, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 2, 2, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1 },
			{ 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
			{ 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 } };

	/** [stage][row][column]. */
	public static final int[][][] tileMaps = { map, map, map, map, map, map,
			map, map, map, map, map, map };

	/** Starting money [mode][stage]: at least the dearest level-0 build price. */
	public static final int[][] startingMoney = {
			{ 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500 },
			{ 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500 },
			{ 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500 } };

	/** Starting lives per stage in normal mode. */
	public static final int[] startingLives = { 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20 };

	/** Lives left for 3, 2 and 1 stars [stage][3]. */
	public static final int[][] livesForStars = { { 20, 10, 1 }, { 20, 10, 1 },
			{ 20, 10, 1 }, { 20, 10, 1 }, { 20, 10, 1 }, { 20, 10, 1 }, { 20, 10, 1 },
			{ 20, 10, 1 }, { 20, 10, 1 }, { 20, 10, 1 }, { 20, 10, 1 }, { 20, 10, 1 } };

	/** Tower types (arrow, soldier, magic, gun) allowed in hell mode [stage][4]. */
	public static final boolean[][] hellTowersAllowed = { { true, true, true, true },
			{ true, true, true, true }, { true, true, true, true }, { true, true, true, true },
			{ true, true, true, true }, { true, true, true, true }, { true, true, true, true },
			{ true, true, true, true }, { true, true, true, true }, { true, true, true, true },
			{ true, true, true, true }, { true, true, true, true } };

	/** Skill button i stays locked on stages below this index. */
	public static final int[] skillUnlockStages = { 0, 0, 0, 0 };

	/** Hard mode: upgrade locked once the new level reaches this (4: no cap). */
	public static final int[] hardLevelCaps = { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };

	/** Hell mode: the same. */
	public static final int[] hellLevelCaps = { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };

	/** Every mode, per tower type [stage][4]: the same. */
	public static final int[][] towerLevelCaps = { { 4, 4, 4, 4 }, { 4, 4, 4, 4 },
			{ 4, 4, 4, 4 }, { 4, 4, 4, 4 }, { 4, 4, 4, 4 }, { 4, 4, 4, 4 }, { 4, 4, 4, 4 },
			{ 4, 4, 4, 4 }, { 4, 4, 4, 4 }, { 4, 4, 4, 4 }, { 4, 4, 4, 4 }, { 4, 4, 4, 4 } };

	/** Skill price in hundreds of diamonds [skill row][level]. */
	public static final int[][] skillPrices = { { 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1 },
			{ 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1 },
			{ 1, 1, 1, 1, 1 }, { 1, 1, 1, 1, 1 } };

	/** Starting countdown of each of the 20 achievements. */
	public static final int[] initialAchievementCounts = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
			1, 1, 1, 1, 1 };
}
