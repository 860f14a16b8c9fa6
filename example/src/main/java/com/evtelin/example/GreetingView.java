package com.evtelin.example;

import com.connector.GenerateConnector;

/**
 * The example view; the processor generates GreetingViewConnector for it.
 */
@GenerateConnector
public interface GreetingView extends MessageView {

	void showProgress(int percent);

	/**
	 * Non-void: while detached the connector returns false and still queues the call.
	 */
	boolean isShown();
}
