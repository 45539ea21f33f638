/*
 * Selectable pair of score bounds; the no-argument constructor leaves both null, and the other
 * stores them as given.
 */
package com.lornera.jubao.model;

public class ScoreRange extends SelectableBean {

	private static final long serialVersionUID = 1L;

	public Integer minScore;

	public Integer maxScore;

	public ScoreRange(){}
	
	public ScoreRange(Integer minScore, Integer maxScore) {
		this.minScore = minScore;
		this.maxScore = maxScore;
	}
}
