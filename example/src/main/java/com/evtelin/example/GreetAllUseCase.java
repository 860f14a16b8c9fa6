/*
 * Turns a list of names into greetings by running the injected GreetUseCase once per name, keeping
 * input order.
 */
package com.evtelin.example;

import com.connector.usecase.BaseUseCase;
import com.connector.usecase.UseCase;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Greets each name through GreetUseCase.
 */
@UseCase
public class GreetAllUseCase extends BaseUseCase<List<String>, List<String>> {

	private final GreetUseCase mGreetUseCase;


	@Inject
	GreetAllUseCase(GreetUseCase greetUseCase) {
		mGreetUseCase = greetUseCase;
	}

	@Override
	public List<String> execute(List<String> names) {
		// An empty list gives an empty result, and a null list throws NullPointerException in the
		// loop.
		List<String> greetings = new ArrayList<>();
		for (String name : names) {
			greetings.add(mGreetUseCase.execute(name));
		}
		return greetings;
	}
}
