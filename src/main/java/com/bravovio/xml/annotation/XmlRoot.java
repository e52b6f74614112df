package com.bravovio.xml.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by XmlBinder through reflection, so it is retained at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface XmlRoot {
	/**
	 * Only types may carry it; delimiter defaults to a slash.
	 */
	String path() default "";
	String delimiter() default "/";
}
