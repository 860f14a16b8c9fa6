package com.evtelin.example;

import com.connector.usecase.UseCaseModule;
import com.connector.usecase.UseCaseProvider;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Dagger component that hands out the UseCaseProvider built from the generated UseCaseModule.
 */
@Singleton
@Component(modules = UseCaseModule.class)
public interface AppComponent {

	/**
	 * Main and the tests get every use case through this provider.
	 */
	UseCaseProvider useCaseProvider();
}
