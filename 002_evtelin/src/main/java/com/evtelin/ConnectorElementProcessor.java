package com.evtelin;

import com.connector.BaseConnector;
import com.connector.Command;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.CodeBlock;
import com.squareup.javapoet.FieldSpec;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.ExecutableType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Elements;

/**
 * Builds one generated class per interface annotated with GenerateConnector, named after it plus
 * the "Connector" suffix (an interface Foo gives FooConnector). It extends BaseConnector
 * parameterised with the interface, implements the interface, and holds one nested command class
 * per method.
 */
class ConnectorElementProcessor {

	private static final String NAME_SUFFIX = "Connector";

	private Element mElement;
	private ProcessingEnvironment mProcessingEnv;
	private Elements mElementUtils;
	private TypeName mElementTypeName;
	private String mElementPackage;
	private List<TypeSpec> mTypeSpecList = new ArrayList<>();
	/**
	 * Holds the overriding methods in the order they were first met. Methods with the name and
	 * parameter types of one already held are dropped, so a method that several parent interfaces
	 * redeclare is emitted once.
	 */
	private List<MethodSpec> mMethodSpecList = new ArrayList<>();


	ConnectorElementProcessor(ProcessingEnvironment processingEnv, Element element) {
		mProcessingEnv = processingEnv;
		mElement = element;
		mElementUtils = mProcessingEnv.getElementUtils();
		mElementTypeName = TypeName.get(mElement.asType());
		mElementPackage = mElementUtils.getPackageOf(mElement).getQualifiedName().toString();
	}


	/**
	 * The element's own methods are read before its parents', so its declarations win the
	 * duplicate check in extractMethods.
	 */
	void process() {
		extractMethods(mElement);
		processExtractParents(mElement);
	}

	/**
	 * Walks the interface hierarchy depth-first. The element is cast to TypeElement, so it must be
	 * a type. A parent reached along two paths is visited twice, and its duplicates are then
	 * dropped by the signature check.
	 */
	private void processExtractParents(Element element) {
		List<? extends TypeMirror> parents = ((TypeElement) element).getInterfaces();
		for (TypeMirror parent : parents) {
			// Takes the parent's element from its type, so a generic parent such as Foo<T> is found
			// as well.
			TypeElement parentElement = (TypeElement) mProcessingEnv.getTypeUtils().asElement(parent);
			extractMethods(parentElement);
			processExtractParents(parentElement);
		}
	}

	/**
	 * Only ExecutableElements become overrides. Fields and nested types are skipped, although the
	 * builder for them is still created.
	 */
	private void extractMethods(Element element) {
		List<? extends Element> enclosedElements = element.getEnclosedElements();
		for (Element member : enclosedElements) {
			String name = member.getSimpleName().toString();
			MethodSpec.Builder builder = MethodSpec.methodBuilder(name)
			                                       .addAnnotation(Override.class)
			                                       .addModifiers(Modifier.PUBLIC);

			if (member instanceof ExecutableElement) {
				// Seen as a member of the annotated interface, so a generic parent's type variables
				// are replaced by the type arguments that the interface gives them.
				ExecutableType memberType = (ExecutableType) mProcessingEnv.getTypeUtils().asMemberOf((DeclaredType) mElement.asType(), member);
				TypeMirror returnElement = memberType.getReturnType();
				builder.returns(TypeName.get(returnElement));
				TypeKind type = returnElement.getKind();
				// Non-void methods get a default return value after the onNewCommand statement
				// that createCommandClass adds. The command is queued, and the caller gets 0,
				// false or null rather than the view's result.
				CodeBlock.Builder defaultReturn = CodeBlock.builder();
				if (type != TypeKind.VOID) {
					switch (type) {
						case INT:
						case LONG:
						case CHAR:
						case FLOAT:
						case DOUBLE:
						case BYTE:
						case SHORT:
							defaultReturn.addStatement("return 0");
							break;

						case BOOLEAN:
							defaultReturn.addStatement("return false");
							break;

						default:
							defaultReturn.addStatement("return null");
							break;
					}
				}

				List<? extends VariableElement> parametersElementList = ((ExecutableElement) member).getParameters();
				List<ParameterSpec> parametrspecList = new ArrayList<>();
				for (VariableElement variableElement : parametersElementList) {
					TypeMirror parameterType = memberType.getParameterTypes().get(parametersElementList.indexOf(variableElement));
					ParameterSpec parameterSpec = ParameterSpec.builder(TypeName.get(parameterType),
					                                                    variableElement.getSimpleName().toString())
					                                           .build();
					parametrspecList.add(parameterSpec);
					builder.addParameter(parameterSpec);
				}

				// This must run before build(), because createCommandClass appends the
				// onNewCommand statement to this builder. The command class is kept only with its
				// method, so a dropped duplicate adds none.
				TypeSpec commandClass = createCommandClass(builder, name, parametrspecList);
				MethodSpec methodSpec = builder.addCode(defaultReturn.build()).build();


				boolean result = false;
				for (MethodSpec spec : mMethodSpecList) {
					// Compares the signature: the name and the parameter types. Overloads are all
					// kept, each with its own command class.
					if (spec.name.equals(methodSpec.name) && parameterTypes(spec).equals(parameterTypes(methodSpec))) {
						result = true;
						break;
					}
				}
				if (!result) {
					mMethodSpecList.add(methodSpec);
					mTypeSpecList.add(commandClass);
				}

			}
		}
	}

