package com.brinotia.baby.model;

import java.util.Date;

/**
 * A notebook entry: the word's id, the source type it was ticked from, and when.
 */
public class NoteBook {
	private int id;
	private int type;
	private Date createdTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}
}
