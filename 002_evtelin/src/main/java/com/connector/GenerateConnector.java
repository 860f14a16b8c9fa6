package com.connector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view interface for which StubProcessor generates a Connector class. SOURCE retention
 * keeps it for annotation processors only.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
@Inherited
public @interface GenerateConnector {
}
