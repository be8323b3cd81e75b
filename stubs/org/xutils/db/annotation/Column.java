// Stand-in for xUtils3's @Column: a model field stored as a column; only annotated fields are stored.
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    // The primary key; with autoGen an int/long field gets its value from SQLite on save.
    boolean isId() default false;

    boolean autoGen() default true;
}
