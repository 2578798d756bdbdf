/*
 * Declares no fields or methods, so its instances carry no state of their own.
 */
package com.velrodor.trade.transport;

public class BaseResult {

}
