/*
 * Callback through which a GameManager reports events as int ids.
 */
package com.norletra.bubbles;

public interface GameListener {
		void notify(GameManager sender, int eventId);
}
