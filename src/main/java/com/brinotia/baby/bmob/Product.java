package com.brinotia.baby.bmob;

/**
 * The VIP product, as the app server describes it.
 */
public class Product {
	private String name;
	private double price;
	private String description;

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}

	public String getDescription() {
		return description;
	}
}
