package com.velrodor.taf.wup.jce;

/**
 * Thrown when JCE bytes cannot be read as the struct asks: a required tag is absent, a field has
 * another type than the one read, or the data ends inside a value.
 */
public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
