package com.cyrabex.util;

import java.nio.charset.StandardCharsets;

/**
 * Base64 encoding of text, as used by the license check.
 */
public class Base64 {

    public static String encode(String s) {
        return java.util.Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
