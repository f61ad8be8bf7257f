/*
 * Runtime-retained annotation placed on a class, holding the string that reflection reads as that
 * class's storage key.
 */
package cn.melbenex.sdk.cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The config key a class is stored under in ConfigStore.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CacheKey {
    String value();
}
