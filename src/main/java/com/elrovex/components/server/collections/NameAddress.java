/*
 * A bean of an id, first name, last name and e-mail address, with a no-argument constructor and
 * one that fills every field.
 */
package com.elrovex.components.server.collections;

/**
 * A name and e-mail address, the member type of NameAddressCollection, which
 * keeps them in memory only.
 */
public class NameAddress implements CollectionMember
{
	private Long id;
	private String firstName, lastName, email;

	public NameAddress() {}

	public NameAddress(int id, String firstName, String lastName, String email)
	{
		// The int id is boxed into a Long, so an id built here is never null; with the no-argument
		// constructor it stays null until setId.
		this.id = Long.valueOf(id);
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public String getFirstName() { return firstName; }
	public void setFirstName(String firstName) { this.firstName = firstName; }

	public String getLastName() { return lastName; }
	public void setLastName(String lastName) { this.lastName = lastName; }

	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
}
