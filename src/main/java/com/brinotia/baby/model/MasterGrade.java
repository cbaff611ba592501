/*
 * Plain data holder for a grade record: a numeric id and version plus name and subname strings,
 * each exposed through a getter and setter without checks.
 */
package com.brinotia.baby.model;

public class MasterGrade {
	private int id;
	private int version;
	private String name;
	private String subname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}
}
