/*
 * An empty class with no fields or methods.
 */
package com.velrodor.fragment;

public class StockMainFragment
{
}
