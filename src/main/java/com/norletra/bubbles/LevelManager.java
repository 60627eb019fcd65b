/*
 * Turns a level number into a new Level filled from a fixed table. Levels 1 to 20 each have their
 * own row, and every other id takes one default row whose points limit grows with the id. Only the
 * tuning values are set: the returned Level keeps the id its constructor drew from the shared
 * counter, not levelId.
 */
package com.norletra.bubbles;

public class LevelManager {
	public Level load(int levelId) {
		// SHOW DELAY
		// MIN WEIGHT
		// MAX WEIGHT
		// POINTS LIMIT
		// TYPES COUNT
		// NEW AT ONCE
		
		int showDelay, typesCount, minWeight, maxWeight, pointsLimit, newAtOnce;
		float pointsFactor;
		
		// The rows follow a pattern. pointsFactor is always typesCount minus 2, and newAtOnce and
		// showDelay restart at 1 and 1000 whenever typesCount goes up (levels 4, 8, 13 and 17).
		// minWeight never exceeds maxWeight, and pointsLimit rises with every level, up to 1000000
		// at level 20.
		switch (levelId) {
		    case 1: showDelay = 1000; typesCount = 3; minWeight = 20; maxWeight = 30; pointsLimit =      1000; pointsFactor = 1; newAtOnce = 1; break;
			case 2: showDelay = 1500; typesCount = 3; minWeight = 20; maxWeight = 40; pointsLimit =      2500; pointsFactor = 1; newAtOnce = 2; break;
			case 3: showDelay = 2000; typesCount = 3; minWeight = 20; maxWeight = 30; pointsLimit =      5000; pointsFactor = 1; newAtOnce = 3; break;
			case 4: showDelay = 1000; typesCount = 4; minWeight = 20; maxWeight = 30; pointsLimit =      7500; pointsFactor = 2; newAtOnce = 1; break;
			case 5: showDelay = 1500; typesCount = 4; minWeight = 20; maxWeight = 25; pointsLimit =     12500; pointsFactor = 2; newAtOnce = 2; break;
			case 6: showDelay = 2000; typesCount = 4; minWeight = 20; maxWeight = 25; pointsLimit =     20000; pointsFactor = 2; newAtOnce = 3; break;
			case 7: showDelay = 3000; typesCount = 4; minWeight = 20; maxWeight = 25; pointsLimit =     25000; pointsFactor = 2; newAtOnce = 4; break;
			case 8: showDelay = 1000; typesCount = 5; minWeight = 20; maxWeight = 25; pointsLimit =     50000; pointsFactor = 3; newAtOnce = 1; break;
			case 9: showDelay = 1500; typesCount = 5; minWeight = 20; maxWeight = 30; pointsLimit =     75000; pointsFactor = 3; newAtOnce = 2; break;
			case 10: showDelay = 2000; typesCount = 5; minWeight = 20; maxWeight = 25; pointsLimit =    100000; pointsFactor = 3; newAtOnce = 3; break;
			case 11: showDelay = 2500; typesCount = 5; minWeight = 20; maxWeight = 25; pointsLimit =    150000; pointsFactor = 3; newAtOnce = 4; break;
			case 12: showDelay = 3500; typesCount = 5; minWeight = 20; maxWeight = 20; pointsLimit =    200000; pointsFactor = 3; newAtOnce = 5; break;
			case 13: showDelay = 1000; typesCount = 6; minWeight = 20; maxWeight = 20; pointsLimit =    250000; pointsFactor = 4; newAtOnce = 1; break;
			case 14: showDelay = 1500; typesCount = 6; minWeight = 20; maxWeight = 20; pointsLimit =    350000; pointsFactor = 4; newAtOnce = 2; break;
			case 15: showDelay = 2000; typesCount = 6; minWeight = 17; maxWeight = 20; pointsLimit =    400000; pointsFactor = 4; newAtOnce = 3; break;
			case 16: showDelay = 4000; typesCount = 6; minWeight = 17; maxWeight = 20; pointsLimit =    500000; pointsFactor = 4; newAtOnce = 4; break;
			case 17: showDelay = 1000; typesCount = 7; minWeight = 17; maxWeight = 20; pointsLimit =    600000; pointsFactor = 5; newAtOnce = 1; break;
			case 18: showDelay = 1500; typesCount = 7; minWeight = 17; maxWeight = 20; pointsLimit =    700000; pointsFactor = 5; newAtOnce = 2; break;
			case 19: showDelay = 2000; typesCount = 7; minWeight = 15; maxWeight = 20; pointsLimit =    850000; pointsFactor = 5; newAtOnce = 3; break;
			case 20: showDelay = 3000; typesCount = 7; minWeight = 15; maxWeight = 20; pointsLimit =   1000000; pointsFactor = 5; newAtOnce = 4; break;
			// Any id above 20 reaches this row, and so do 0 and negative ids. Each step above 20
			// adds 500000, so level 21 needs 1500000 and level 22 needs 2000000.
			default: showDelay = 3500; typesCount = 7; minWeight = 15; maxWeight = 20; pointsLimit = 1000000 + (levelId - 20) * 500000; pointsFactor = 5; newAtOnce = 5; break;
		}
		
		// Every call advances Level's shared id counter here, because a new Level is constructed
		// each time.
		Level level = new Level();
		level.setShowDelay(showDelay);
		level.setTypesCount(typesCount);
		level.setMinWeight(minWeight);
		level.setMaxWeight(maxWeight);
		level.setPointsLimit(pointsLimit);
		level.setPointsFactor(pointsFactor);
		level.setNewAtOnce(newAtOnce);
		
		return level;
	}
}
