package com.evtelin.example;

/**
 * Parent of the example view: its methods are queued by the generated connector too.
 */
public interface MessageView {

	/**
	 * GreetingView extends this, so the connector queues this call as well.
	 */
	void showMessage(String message);
}
