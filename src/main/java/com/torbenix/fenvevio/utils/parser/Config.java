/*
 * Groups the binding annotation under Config; only the nested Key has runtime retention and a
 * field target.
 */
package com.torbenix.fenvevio.utils.parser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the fields JsonUtil binds, by their JSON key.
 */
public @interface Config {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Key {
        String value();
    }
}
