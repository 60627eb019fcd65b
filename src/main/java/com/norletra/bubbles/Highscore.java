/*
 * Keeps a capped list of highscore entries and stores it as a text file in a highscore folder on
 * external storage. insertItem keeps the list sorted from highest to lowest score and drops the
 * lowest entry when the cap is exceeded, while addItem and the loaders only append. Each saved
 * line holds nickname, score and date separated by '|' and passed through Core.encode; load splits
 * lines the same way with level fixed at 0, and parse reads a four-field form that includes the
 * level.
 */
package com.norletra.bubbles;

import android.os.Environment;

import com.norletra.core.Core;
import com.norletra.core.Debug;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class Highscore {
    private static final String TAG = Highscore.class.getSimpleName();
	private static final String DEF_SDCARD_DIR = "highscore";

	protected Vector<HighscoreItem> mItems;
	protected int mMaxItems;

	public Highscore(int max) {
		mItems = new Vector<HighscoreItem>();
		mMaxItems = max;
	}

	public Highscore() {
		mItems = new Vector<HighscoreItem>();
		mMaxItems = 50;
	}

	public Vector<HighscoreItem> getItems() {
		return mItems;
	}

	public boolean addItem(HighscoreItem item) {
		boolean result = false;
		if (item == null) {
			Debug.inf(TAG, "Wrong parameter!");
		}
		else if (mItems.size() >= mMaxItems) {
			Debug.inf(TAG, "Highscore is full!");
		}
		else {
			mItems.add(item);
			result = true;
		}
		return result;
	}
  
	/**
	 * Finds the first entry with a lower score, so equal scores go after existing ones. Example:
	 * scores 300, 200, 100 and a new 200 give position 2. In a full list of three, a new 50 lands
	 * at position 3 and is removed again, returning false.
	 */
	public boolean insertItem(HighscoreItem item) {
		boolean result = false;
		if (item != null) {
			Debug.inf(TAG, "Inserting, item: "+item.getNickName()+"  "+item.getScores()+"  "+item.getDate());
			int pos = 0;
			Enumeration<HighscoreItem> e = mItems.elements();
			HighscoreItem tmp = null;
			while (e.hasMoreElements()) {
				tmp = e.nextElement();
				if (item.getScores() > tmp.getScores()) break;
				pos++;
			}
			Debug.inf(TAG, "Inserting at "+pos+" position");
			mItems.insertElementAt(item, pos);
			if (mItems.size() > mMaxItems) {
				Debug.inf(TAG, "Too many items, removing last element");
				mItems.remove(mMaxItems);
			}
			// True only if the item stays in the list.
			result = pos < mMaxItems;
		}
		else {
			Debug.inf(TAG, "Wrong parameter!");
		}
		return result;
	}

	public int findItem(HighscoreItem item) {
		return 0;
	}

	public int getSize() {
		return mItems.size();
	}

	public int getMaxSize() {
		return mMaxItems;
	}

	/**
	 * Reads groups of four '|'-separated fields: nick, score, level, date. Fields short of a full
	 * group are ignored, so 9 fields give 2 items. A malformed number stops parsing and returns 1,
	 * keeping items already added; entries beyond the cap are dropped by addItem.
	 */
	public int parse(String str) {
		int result = 0;
		String[] values = str.split("\\|");
		int count = values.length / 4;
		float scores;
		int level;
		Debug.inf(TAG, "Number of items: "+count);
		for (int i = 0; i < count; i++) {
			try {
				String nick = values[i*4];
				String scoresStr = values[i*4+1];
				String levelStr = values[i*4+2];
				String dateStr = values[i*4+3];
				Debug.inf(TAG, "Item["+i+"]: nick="+nick+", scores="+scoresStr+", level="+levelStr+", date="+dateStr);
				scores = Float.parseFloat(scoresStr);
				level = Integer.parseInt(levelStr);
				addItem(new HighscoreItem(nick, scores, level, dateStr));
			}
			catch (Exception e) {
				Debug.err(TAG, "Exception: "+e.getMessage());
				result = 1;
				break;
			}
		}
		return result;
	}

	/**
	 * Replaces the list with the file's entries in file order and returns 0, or 1 on a read error
	 * or malformed line. A missing file returns 0 and leaves the current list untouched, because
	 * the list is cleared only after the file opens.
	 */
	public int load(String f) {
		int result = 0;
		try {
			File sdCardRoot = Environment.getExternalStorageDirectory();
			File destDir = new File(sdCardRoot+"/"+DEF_SDCARD_DIR);
			File fsrc = new File(destDir, f);
			BufferedReader br = new BufferedReader(new FileReader(fsrc));
			mItems.removeAllElements();
			String line;
			HighscoreItem item;
			while (true) {
				try {
					line = br.readLine();
					if (line == null) {
						break;
					}
					Debug.inf(TAG, "line: "+line);
					String[] data = Core.encode(line).split("\\|");
					String nickName = data[0];
					float scores = Float.parseFloat(data[1]);
					String date = data[2];
					item = new HighscoreItem(nickName, scores, 0, date);
					addItem(item);
				}
				catch (Exception e) {
					// A read error or a malformed line stops loading and returns 1. Items added
					// before it stay.
					Debug.inf(TAG, "Exception while reading file: "+e.getMessage());
					e.printStackTrace();
					result = 1;
					break;
				}
			}
			br.close();
		}
		catch (FileNotFoundException e) {
			Debug.inf(TAG, "File: "+f+" was not found!");
		}
		catch (IOException e) {
			Debug.inf(TAG, "IOException: "+e.getMessage());
			result = 1;
		}
		return result;
	}

	/**
	 * Rewrites the file from scratch, one line per entry in list order, without the level. Returns
	 * 1 on an open or write failure, and the writer is closed even when a write fails.
	 */
	public int save(String f) {
		int result = 0;
		try {
			File sdCardRoot = Environment.getExternalStorageDirectory();
			File destDir = new File(sdCardRoot+"/"+DEF_SDCARD_DIR);
			destDir.mkdirs();
			File dest = new File(destDir, f);
			if (dest.exists()) {
				boolean res = dest.delete();
				if (res) {
					Debug.inf(TAG, "Old file removed!");
				}
				else {
					Debug.inf(TAG, "Old file NOT removed!");
				}
			}
			BufferedWriter bw = new BufferedWriter(new FileWriter(dest));
			Enumeration<HighscoreItem> e = mItems.elements();
			HighscoreItem item;
			try {
				while (e.hasMoreElements()) {
					item = e.nextElement();
					bw.write(Core.encode(
					    item.getNickName()+"|"+item.getScores()+"|"+item.getDate()+"\n"));
				}
			}
			catch (IOException ex) {
				Debug.inf(TAG, "Exception while reading file: "+ex.getMessage());
				ex.printStackTrace();
				result = 1;
			}
			finally {
				bw.close();
			}
		}
		catch (FileNotFoundException e) {
			Debug.inf(TAG, "File: "+f+" was not found!");
			result = 1;
		}
		catch (IOException e) {
			Debug.inf(TAG, "IOException: "+e.getMessage());
			result = 1;
		}
		return result;
	}

	public void debug() {
		Enumeration<HighscoreItem> e = mItems.elements();
		HighscoreItem item;
		int counter = 0;
		while (e.hasMoreElements()) {
			item = e.nextElement();
			Debug.inf(TAG, counter+". "+item.getNickName()+"  "+item.getScores()+"  "+item.getLevel()+"  "+item.getDate());
			counter++;
		}
	}

	/**
	 * Adds mMaxItems placeholder entries scored 100, 200 and so on through insertItem, so the
	 * highest ends up first: with a cap of 3 the list reads 300, 200, 100. Existing entries are
	 * kept and compete for the slots.
	 */
	public void loadDefaults() {
		HighscoreItem item;
		float f = 100f;
		for (int i = 0; i < mMaxItems; i++) {
			item = new HighscoreItem("AAA", f*(i+1), 1, "none");
			insertItem(item);
		}
	}
}
