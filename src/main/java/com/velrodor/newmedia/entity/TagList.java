/*
 * Declares an empty type with no fields, methods or stored state.
 */
package com.velrodor.newmedia.entity;

public class TagList {
}
