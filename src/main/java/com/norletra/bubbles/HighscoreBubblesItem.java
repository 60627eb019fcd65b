/*
 * A high-score entry type that adds nothing to HighscoreItem and passes both constructors straight
 * through.
 */
package com.norletra.bubbles;

public class HighscoreBubblesItem extends HighscoreItem {
    public HighscoreBubblesItem() {
        super();
    }
    
    
    public HighscoreBubblesItem(String nickName, float scores, int level, String date) {
        super(nickName, scores, level, date);
    }
}
