/*
 * Marker annotation for classes, kept at runtime so it can be read by reflection.
 */
package com.talsavex.videoformat.utils.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface UserEvent {
}
