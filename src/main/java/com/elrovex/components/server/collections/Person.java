/*
 * A bean of an id, salutation, first and last name, name suffix, and a postal address split into
 * street address, city, state and postal code. It has only the implicit no-argument constructor,
 * so every field is null until its setter runs. No setter checks or changes what it stores.
 */
package com.elrovex.components.server.collections;

/**
 * A person with a postal address, the member type of PersonCollection.
 */
public class Person implements CollectionMember
{
	/**
	 * A Long, so it can be null until an id is set.
	 */
	private Long id;
	private String salutation, firstName, lastName, suffix;
	private String address, city, state, postalCode;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public String getSalutation() { return salutation; }
	public void setSalutation(String salutation) { this.salutation = salutation; }

	public String getFirstName() { return firstName; }
	public void setFirstName(String firstName) { this.firstName = firstName; }

	public String getLastName() { return lastName; }
	public void setLastName(String lastName) { this.lastName = lastName; }

	public String getSuffix() { return suffix; }
	public void setSuffix(String suffix) { this.suffix = suffix; }

	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }

	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }

	public String getState() { return state; }
	public void setState(String state) { this.state = state; }

	public String getPostalCode() { return postalCode; }
	public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
}
