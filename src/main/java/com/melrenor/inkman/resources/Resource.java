/*
 * Pairs a texture with a use count that starts at one on construction.
 */
package com.melrenor.inkman.resources;

import com.melrenor.inkman.textures.Texture;

public class Resource
{
	public Texture texture;
	public int linkCounter;
	
	public Resource(Texture texture)
	{
		this.texture = texture;
		linkCounter++;
	}
}
