/*
 * Shows a toast with one of four start hints, chosen at random, through a single lazily created
 * instance. setContext must be called before any hint can appear.
 */
package com.norletra.bubbles;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Random;

public class HintsManager {
    
    private static final String TAG = HintsManager.class.getSimpleName();
    private static HintsManager mInstance;
    private Context mContext;
    private int[] mToastIds = {R.string.toast_start_1, R.string.toast_start_2, R.string.toast_start_3,
    		                   R.string.toast_start_4};
    private Random mRandom;
    
    
    private HintsManager() {
    	mRandom = new Random();
    }
    
    
    public static HintsManager getInstance() {
        if (mInstance == null) {
            mInstance = new HintsManager();
        }
        
        return mInstance;
    }
    
    
    public void setContext(Context context) {
        mContext = context;
    }
    
    
    protected void showHint() {
    	// nextInt(length) returns a value from 0 to length - 1, so every id in mToastIds has an
    	// equal chance.
    	int id = mRandom.nextInt(mToastIds.length);
        showHint(mToastIds[id]);
    }
    
    
    protected void showHint(int id) {
        // Without a context, the call only logs an error and shows nothing.
        if (mContext == null) {
            Log.e(TAG, "Context not initialized.");
            return;
        }
        
        CharSequence text = mContext.getString(id);

        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }
}
