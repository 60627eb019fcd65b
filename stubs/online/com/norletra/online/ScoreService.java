package com.norletra.online;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the online score service, a game server with sign-in that is not rebuilt here.
 * It keeps the scores submitted in this run of the app, in memory, and lists them best first.
 */
public class ScoreService {
	public static class Score {
		public final String name;
		public final int score;
		public final int level;

		Score(String name, int score, int level) {
			this.name = name;
			this.score = score;
			this.level = level;
		}
	}

	private static final List<Score> mScores = new ArrayList<Score>();

	public static synchronized void submit(String name, int score, int level) {
		mScores.add(new Score(name, score, level));
	}

	public static synchronized List<Score> getScores() {
		List<Score> scores = new ArrayList<Score>(mScores);
		Collections.sort(scores, (a, b) -> Integer.compare(b.score, a.score));
		return scores;
	}
}
