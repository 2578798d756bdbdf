/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.velrodor.entity;

public class WebConfig {
}
