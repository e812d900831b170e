/*
 * First screen shown: it draws a black background with two loading images and starts the
 * internoise music at volume 0.6. After a 0.1 timer it preloads every dotted file name under
 * Textures/Fonts and Textures/Screens, plus two sounds. It then starts the scene the game names,
 * or Puzzle when that name is null.
 */
package com.melrenor.inkman.screens;

import com.melrenor.inkman.Game;
import com.melrenor.inkman.entity.Entity;
import com.melrenor.inkman.responders.TimerResponder;

import java.io.IOException;

public class LoadingScreen extends Screen
{
    public LoadingScreen(Game game)
    {
        super(game);
        this.playMusic("internoise", true).setVolume(0.6f);
    }
    
    @Override
    public void createSpriteEntities()
    {
        Entity frontEntity = this.createSpriteEntity("Bg",   "void",  683, 384, 1);
        frontEntity.setScaleX(480);
        frontEntity.setScaleY(270);
        frontEntity.setColor(0, 0, 0, 1);
        this.createSpriteEntity("loadingName",   "Textures/Screens/System/loadingName.jpg",  683, 384, 1);
        this.createSpriteEntity("loadingStudio", "Textures/Screens/System/loadingSrudioName.jpg", 1183, 684, 1);
        this.getEntityNamed("fadeScreenEntity").setVisible(false);
    }
    
    @Override
    public void initScreen()
    {
        timer.add(new TimerResponder(0.1f)
        {
            @Override public void callback ()
            {
                game.setAdsVisibility(false);
                createSpritesInFolder("Textures/Fonts");
                createSpritesInFolder("Textures/Screens");
                getSound("bttnClick");
                getSound("findItem");
                if(game.getSreenName() == null) {
                    startScene("Puzzle");
                } else {
                    startScene(game.getSreenName());
                }
            }
        });
    }
    
    // Recursively loads every asset file below the folder as a texture
    public void createSpritesInFolder(String pathFolder)
    {
        // An IOException from listing ends the walk of that folder without an error.
        try
        {
            String[] names = game.getAssets().list(pathFolder);
            String[] namesSplit;
            for(int i = 0; i < names.length; i++) {
                System.out.println("name = " + names[i]);
                // A name is split on literal dots: icon.png gives two parts and is loaded, while
                // Fonts gives one and is treated as a subfolder.
                namesSplit = names[i].split("\\.");
                if(namesSplit.length < 2) {
                    this.createSpritesInFolder(pathFolder + "/" + names[i]);
                } else {
                    // Each file is added, reloaded and bound in that order; a path that was
                    // already added only gains one more count.
                    game.getResourceManager().add(pathFolder + "/" + names[i]);
                    game.getResourceManager().reload(pathFolder + "/" + names[i]);
                    game.getResourceManager().bind(pathFolder + "/" + names[i]);
                }
            }
        }
        catch (IOException e){}
    }
}
