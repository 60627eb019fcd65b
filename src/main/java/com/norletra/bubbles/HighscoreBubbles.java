/*
 * Keeps a high-score table in memory and in a private app file. save writes each entry of mItems
 * as four '|'-terminated fields (nickname, score, level, date). load reads the file into one
 * string, and parse splits that string back into entries and passes them to addItem. insertItem
 * places an item before the first lower score and then drops the entry that overflows mMaxItems.
 * The int results are 0 on success and 1 on failure.
 */
package com.norletra.bubbles;

import android.content.Context;

import com.norletra.core.Core;
import com.norletra.core.Debug;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

public class HighscoreBubbles extends Highscore {
    private static final String TAG = HighscoreBubbles.class.getSimpleName();


    @Override
    public int parse(String str) {
        int error = 0;
        
        // split drops trailing empty strings, so the final '|' written by save adds nothing:
        // "a|10.0|2|d|b|5.0|1|e|" gives 8 parts and 2 items. One to three leftover fields are
        // ignored, and an empty string gives 0 items and returns 0.
        String[] data = str.split("\\|");
        int numOfItems = data.length / 4;
        
        Debug.inf(TAG, "Number of items: " + numOfItems);
        
        String nickName, scores, date;
        int level;
        
        for (int i = 0; i < numOfItems; i++) {
            try {
                nickName = data[i * 4];
                scores = data[i * 4 + 1];
                level = Integer.parseInt(data[i * 4 + 2]);
                date = data[i * 4 + 3];
                
                HighscoreBubblesItem item = new HighscoreBubblesItem(nickName, Float.parseFloat(scores), level, date);
                addItem(item);
                
            } catch (Exception e) {
                // Parsing stops at the first bad record, and 1 is returned; records already added
                // stay in the list.
                Debug.err(TAG, "Problem with parsing data, " + e.getMessage());
                error = 1;
                
                break;
            }
        }
        
        return error;
    }
    
    
    public int load() {
        return load(GameConfig.DEF_HIGHSCORE_FILE);
    }
    
    
    @Override
    public int load(String fileName) {
        FileInputStream fis = null;
        String fileData = null;
        int error = 0;
        
        try {
            fis = Core.getContext().openFileInput(fileName);
            
            int bytes = fis.available();
            byte data[] = new byte[bytes];
            
            // An empty buffer makes read() return 0 forever, so stop on anything but a positive count
            while (fis.read(data) > 0) {
            }
            
            // This uses the platform default charset, which matches getBytes() in save.
            fileData = new String(data);
            
        } catch (IOException ioe) {
            // A missing file also ends up here, since FileNotFoundException is an IOException;
            // error is then 1 and parse is skipped.
            Debug.err(TAG, ioe.getMessage());
            error = 1;
            
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                    Debug.inf(TAG, "File " + fileName + " closed for reading");
                    
                } catch (IOException ioe) {
                    Debug.err(TAG, ioe.getMessage());
                    error = 1;
                }
            }
        }
        
        // A failed close also sets error, so data that was fully read is still not parsed.
        if (error == 0) {
            error = parse(fileData);
        }
        
        return error;
    }
    
    
    public int save() {
        return save(GameConfig.DEF_HIGHSCORE_FILE);
    }
    
    
    @Override
    public int save(String fileName) {
        FileOutputStream fos = null;
        int error = 0;
        
        try {
            fos = Core.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            

            Enumeration<HighscoreItem> it = mItems.elements();
            
            while (it.hasMoreElements()) {
                HighscoreItem item = it.nextElement();
                
                // The float score is written as Java float text, such as 12.5, which
                // Float.parseFloat in parse reads back.
                fos.write((item.getNickName() + "|" +
                        item.getScores() + "|" +
                        item.getLevel() + "|" +
                        item.getDate() + "|").getBytes());
            }

           
        } catch (IOException ioe) {
            Debug.err(TAG, ioe.getMessage());
            error = 1;
            
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                    
                    Debug.inf(TAG, "File " + fileName + " closed for writing");
                    
                } catch (IOException ioe) {
                    Debug.err(TAG, ioe.getMessage());
                    error = 1;
                }
            }
        }
        
        return error;
    }
    
    
    public boolean insertItem(HighscoreBubblesItem item) {
        boolean place = false;
        
        if (item != null) {
            Debug.inf(TAG, "Inserting, item: " + item.getNickName() + "  " + item.getScores() + "  " + item.getDate());
            
            int pos = 0;
            Enumeration<HighscoreItem> it = mItems.elements();
            
            // The scan stops at the first entry with a strictly lower score, so a tie goes after
            // the equal scores: with 100, 80, 80, 50, a new 80 gets position 3 and a new 90 gets
            // position 1.
            while (it.hasMoreElements()) {
                HighscoreBubblesItem tmp = (HighscoreBubblesItem) it.nextElement();
                if (item.getScores() > tmp.getScores()) {
                    break;
                }
                
                pos++;
            }
            
            Debug.inf(TAG, "Inserting at " + pos + " position");
            mItems.insertElementAt(item, pos);
            
            // Only one element is removed, the one at index mMaxItems. With mMaxItems 10 and a
            // full list, a new lowest score is inserted at 10 and removed again, so pos 10 makes
            // the method return false.
            if (mItems.size() > mMaxItems) {
                Debug.inf(TAG, "Too many items, removing last element");
                mItems.remove(mMaxItems);
            }
            
            if (pos < mMaxItems) {
                place = true;
            }
            
            
        } else {
            // A null item is rejected, and false is returned.
            Debug.inf(TAG, "Wrong parameter!");
        }
        
        return place;
    }
}
