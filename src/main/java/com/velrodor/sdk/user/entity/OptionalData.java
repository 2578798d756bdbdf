/*
 * An empty class with no fields or methods of its own.
 */
package com.velrodor.sdk.user.entity;

public class OptionalData {
}