	void createFile() throws IOException {
		ClassName className = ClassName.get(BaseConnector.class);
		TypeName typeName = ParameterizedTypeName.get(className, mElementTypeName);
		TypeSpec.Builder builder = TypeSpec.classBuilder(mElement.getSimpleName().toString() + NAME_SUFFIX);
		builder.addModifiers(Modifier.PUBLIC, Modifier.FINAL)
		       .superclass(typeName)
		       .addSuperinterface(mElementTypeName)
		       .addMethods(mMethodSpecList)
		       .addTypes(mTypeSpecList);

		JavaFile.builder(mElementPackage, builder.build()).build().writeTo(mProcessingEnv.getFiler());
	}

	/**
	 * Emits a static nested class named after the method with its first letter upper-cased (show
	 * gives ShowCommand), with the number of its overloads already held appended (ShowCommand1). It
	 * captures the arguments in final fields and replays the call on a view in execute.
	 */
	private TypeSpec createCommandClass(MethodSpec.Builder metodBuilder, String metodName,
	                                    List<ParameterSpec> parametrSpecList) {
		ClassName className = ClassName.get(Command.class);
		TypeName parent = ParameterizedTypeName.get(className, mElementTypeName);
		String commandClassName = metodName + Command.class.getSimpleName();
		// Breaks on an empty method name, but a Java method name is never empty.
		commandClassName = commandClassName.substring(0, 1).toUpperCase() + commandClassName.substring(1);
		int overloads = 0;
		for (MethodSpec spec : mMethodSpecList) {
			if (spec.name.equals(metodName)) {
				overloads++;
			}
		}
		if (overloads > 0) {
			commandClassName += overloads;
		}
		TypeSpec.Builder commandClassBuilder = TypeSpec.classBuilder(commandClassName)
		                                               .addSuperinterface(parent)
		                                               .addModifiers(Modifier.STATIC);

		// Holds the parameter names joined by commas, for example "a,b". The same text serves as
		// the argument list in both the constructor call and the replayed call, so the field names
		// must equal the parameter names.
		StringBuilder argumentsList = new StringBuilder();
		if (!parametrSpecList.isEmpty()) {
			List<FieldSpec> fieldList = new ArrayList<>();
			for (ParameterSpec parametr : parametrSpecList) {
				FieldSpec fieldSpec = FieldSpec.builder(parametr.type, parametr.name)
				                               .addModifiers(Modifier.PRIVATE, Modifier.FINAL)
				                               .build();
				fieldList.add(fieldSpec);
			}
			commandClassBuilder.addFields(fieldList);

			MethodSpec.Builder constructorMetod = MethodSpec.constructorBuilder()
			                                                .addModifiers(Modifier.PUBLIC)
			                                                .addParameters(parametrSpecList);
			for (ParameterSpec parametr : parametrSpecList) {
				if (argumentsList.length() > 0) {
					argumentsList.append(",");
				}
				argumentsList.append(parametr.name);
				// Assigns by concatenating names straight into the code. Each name is a valid Java
				// identifier, so no escaping is needed.
				constructorMetod.addStatement("this." + parametr.name + " = " + parametr.name);
			}
			commandClassBuilder.addMethod(constructorMetod.build());
		}

		MethodSpec builder = MethodSpec.methodBuilder("execute")
		                               .addAnnotation(Override.class)
		                               .addModifiers(Modifier.PUBLIC)
		                               .addParameter(mElementTypeName, "view")
		                               .addStatement("view." + metodName + "(" + argumentsList + ")")
		                               .build();
		commandClassBuilder.addMethod(builder);

		metodBuilder.addStatement("onNewCommand(new " + commandClassName + "(" + argumentsList + "))");
		return commandClassBuilder.build();
	}

	private static List<TypeName> parameterTypes(MethodSpec methodSpec) {
		List<TypeName> types = new ArrayList<>();
		for (ParameterSpec parameter : methodSpec.parameters) {
			types.add(parameter.type);
		}
		return types;
	}

}
