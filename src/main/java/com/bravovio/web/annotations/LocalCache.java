/*
 * Class-level annotation kept at runtime so reflection can read it; refresh_time defaults to 60 *
 * 60, which is 3600.
 */
package com.bravovio.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface LocalCache {
	int refresh_time() default 60 * 60;
}
