/*
 * Class-level annotation kept at runtime for reflection; its invalid_time defaults to 60 * 60,
 * which evaluates to 3600.
 */
package com.bravovio.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.TYPE })
public @interface MemoryCache {
	int invalid_time() default 60 * 60;
}
