/*
 * Field annotation with no members, kept at runtime so that its presence alone can be detected
 * through reflection.
 */
package com.bravovio.web.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface PageData {

}
