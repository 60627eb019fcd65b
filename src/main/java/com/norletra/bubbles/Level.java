/*
 * A plain holder for one level's tuning values, filled in through setters and read back through
 * the matching getters.
 */
package com.norletra.bubbles;

public class Level {
	private int mId;
	private int mTypesCount;
	private int mShowDelay;
	private int mMinWeight;
	private int mMaxWeight;
	private int mPointsLimit;
	private float mPointsFactor;
	private int mNewAtOnce;
	/**
	 * This counter is shared by every Level instance and never reset, so ids follow construction
	 * order across the whole process.
	 */
	private static int mNextId = 0;
	
	
	public Level() {
		// DEFAULT PARAMETERS:
		mNextId++;
		// The counter is incremented before use, so the first Level gets id 1 and the next gets 2,
		// unless setId overrides it.
		mId = mNextId;
		mTypesCount = 3;
		// Every other field stays at 0 until its setter runs.
		mPointsLimit = 5;		
	}
	
	
	public void setId(int id) {
		mId = id;
	}
	
	
	public int getId() {
		return mId;
	}
	
	
	public void setTypesCount(int typesCount) {
		mTypesCount = typesCount;
	}
	
	
	public int getTypesCount() {
		return mTypesCount;
	}
	
	
	public void setShowDelay(int showDelay) {
		mShowDelay = showDelay;
	}
	
	
	public int getShowDelay() {
		return mShowDelay;
	}
	
	
	public void setMinWeight(int minWeight) {
		mMinWeight = minWeight;
	}
	
	
	public int getMinWeight() {
		return mMinWeight;
	}
	
	
	public void setMaxWeight(int maxWeight) {
		mMaxWeight = maxWeight;
	}
	
	
	public int getMaxWeight() {
		return mMaxWeight;
	}
	
	
	public void setPointsLimit(int pointsLimit) {
		mPointsLimit = pointsLimit;
	}
	
	
	public int getPointsLimit() {
		return mPointsLimit;
	}
	
	
	public void setPointsFactor(float pointsFactor) {
		mPointsFactor = pointsFactor;
	}
	
	
	public float getPointsFactor() {
		return mPointsFactor;
	}
	
	
	public void setNewAtOnce(int newAtOnce) {
		mNewAtOnce = newAtOnce;
	}
	
	
	public int getNewAtOnce() {
		return mNewAtOnce;
	}
}
