/*
 * Shows the connector queueing calls before a view is attached, replaying them when PrintingView
 * attaches and passing them straight through while attached; it then builds the Dagger component
 * and runs both use cases through the provider.
 */
package com.evtelin.example;

import com.connector.usecase.UseCaseProvider;

import java.util.Arrays;

/**
 * Calls the connector before and after a view is attached, then runs both use cases.
 */
public final class Main {

	public static void main(String[] args) {
		GreetingViewConnector connector = new GreetingViewConnector();
		connector.showMessage("queued before attach");
		connector.showProgress(50);
		// With no view attached, GeneratedCodeTest expects false here, and the call is still
		// queued for replay.
		System.out.println("isShown() while detached returns " + connector.isShown());
		System.out.println("Attaching the view:");
		// Prints the replay in call order: showMessage, isShown, showProgress.
		connector.attachView(new PrintingView());
		connector.showMessage("sent while attached");
		connector.detachView();

		UseCaseProvider provider = DaggerAppComponent.create().useCaseProvider();
		System.out.println(provider.get(GreetUseCase.class).execute("World"));
		// Prints [Hello, Ann!, Hello, Bob!], the list's toString.
		System.out.println(provider.get(GreetAllUseCase.class).execute(Arrays.asList("Ann", "Bob")));
	}

	/**
	 * Prints each call it gets.
	 */
	private static final class PrintingView implements GreetingView {

		@Override
		public void showMessage(String message) {
			System.out.println("view.showMessage(" + message + ")");
		}

		@Override
		public void showProgress(int percent) {
			System.out.println("view.showProgress(" + percent + ")");
		}

		@Override
		public boolean isShown() {
			System.out.println("view.isShown()");
			return true;
		}
	}
}
