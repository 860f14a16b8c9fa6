package com.connector.usecase;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a BaseUseCase class that StubProcessor binds into the UseCaseProvider map. SOURCE
 * retention keeps it for annotation processors only.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
@Inherited
public @interface UseCase {
}
