package com.connector;

import java.util.ArrayList;
import java.util.List;

/**
 * Superclass of every generated connector. It runs each command on the attached view, or queues it
 * until a view is attached.
 */
public abstract class BaseConnector<V> {

	private final List<Command<V>> mCommands = new ArrayList<>();
	private V mView;


	/**
	 * Runs the command at once when a view is attached; otherwise keeps it for the next
	 * attachView.
	 */
	protected void onNewCommand(Command<V> command) {
		if (mView != null) {
			command.execute(mView);
		} else {
			mCommands.add(command);
		}
	}

	/**
	 * Replays the queued commands on the view in the order they were made; later calls run at once.
	 */
	public void attachView(V view) {
		mView = view;
		for (Command<V> command : mCommands) {
			command.execute(view);
		}
		// Cleared after the replay so a later attachView does not run the same commands again.
		mCommands.clear();
	}

	public void detachView() {
		// Calls after this are queued again until the next attachView.
		mView = null;
	}
}
