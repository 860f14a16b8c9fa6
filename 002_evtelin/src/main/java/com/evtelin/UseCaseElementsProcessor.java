/*
 * Generates three Dagger source files in one package that together build a UseCaseProvider from
 * the classes annotated with UseCase. UseCaseKey is a map-key annotation, and
 * UseCaseProviderModule turns the injected map of providers into a singleton UseCaseProvider.
 * UseCaseModule binds each annotated class into that map with its own class as the key. The key
 * annotation's value type, the map's key type and the bind methods' return type are all built by
 * the same helper methods below, so changing one helper changes them together.
 */
package com.evtelin;

import com.connector.usecase.BaseUseCase;
import com.connector.usecase.UseCaseProvider;
import com.squareup.javapoet.AnnotationSpec;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;
import com.squareup.javapoet.WildcardTypeName;

import java.io.IOException;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.Modifier;

public class UseCaseElementsProcessor {

	private final ProcessingEnvironment processingEnv;
	/**
	 * All three generated files are written to this package, and the generated UseCaseModule
	 * refers to UseCaseProviderModule and UseCaseKey through this package, so the two must stay
	 * the same.
	 */
	private String rootPackage = "com.connector.usecase";

	UseCaseElementsProcessor(ProcessingEnvironment processingEnv) {
		this.processingEnv = processingEnv;
	}


	/**
	 * Called with all the annotated elements of a round. The two fixed files are written on every
	 * call, and the result is always true.
	 */
	public boolean process(Set<? extends Element> elements) throws IOException {

		generateUseCaseKey();
		generateUseCaseProviderModule();
		generateUseCaseModule(elements);

		return true;
	}


	private void generateUseCaseKey() throws IOException {

		String fileName = "UseCaseKey";

		// The key is placed on bind methods, hence the METHOD target. Dagger's MapKey uses the
		// single value member as the map key, so each binding is keyed by a Class<? extends
		// BaseUseCase<?, ?>>.
		TypeSpec generatedClass = TypeSpec.annotationBuilder(fileName)
		                                  .addModifiers(Modifier.PUBLIC)
		                                  .addAnnotation(Documented.class)
		                                  .addAnnotation(AnnotationSpec.builder(Target.class)
		                                                               .addMember("value", "$T.METHOD",
		                                                                          ElementType.class).build())
		                                  .addAnnotation(AnnotationSpec.builder(Retention.class)
		                                                               .addMember("value", "$T.RUNTIME",
		                                                                          RetentionPolicy.class).build())
		                                  .addAnnotation(ClassName.get("dagger", "MapKey"))
		                                  .addMethod(MethodSpec.methodBuilder("value")
		                                                       .addModifiers(Modifier.PUBLIC, Modifier.ABSTRACT)
		                                                       .returns(getBaseUseClassType())
		                                                       .build())
		                                  .build();

		generateFile(generatedClass);
	}

	private void generateUseCaseProviderModule() throws IOException {

		String fileName = "UseCaseProviderModule";

		// The creators parameter is the map Dagger assembles from the IntoMap bindings keyed by
		// UseCaseKey. The generated body wraps it in a new UseCaseProvider.
		TypeSpec generatedClass = TypeSpec.classBuilder(fileName).addModifiers(Modifier.PUBLIC)
		                                  .addAnnotation(ClassName.get("dagger", "Module"))
		                                  .addMethod(MethodSpec.methodBuilder("provideUseCaseProvider")
		                                                       .addAnnotation(ClassName
				                                                                      .get("javax.inject", "Singleton"))
		                                                       .addAnnotation(ClassName
				                                                                      .get("dagger", "Provides"))
		                                                       .addParameter(ParameterSpec
				                                                                     .builder(
						                                                                     getUseCaseProviderModuleParam(),
						                                                                     "creators")
				                                                                     .build())
		                                                       .addModifiers(Modifier.PUBLIC)
		                                                       .returns(ClassName.get(UseCaseProvider.class))
		                                                       .addCode("return new UseCaseProvider(creators);")
		                                                       .build())
		                                  .build();

		generateFile(generatedClass);
	}

