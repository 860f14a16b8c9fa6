/*
 * Runs the code generators for types annotated with GenerateConnector or UseCase during annotation
 * processing. In each round that has annotations, every connector element gets its own
 * ConnectorElementProcessor, and all use-case elements of the round go together to one
 * UseCaseElementsProcessor. A failure inside a round is caught and reported through the Messager
 * as a compile error instead of being thrown. The round counter advances whether the round
 * succeeds or fails.
 */
package com.evtelin;

import com.connector.GenerateConnector;
import com.connector.usecase.UseCase;
import com.google.auto.service.AutoService;

import java.io.IOException;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.Processor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes({"com.connector.GenerateConnector", "com.connector.usecase.UseCase"})
@AutoService(Processor.class)
public final class StubProcessor extends AbstractProcessor {

	// Counts rounds that had annotations. Only round 0 sets mDebugMilli, so later timings are
	// measured from the first such round.
	private int round = 0;
	private long mDebugMilli;
	private Messager mMessager;


	@Override
	public SourceVersion getSupportedSourceVersion() {
		return SourceVersion.latestSupported();
	}


	@Override
	public synchronized void init(ProcessingEnvironment processingEnv) {
		super.init(processingEnv);
		mMessager = processingEnv.getMessager();
	}


	@Override
	public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnvironment) {
		// Rounds with no matching annotations return false here and are neither timed nor counted.
		if (annotations.isEmpty()) {
			return false;
		}

		if (round == 0) {
			mDebugMilli = System.currentTimeMillis();
		}

		try {
			mMessager.printMessage(Diagnostic.Kind.WARNING, "Round: " + round + " StartMilli: " + (System.currentTimeMillis() - mDebugMilli));
			return processAnnotations(roundEnvironment);

		} catch (Exception e) {
			e.printStackTrace();
			mMessager.printMessage(Diagnostic.Kind.ERROR, "Compilation failed; see the compiler error output for details (" + e + ")");
			mMessager.printMessage(Diagnostic.Kind.WARNING, "Round: " + round + " EndMilli: " + (System.currentTimeMillis() - mDebugMilli));
		} finally {
			round++;
		}
		return true;
	}


	private boolean processAnnotations(RoundEnvironment roundEnv) throws IOException {

		Set<? extends Element> connectorAnnotatedElements = roundEnv.getElementsAnnotatedWith(GenerateConnector.class);
		for (Element element : connectorAnnotatedElements) {
			// process must run before createFile, because createFile writes only the methods and
			// command classes that process collected.
			ConnectorElementProcessor connectorElementProcessor = new ConnectorElementProcessor(processingEnv, element);
			connectorElementProcessor.process();
			connectorElementProcessor.createFile();
		}

		Set<? extends Element> useCaseAnnotatedElements = roundEnv.getElementsAnnotatedWith(UseCase.class);

		if (!useCaseAnnotatedElements.isEmpty()) {
			UseCaseElementsProcessor useCaseElementsProcessor = new UseCaseElementsProcessor(processingEnv);
			useCaseElementsProcessor.process(useCaseAnnotatedElements);
		}

		return true;
	}


}
