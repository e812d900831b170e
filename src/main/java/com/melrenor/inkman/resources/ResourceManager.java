/*
 * Shares textures by file path, each path mapping to one Resource whose count tracks outstanding
 * add calls. The first add builds a TextureES2 or TextureES1 depending on the game's ES2 support,
 * and later adds only raise the count. remove disposes and forgets the texture once the count
 * reaches zero, and reload, bind and remove expect the path to have been added.
 */
package com.melrenor.inkman.resources;

import com.melrenor.inkman.Game;
import com.melrenor.inkman.textures.Texture;
import com.melrenor.inkman.textures.TextureES1;
import com.melrenor.inkman.textures.TextureES2;

import java.util.HashMap;

public class ResourceManager
{
	protected Game game;
	protected HashMap<String, Resource> resources;
	Resource resource;
	//---------------------------------------------------------------

	public ResourceManager(Game game)
	{
		this.game = game;
		resources = new HashMap<String, Resource>();
	}
	
	public Texture add(String filePath)
	{
		resource = null;
		
		if(resources.containsKey(filePath))
		{
			resource = resources.get(filePath);
			resource.linkCounter++;
		}
		else
		{
			Texture texture;

			if(game.isSupportES2())
			{
				texture = new TextureES2(game, filePath);
			}
			else
			{
				texture = new TextureES1(game, filePath);
			}
			
			resource = new Resource(texture);
			
			resources.put(filePath, resource);
		}
		
		// Both branches return the stored texture, so repeated adds of one path share one object.
		return resource.texture;
	}
	
	public void reload(String filePath)
	{
		resource = resources.get(filePath);
		
		resource.texture.reload();
	}
	
	public void bind(String filePath)
	{
		resource = resources.get(filePath);
		
		resource.texture.bind();
	}

	public void remove(String filePath)
	{
		resource = resources.get(filePath);
		
		resource.linkCounter--;
		
		if(resource.linkCounter == 0)
		{
			resource.texture.dispose();
			resources.remove(filePath);
		}
	}
}
