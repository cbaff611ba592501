/*
 * Plain data holder for a course record with an id, a grade number and a word string, each with a
 * getter and setter.
 */
package com.brinotia.baby.model;

public class MasterCourse {
	private int id;
	private int grade;
	private String word;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}
}
