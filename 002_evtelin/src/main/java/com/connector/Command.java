package com.connector;

/**
 * One queued call of a connector, replayed on a view.
 */
public interface Command<V> {

	/**
	 * Runs one connector call on the view, either at once or at attach.
	 */
	void execute(V view);
}
