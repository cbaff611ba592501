/*
 * Bmob cloud object for one piece of user feedback, written by FeedbackDialog and shown by
 * FeedbackItemAdapter.
 */
package com.brinotia.baby.bmob;

import cn.bmob.v3.BmobObject;

/**
 * A user's feedback. all marks one that every user sees; reply is the answer to it.
 */
public class Feedback extends BmobObject {
	private String installationId;
	/**
	 * May be null; the adapter treats null like false.
	 */
	private Boolean all;
	private String description;
	private String contact;
	/**
	 * Null or empty means no answer yet, and the adapter then hides the reply line.
	 */
	private String reply;

	public String getInstallationId() {
		return installationId;
	}

	public void setInstallationId(String installationId) {
		this.installationId = installationId;
	}

	public Boolean getAll() {
		return all;
	}

	public void setAll(Boolean all) {
		this.all = all;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}
}
