/*
 * Adds the word table's remaining columns to the id and character of MasterWordBasic, all kept as
 * plain fields with no checks.
 */
package com.brinotia.baby.model;

/**
 * A full row of the word table. score is not stored: the quiz marks an answer with it.
 */
public class MasterWord extends MasterWordBasic {
	private String key;
	/**
	 * MoreVoiceDialog lists one MasterWord per reading of a character and shows this spelling for
	 * each.
	 */
	private String spell;
	private int stroke;
	private String radical;
	private int common;
	private int weight;
	private String image;
	/**
	 * Shown beside the spelling as each reading's description.
	 */
	private String phrase;
	/**
	 * Starts at 0 on every new object, because int fields default to 0.
	 */
	private int score;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public int getStroke() {
		return stroke;
	}

	public void setStroke(int stroke) {
		this.stroke = stroke;
	}

	public String getRadical() {
		return radical;
	}

	public void setRadical(String radical) {
		this.radical = radical;
	}

	public int getCommon() {
		return common;
	}

	public void setCommon(int common) {
		this.common = common;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPhrase() {
		return phrase;
	}

	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
