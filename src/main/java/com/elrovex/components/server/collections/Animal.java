/*
 * A bean with an id, name and species, all null until set; its getters and setters hold no checks
 * or logic.
 */
package com.elrovex.components.server.collections;

/**
 * A named animal of some species, the member type of AnimalCollection.
 */
public class Animal implements CollectionMember
{
	private Long id;
	private String name, species;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getSpecies() { return species; }
	public void setSpecies(String species) { this.species = species; }
}
