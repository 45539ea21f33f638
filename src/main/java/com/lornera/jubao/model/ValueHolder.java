/*
 * Wraps a single int in a Serializable object.
 */
package com.lornera.jubao.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class ValueHolder implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Jackson skips this field when reading or writing JSON.
	 */
	@JsonIgnore 
	public int value = 0;
	
	public ValueHolder(int v) {
		value = v;
	}

}
