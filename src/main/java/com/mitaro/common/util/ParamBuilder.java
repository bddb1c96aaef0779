/*
 * build returns the name unchanged whatever the value is, and buildKey just delegates to build.
 */
package com.mitaro.common.util;

/**
 * Gives the request parameter name for a typed value; the value itself is sent as its string.
 */
public class ParamBuilder {
    public String build(String name, Object value) {
        return name;
    }

    public String buildKey(String name, Object value) {
        return build(name, value);
    }
}
