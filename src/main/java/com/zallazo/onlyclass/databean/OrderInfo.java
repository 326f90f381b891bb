/*
 * Declares an empty class with no fields or methods.
 */
package com.zallazo.onlyclass.databean;

public class OrderInfo {
}
