/*
 * Checks the GreetingView connector and the Dagger wiring end to end. RecordingView logs each call
 * as text, so the tests can compare the order in which the connector reaches the view.
 * UnboundUseCase carries no UseCase annotation and is the case the provider must reject.
 */
package com.evtelin.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.connector.usecase.BaseUseCase;
import com.connector.usecase.UseCaseProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Runs the connector and the Dagger wiring that javac generated for the example.
 */
public class GeneratedCodeTest {

	@Test
	public void connectorQueuesUntilAttachAndAfterDetach() {
		GreetingViewConnector connector = new GreetingViewConnector();
		RecordingView view = new RecordingView();
		connector.showMessage("first");
		// A detached connector answers false for this boolean method, yet the call is still
		// queued, as the replay below shows.
		assertFalse(connector.isShown());
		connector.showProgress(7);
		assertEquals(Collections.emptyList(), view.mCalls);

		connector.attachView(view);
		// Replay keeps the order of the original calls, the isShown query included.
		assertEquals(Arrays.asList("showMessage first", "isShown", "showProgress 7"), view.mCalls);
		connector.showProgress(8);
		// While attached, a call runs at once and becomes the fourth entry.
		assertEquals("showProgress 8", view.mCalls.get(3));

		connector.detachView();
		connector.showMessage("later");
		// After detach, calls queue again instead of reaching the old view.
		assertEquals(4, view.mCalls.size());
		RecordingView next = new RecordingView();
		connector.attachView(next);
		// A new view gets only what was queued since detach; the earlier calls were cleared on the
		// first attach and are not repeated.
		assertEquals(Collections.singletonList("showMessage later"), next.mCalls);
		assertEquals(4, view.mCalls.size());
	}

	@Test
	public void providerGivesBoundUseCasesAndRejectsOthers() {
		UseCaseProvider provider = DaggerAppComponent.create().useCaseProvider();
		assertEquals("Hello, Ann!", provider.get(GreetUseCase.class).execute("Ann"));
		assertEquals(Arrays.asList("Hello, Ann!", "Hello, Bob!"),
		             provider.get(GreetAllUseCase.class).execute(Arrays.asList("Ann", "Bob")));
		try {
			provider.get(UnboundUseCase.class);
			fail();
		} catch (IllegalArgumentException e) {
			// The message must name the class that was asked for.
			assertTrue(e.getMessage().contains(UnboundUseCase.class.getName()));
		}
	}

	private static final class UnboundUseCase extends BaseUseCase<Void, Void> {

		@Override
		public Void execute(Void params) {
			return null;
		}
	}

	private static final class RecordingView implements GreetingView {

		/**
		 * Entries follow the order in which the connector called the view.
		 */
		private final List<String> mCalls = new ArrayList<>();


		@Override
		public void showMessage(String message) {
			mCalls.add("showMessage " + message);
		}

		@Override
		public void showProgress(int percent) {
			mCalls.add("showProgress " + percent);
		}

		@Override
		public boolean isShown() {
			mCalls.add("isShown");
			return true;
		}
	}
}
