/*
 * Builds a greeting for one name, such as Hello, World! for World.
 */
package com.evtelin.example;

import com.connector.usecase.BaseUseCase;
import com.connector.usecase.UseCase;

import javax.inject.Inject;

/**
 * Greets one name.
 */
@UseCase
public class GreetUseCase extends BaseUseCase<String, String> {

	@Inject
	GreetUseCase() {
	}

	@Override
	public String execute(String name) {
		// A null name yields Hello, null!.
		return "Hello, " + name + "!";
	}
}
