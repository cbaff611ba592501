/*
 * Smallest word record, an id and its character text, which MasterWord extends with further
 * columns.
 */
package com.brinotia.baby.model;

public class MasterWordBasic {
	private int id;
	private String word;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}
}
