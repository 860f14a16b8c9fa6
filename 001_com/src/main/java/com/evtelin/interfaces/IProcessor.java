/*
 * Declares one callback that takes a StubProcessor and the current annotation-processing round's
 * environment.
 */
package com.evtelin.interfaces;

import com.evtelin.StubProcessor;

import javax.annotation.processing.RoundEnvironment;

public interface IProcessor {

    void process(StubProcessor util, RoundEnvironment roundEnv);
}
