package com.lornera.jubao.config;

/**
 * Outcome of an input check: valid is true when the input passed, otherwise message says why.
 */
public class ValidationResult {
    public boolean valid;
    public String message;
}