	private void generateUseCaseModule(Set<? extends Element> elements) throws IOException {
		String fileName = "UseCaseModule";

		// Abstract because its methods are Binds declarations without bodies. The includes member
		// pulls UseCaseProviderModule into any component that installs this module.
		TypeSpec.Builder classBuilder = TypeSpec.classBuilder(fileName)
		                                        .addModifiers(Modifier.PUBLIC, Modifier.ABSTRACT)
		                                        .addAnnotation(AnnotationSpec.builder(ClassName
				                                                                              .get("dagger", "Module"))
		                                                                     .addMember("includes", "$T.class",
		                                                                                ClassName.get(rootPackage,
		                                                                                              "UseCaseProviderModule"))
		                                                                     .build());

		for (Element element : elements) {
			// Package and simple name together give the class name used as parameter type and key.
			// For example, an annotated LoginUseCase in com.app gives
			// bindLoginUseCase(com.app.LoginUseCase usecase) annotated with
			// @UseCaseKey(LoginUseCase.class).
			String pack = processingEnv.getElementUtils().getPackageOf(element).toString();
			String annotatedClassName = element.getSimpleName().toString();
			classBuilder.addMethod(getBindMethod(pack, annotatedClassName));
		}

		generateFile(classBuilder.build());
	}

	private MethodSpec getBindMethod(String pack, String name) {
		// Binds the annotated class as a BaseUseCase<?, ?>, the value type the provider map
		// expects. Dagger accepts the binding only if the parameter type is a subtype of this
		// return type.
		return MethodSpec.methodBuilder("bind" + name)
		                 .addModifiers(Modifier.PUBLIC, Modifier.ABSTRACT)
		                 .addAnnotation(ClassName.get("dagger", "Binds"))
		                 .addAnnotation(ClassName.get("dagger.multibindings", "IntoMap"))
		                 .addAnnotation(AnnotationSpec.builder(ClassName.get(rootPackage, "UseCaseKey"))
		                                              .addMember("value", "$T.class",
		                                                         ClassName.get(pack, name))
		                                              .build())
		                 .addParameter(ParameterSpec.builder(ClassName.get(pack, name), "usecase")
		                                            .build())
		                 .addModifiers(Modifier.PUBLIC)
		                 .returns(getBaseUseType())
		                 .build();
	}

	private TypeName getUseCaseProviderModuleParam() {
		// Yields Map<Class<? extends BaseUseCase<?, ?>>, Provider<BaseUseCase<?, ?>>>, whose key
		// and value types match what UseCaseKey and the bind methods produce.
		ParameterizedTypeName providerParam = ParameterizedTypeName.get(ClassName.get("javax.inject", "Provider"),
		                                                                getBaseUseType());
		return ParameterizedTypeName.get(ClassName.get(Map.class), getBaseUseClassType(), providerParam);
	}

	private TypeName getBaseUseType() {
		// A wildcard with Object as its upper bound is written as a bare ?, so this gives
		// BaseUseCase<?, ?>.
		TypeName wildcard = getWildcard();
		return ParameterizedTypeName.get(ClassName.get(BaseUseCase.class), wildcard, wildcard);
	}

	private TypeName getBaseUseClassType() {
		// Class<? extends BaseUseCase<?, ?>> serves both as the UseCaseKey value type and as the
		// map key type.
		return ParameterizedTypeName.get(ClassName.get(Class.class),
		                                 WildcardTypeName.subtypeOf(getBaseUseType()));
	}

	private TypeName getWildcard() {
		return WildcardTypeName.subtypeOf(Object.class);
	}

	private void generateFile(TypeSpec generatedClass) throws IOException {
		// Files go through the Filer so the compiler processes the generated sources in a later
		// round.
		JavaFile.builder(rootPackage, generatedClass).build().writeTo(processingEnv.getFiler());
	}

}
