package com.tencent.imsdk.tool.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Maps a public field of a {@link JsonSerializable} to a JSON key. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonProp {
    /**
     * Only public fields are read, since JsonSerializable uses getFields(), which includes
     * inherited ones.
     */
    String name();
}
