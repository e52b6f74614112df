package com.bravovio.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation declaring that the annotated field is accessed by native code
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface AccessedByNative {
}
