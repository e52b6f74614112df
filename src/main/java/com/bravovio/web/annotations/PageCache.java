/*
 * Runtime-retained annotation for types whose invalid_time value defaults to 3600, written as 60 *
 * 60.
 */
package com.bravovio.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface PageCache {
	int invalid_time() default 60 * 60;
}
