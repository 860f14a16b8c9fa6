/*
 * Compiles small interface sources with StubProcessor attached, then checks that compilation
 * succeeds and that a connector source is produced for each annotated interface.
 */
package com.evtelin;

import static com.google.testing.compile.CompilationSubject.assertThat;
import static com.google.testing.compile.Compiler.javac;

import com.google.testing.compile.Compilation;
import com.google.testing.compile.JavaFileObjects;

import org.junit.Test;

/**
 * Runs StubProcessor as javac runs it and compiles the connectors it generates.
 */
public class StubProcessorTest {

	@Test
	public void connectorsCompileForSharedNonVoidGenericAndOverloadedMethods() {
		// V reaches show(String) from Base through both A and B, gets close() from both, and adds
		// non-void methods; W gets show from the generic P<String>, a two-int overload from O and
		// its own show(String). A duplicate method in a connector would fail compilation, so
		// success shows each signature appears once.
		Compilation compilation = javac().withProcessors(new StubProcessor()).compile(
				JavaFileObjects.forSourceString("test.Base", "package test; interface Base { void show(String text); }"),
				JavaFileObjects.forSourceString("test.A", "package test; interface A extends Base { void close(); }"),
				JavaFileObjects.forSourceString("test.B", "package test; interface B extends Base { void close(); }"),
				JavaFileObjects.forSourceString("test.V", "package test; @com.connector.GenerateConnector"
						+ " interface V extends A, B { int count(long from); boolean isOpen(); Object data(); }"),
				JavaFileObjects.forSourceString("test.P", "package test; interface P<T> { void show(T item); T current(); }"),
				JavaFileObjects.forSourceString("test.O", "package test; interface O { void show(int a, int b); }"),
				JavaFileObjects.forSourceString("test.W", "package test; @com.connector.GenerateConnector"
						+ " interface W extends P<String>, O { void show(String text); }"));

		assertThat(compilation).succeeded();
		// The expected names are the interface name plus Connector, in the same package.
		assertThat(compilation).generatedSourceFile("test.VConnector");
		assertThat(compilation).generatedSourceFile("test.WConnector");
	}
}
