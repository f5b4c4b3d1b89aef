/*
 * A checked exception with no message and no fields of its own.
 */
package com.beldeto.core.util.reflect;

public class ReflectException extends Exception {
}
