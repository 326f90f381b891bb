/*
 * Holds the shared code -1 that marks an error of unknown kind.
 */
package com.zallazo.onlyclass;

public class ClassError {
    public static final int UNKNOWN_ERROR_CODE = -1;
}
