/*
 * Holds one high-score entry: a nickname, a float score, a level and a date string, with mDateYear
 * taken from the date once, at construction.
 */
package com.norletra.bubbles;

public class HighscoreItem {
    protected String mNickName;
    protected float mScores;
    protected String mDate;
    protected String mDateYear;
    protected int mLevel;
    
    
    /**
     * This builds a placeholder entry with a zero score; mLevel keeps the int default of 0.
     */
    public HighscoreItem() {
        mNickName = "empty";
        mScores = 0;
        mDate = "xxx";
        mDateYear = "xxx";
    }
    
    
    public HighscoreItem(String nickName, float scores, int level, String date) {
        mNickName = nickName;
        mScores = scores;
        mDate = date;
        // Keeps the text before the first space, so "a b" gives "a", or the whole date if it has
        // no space. date must not be null, because it is split here.
        mDateYear = date.split(" ")[0];
        mLevel = level;
    }
    
    
    public void setNickname(String nickName) {
        mNickName = nickName;
    }
    
    
    public String getNickName() {
        return mNickName;
    }
    
    
    public void setScores(float scores) {
        mScores = scores;
    }
    
    
    public float getScores() {
        return mScores;
    }
    
    
    public void setDate(String date) {
        mDate = date;
    }
    
    
    public String getDate() {
        return mDate;
    }
    
    
    public String getDateYear() {
        return mDateYear;
    }
    
    
    public void setLevel(int level) {
        mLevel = level;
    }
    
    
    public int getLevel() {
        return mLevel;
    }
}
