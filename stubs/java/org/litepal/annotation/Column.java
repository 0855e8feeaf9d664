// Stand-in for the LitePal library (org.litepal), written from the app's calls.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Column options of a model field. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** false adds NOT NULL. */
    boolean nullable() default true;

    /** true adds UNIQUE. */
    boolean unique() default false;

    /** SQL default of the column ("true"/"false" for booleans); empty means none. */
    String defaultValue() default "";

    /** true leaves the field out of the table. */
    boolean ignore() default false;
}
