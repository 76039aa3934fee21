/*
 * Marker annotation for fields, kept at run time so reflection can read it, with optional info
 * text.
 */
package com.solvano.android.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( {ElementType.FIELD} )
@Retention( RetentionPolicy.RUNTIME )
public @interface ExcludedField {
	String info() default "";
}
