/*
 * Keeps the list of registered scene names read from an asset script and builds Screen objects for
 * them by reflection. The constructor reads Scripts/Scenes/RegisterScenes at once, so levels is
 * filled before getScene is used. getScene turns a registered name into a class in the levels
 * package and calls that class's constructor taking a Game.
 */
package com.melrenor.inkman.screens;

import android.util.Log;

import com.melrenor.inkman.Game;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

//---------------------------------------------------------------------
public class LevelManager
{
	protected Game game;
	public ArrayList<String> levels;
	private final static String scriptsPath = "Scripts/Scenes/";
	private final static String classPath = "com.melrenor.inkman.screens.levels.";
	//---------------------------------------------------------------------
	
	public LevelManager(Game game)
	{
		this.game = game;	
		loadScenes(scriptsPath + "RegisterScenes");
	}

	public void initFonts()
	{
		game.getFontManager().addNumberFont("number_font.png", 4, 3);
	}
	
	//---------------------------------------------------------------------
	
	public Screen getScene(String className)
	{
		Constructor<?> constructor = null;
		Screen levelScreen = null;
		Class<?> levelClass = null;

		// Unregistered names, missing classes and failed construction all give null, and the last
		// two also log. For example, Puzzle resolves to com.melrenor.inkman.screens.levels.Puzzle.
		if(levels.contains(className))
		{
			try
			{
				levelClass = Class.forName(classPath + className);
				try
				{
					constructor = levelClass.getConstructor(Game.class);
					levelScreen = (Screen)constructor.newInstance(game);
				}
				catch (Exception e)
				{
					Log.d("DemoEngine", "Class not load: " + className + " !");
				}
			}
			catch (ClassNotFoundException e)
			{
				Log.d("DemoEngine", "Class not found!");
			}
		}

		return levelScreen;
	}
	
	//---------------------------------------------------------------------
	
	public void loadScenes(final String fileName)
	{
		BufferedReader in = null;
		
		try
		{
			in = new BufferedReader(
					new InputStreamReader(
							game.getFileIO().readAsset(fileName)));

			//	Load level names; the first line is skipped
			levels = new ArrayList<String>(10);
			
			// The file must reach a line reading exactly </scenes>; every line between the skipped
			// first line and that one becomes a scene name.
			in.readLine();
			String element = in.readLine();
			
			while(! (element.equals("</scenes>")) )
			{
				levels.add(element);
				element = in.readLine();
			}
			//------------------------------------------

		}
		catch(IOException e1)
		{
			// Read failures are rethrown unchecked, and the finally block still closes the reader.
			throw new RuntimeException("Can't load scenes '" + fileName + "'", e1);
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
			}
			catch (IOException e2)
			{
			}
		}
	}
	
	//-------------------------------------------------------------------------
}
