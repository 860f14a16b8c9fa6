/*
 * Defines a marker annotation with no elements, placed only on type declarations such as classes
 * and interfaces.
 */
package torvirex;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
@Inherited
public @interface NewInstance {
}
