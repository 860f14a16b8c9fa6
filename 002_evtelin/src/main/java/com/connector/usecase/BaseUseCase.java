package com.connector.usecase;

/**
 * Base of every UseCase class: takes its parameters and returns its result.
 */
public abstract class BaseUseCase<P, R> {

	/**
	 * P and R are fixed by each subclass, e.g. String to String.
	 */
	public abstract R execute(P params);
}
