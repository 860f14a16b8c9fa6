/*
 * Looks up a use case by its class in the given map of providers and returns what that provider
 * gives, cast to the requested class.
 */
package com.connector.usecase;

import java.util.Map;

import javax.inject.Provider;

/**
 * Gives the use cases that the generated UseCaseModule binds, keyed by their class.
 */
public class UseCaseProvider {

	private final Map<Class<? extends BaseUseCase<?, ?>>, Provider<BaseUseCase<?, ?>>> mCreators;


	public UseCaseProvider(Map<Class<? extends BaseUseCase<?, ?>>, Provider<BaseUseCase<?, ?>>> creators) {
		mCreators = creators;
	}

	public <T extends BaseUseCase<?, ?>> T get(Class<T> useCaseClass) {
		Provider<BaseUseCase<?, ?>> creator = mCreators.get(useCaseClass);
		// A class with no entry fails here with its name in the message instead of returning null.
		if (creator == null) {
			throw new IllegalArgumentException("No use case bound for " + useCaseClass.getName());
		}
		return useCaseClass.cast(creator.get());
	}
}
