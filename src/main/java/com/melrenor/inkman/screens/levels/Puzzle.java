/*
 * Runs the level screen of a tile puzzle in which a swipe slides the player across a grid until a
 * wall stops it. Each level map is a PNG asset whose pixel colours readWorld turns into tile ids
 * in the level grid. createGameField and restartWorld walk that grid to place or reset entities,
 * and the drag handlers, the move methods and the portal methods read and update it. The camera
 * moves through a grid of screens: levelDepth sets its x and menuDepth sets its y. Effectors
 * chained by end listeners run the zoom and pan between the menu, the field and the next level.
 * Progress (level index and tutorial flag) is stored in a two-line save file.
 */
package com.melrenor.inkman.screens.levels;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;

import com.melrenor.inkman.Game;
import com.melrenor.inkman.GameRender;
import com.melrenor.inkman.effectors.Effector;
import com.melrenor.inkman.effectors.HelperEffectors;
import com.melrenor.inkman.entity.ButtonEntity;
import com.melrenor.inkman.entity.Entity;
import com.melrenor.inkman.entity.TextEntity;
import com.melrenor.inkman.math.Vector2;
import com.melrenor.inkman.responders.EffectorResponder;
import com.melrenor.inkman.responders.TimerResponder;
import com.melrenor.inkman.responders.TouchResponder;
import com.melrenor.inkman.screens.Screen;
import com.melrenor.inkman.screens.levels.gameField.CreateFieldTiles;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Puzzle extends Screen {

    /**
     * isWin compares currentLevel against this value; when they are equal, finishing the level
     * returns to the menu instead of building another field.
     */
    public static final int LEVEL_COUNT = 53;

    public static String RES_PATH = "Textures/Screens/level/";

    public int gameDX, gameDY;

    /**
     * Zero-based level index used in the map file name; the menu shows it plus one.
     */
    public static int currentLevel = 0;

    /**
     * Counts level-to-level transitions in this session. It scales WORK_WIDTH to give the field's
     * camera x, and it suffixes entity names so that the old and new fields can both exist during
     * the pan.
     */
    public static int levelDepth = 0;

    /**
     * Scales WORK_HEIGHT to give the camera y. A negative value makes createSpriteEntities build
     * the game field, and zero or above builds the menu; moveUpToField decrements it and
     * moveDownToMenu increments it.
     */
    public static int menuDepth = 0;

    /**
     * Zoom that fits the current map's height to the screen, set by readWorld and used by
     * createGUI and scaleCameraPlus.
     */
    public float cameraZoom;

    /**
     * Base transition time; each zoom or pan stage runs for half of it, so 0.8 gives 0.4 s stages.
     */
    private float dChangeTime;

    /**
     * Screen point where the current drag began; onEndDragPlayer subtracts it from the release
     * point.
     */
    private Vector2 statDrag = new Vector2();

    /**
     * Targets not yet collected; readWorld counts them and hideTarget decrements the count. isWin
     * advances when it reaches zero.
     */
    public int targetsCount;

    /**
     * False until the first menu or field has been built. While false, readWorld sets the camera
     * directly and createGUI shows the GUI at full opacity; once true, the camera and GUI are
     * driven by the transition effectors instead.
     */
    public boolean isZoomEffect;

    private Vector2 portalVector;

    private boolean isPortaled;

    private Effector movePlayerEffector;

    /**
     * Last swipe direction: 1 and 2 are horizontal (negative and positive x), 3 and 4 are vertical
     * (negative and positive y). portalTo replays it after a teleport.
     */
    private int directionMove;

    /**
     * Player's column and row in the level array, not screen coordinates.
     */
    public Vector2 playerPosition;

    /**
     * Player's tile counters (the countWallX and countWallY values) that movePlayer turns into
     * screen coordinates.
     */
    public Vector2 playerIndex;

    /**
     * Zero until the help hand has been shown once; it is saved as the second line of the save
     * file.
     */
    protected static int tutorialShowed;

    /**
     * Tile ids indexed [row][col]: even rows hold horizontal edge slots and odd rows hold cells
     * and vertical edge slots.
     */
    private int[][] level;

    public Puzzle(Game game) {
        super(game);
    }

    public void saveGame() {
        // Writes two lines, the level index and then the tutorial flag; loadGame reads them back
        // in the same order.
        BufferedWriter writter = null;
        try {
            writter = new BufferedWriter(new OutputStreamWriter(game.getFileIO().writeFile(".saveExampleInkMan")));
            writter.append("" + currentLevel);
            writter.append("\n" + tutorialShowed);
        } catch (IOException e) {
            // An IOException is only logged, so progress is simply not written and play continues.
            Log.d("ExampleEngine", "OutputStreem crashed!");
        } finally {
            try {
                writter.close();
            } catch (Exception ext) {

            }
        }
    }

    public void loadGame() {
        BufferedReader inputBuffer = null;
        try {
            // open up an input stream for reading
            inputBuffer = new BufferedReader(new InputStreamReader(game.getFileIO().readFile(".saveExampleInkMan")));

            // read the first line of input
            String levelCount = inputBuffer.readLine();

            // The first line restores the level index.
            currentLevel = Integer.parseInt(levelCount);

            String tutorShowed = inputBuffer.readLine();

            // The second line restores the tutorial flag.
            tutorialShowed = Integer.parseInt(tutorShowed);

        } catch (IOException e) {
            //nothing to do in case of thrown IOException
        } finally {
            // The reader is closed only if opening succeeded, and a close failure is ignored.
            if (inputBuffer != null) {
                try {
                    inputBuffer.close();
                } catch (IOException e) {
                    //nothing to do in case of thrown IOException
                }
            }
        }
    }

    /**
     * Decodes the map bitmap, derives the map's world size, zoom and origin, and rebuilds level
     * and targetsCount from its pixels. Callers rely on it to reset the grid, so restartWorld gets
     * a fresh copy with the collected targets restored.
     */
    public void readWorld(String assetName) {
        InputStream in = null;
        try {
            in = game.getFileIO().readAsset(assetName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 makes getPixel return the full colour ints that the switch below compares
            // against.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bmp = BitmapFactory.decodeStream(in, null, options);

            int blockCountWidth = bmp.getWidth();
            int blockCountHeight = bmp.getHeight();

            // Pixel columns alternate between two kinds. floor(W/2) of them are 40 units wide and
            // the remaining ceil(W/2) are 10 units wide. For W = 9 that gives 4 × 40 + 5 × 10 =
            // 210.
            int blockCountWidthType1 = blockCountWidth / 2;
            int blockCountWidthType2 = blockCountWidth - blockCountWidthType1;

            int blockCountHeightType1 = blockCountHeight / 2;
            int blockCountHeightType2 = blockCountHeight - blockCountHeightType1;

            int mapSizeWidth = blockCountWidthType1 * 40;
            mapSizeWidth += blockCountWidthType2 * 10;
            int mapSizeHeight = blockCountHeightType1 * 40;
            mapSizeHeight += blockCountHeightType2 * 10;

            // The zoom fits the map height plus a 40-unit margin into the screen height. A
            // 210-unit map gives 250 / WORK_HEIGHT.
            cameraZoom = (mapSizeHeight + 40) / (float) GameRender.WORK_HEIGHT;

            // During animated transitions the camera is left to the effectors; only the first,
            // unanimated build places it here.
            if (!isZoomEffect) {
                camera.setZoomX(cameraZoom);
                camera.setZoomY(cameraZoom);
                float camX = levelDepth * GameRender.WORK_WIDTH + GameRender.WORK_WIDTH / 2;
                float camY = menuDepth * GameRender.WORK_HEIGHT + GameRender.WORK_HEIGHT / 2;
                camera.setXY(camX, camY);
            }

            // Half the map size, negated, so the map is centred on its background; movePlayer and
            // restartWorld measure from this origin.
            gameDX = -mapSizeWidth / 2;
            gameDY = -mapSizeHeight / 2;

            // The array is indexed [row][col] while getPixel takes (x, y), so the loop reads pixel
            // (j, i).
            level = new int[bmp.getHeight()][bmp.getWidth()];

            targetsCount = 0;
            // map pixel colours to tile ids
            for (int i = 0; i < level.length; i++)
                for (int j = 0; j < level[i].length; j++) {
                    int color = bmp.getPixel(j, i);
                    int id = 0;
                    // A colour matching no case keeps id 0, the same id as one of the listed
                    // colours. Only id 5 adds to targetsCount.
                    switch (color) {
                        case -16777216:
                            id = 1;
                            break;
                        case -16553196:
                            id = 2;
                            break;
                        case -16135127:
                            id = 0;
                            break;
                        case -16039492:
                            id = 5;
                            targetsCount++;
                            break;
                        case -10987432:
                            id = 6;
                            break;
                        case -10048142:
                            id = 3;
                            break;
                        case -4782159:
                            id = 7;
                            break;
                        case -1661914:
                            id = 4;
                            break;
                    }
                    level[i][j] = id;
                }
            // The bitmap is recycled once the grid is filled, because nothing reads it after this
            // point.
            bmp.recycle();
        } catch (IOException e) {
            Log.d("ExampleEngine", "Could't load texture '" + assetName + "'");
            // A failed asset read is rethrown as a RuntimeException, so building a level with a
            // missing map aborts.
            throw new RuntimeException("Could't load texture '" + assetName + "'", e);
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                }
        }
    }

    @Override
    public void initScreen() {

    }

    @Override
    public void createSpriteEntities() {
        // menuDepth below zero means the camera is on a field row.
        if (menuDepth < 0) {
            createGameField();
        } else {
            game.setAdsVisibility(true);
            createMenu();
        }
    }

    /**
     * Builds a whole level at the current levelDepth and menuDepth. It adds the background, reads
     * the map, builds the GUI, then walks the grid placing tiles, and finally binds the swipe
     * handlers to the player anchor. readWorld must run before the loop because the loop reads
     * level and gameDX/gameDY.
     */
    public void createGameField() {
        float camX = levelDepth * GameRender.WORK_WIDTH + GameRender.WORK_WIDTH / 2;
        float camY = menuDepth * GameRender.WORK_HEIGHT + GameRender.WORK_HEIGHT / 2;
        createSpriteEntity("Bg_" + levelDepth, RES_PATH + "bg.jpg", camX, camY, 1);

        String map = RES_PATH + "maps/level_map_" + currentLevel + ".png";

        readWorld(map);

        // createGUI runs before isZoomEffect is set to true, so on an unanimated first build it
        // sees false and shows the GUI at full opacity.
        createGUI();

        isZoomEffect = true;

        int countCellX = 1;
        int countCellY = 0;
        int countWallX = 1;
        int countWallY = 0;
        playerPosition = new Vector2();
        playerIndex = new Vector2();

        // Even rows bump countCellY and reset countCellX, and odd rows bump countWallY and reset
        // countWallX. Each counter is then only advanced inside its own kind of row.
        for (int row = 0; row < level.length; row++) {
            if (row % 2 == 0) {
                countCellY++;
                countCellX = 1;
            } else {
                countWallY++;
                countWallX = 1;
            }

            for (int col = 0; col < level[row].length; col++) {

                if (level[row][col] == 3) {
                    CreateFieldTiles.createGrassCorner(this, countCellX, countWallY);
                }

                if (level[row][col] == 6) {
                    CreateFieldTiles.createWallCorner(this, countCellX, countWallY);
                }

                // Cell contents sit in odd rows at odd columns. There countWallX has already been
                // advanced by the even column before, so column 1 uses 2 and column 3 uses 3.
                if (level[row][col] == 2 || level[row][col] == 4 || level[row][col] == 5) {
                    CreateFieldTiles.createGrassCenter(this, countWallX, countWallY);
                }

                //if portal
                if (level[row][col] == 7) {
                    CreateFieldTiles.createPortal(this, countWallX, countWallY, col, row);
                }

                //if player
                if (level[row][col] == 4) {
                    playerPosition.set(col, row);
                    playerIndex.set(countWallX, countWallY);
                    CreateFieldTiles.createPlayer(this, countWallX, countWallY);
                }

                //if target
                if (level[row][col] == 5) {
                    CreateFieldTiles.createTarget(this,countWallX,countWallY,col,row);
                }


                //horizontal drawer
                if (col % 2 == 1 && row % 2 == 0) {
                    if (level[row][col] == 1)
                        CreateFieldTiles.createWallHorizontal(this, countCellX, countCellY);
                    if (level[row][col] == 0)
                        CreateFieldTiles.createGrassHorizontal(this, countCellX, countCellY);
                    countCellX++;
                }

                //Vertical drawer
                if (col % 2 == 0 && row % 2 == 1) {
                    if (level[row][col] == 1)
                        CreateFieldTiles.createWallVertical(this, countWallX, countWallY);
                    if (level[row][col] == 0)
                        CreateFieldTiles.createGrassVertical(this, countWallX, countWallY);
                    countWallX++;
                }
            }
        }


        // The drag handlers are bound by name to the player anchor that createPlayer registered
        // for this levelDepth.
        addTouchDragBegin(getEntityNamed("anchor_player_" + levelDepth), new TouchResponder() {
            @Override
            public void callback(Entity entity, MotionEvent event) {
                onStartDragPlayer(event);
            }
        });

        addTouchDragEnd(getEntityNamed("anchor_player_" + levelDepth), new TouchResponder() {
            @Override
            public void callback(Entity entity, MotionEvent event) {
                onEndDragPlayer(event);
            }
        });


    }

    /**
     * Shows the one-time swipe hint. A hand sprite is attached to the level background, and after
     * 0.5 s it pulses in scale, slides to x = -40 over 1 s, then fades out over 0.3 s.
     */
    public void createHelpScreen() {
        Entity handEntity = createSpriteEntity("handEntity", RES_PATH + "hand_help.png", -115, -50, 1000);
        handEntity.setHotSpot(10, 0);

        attachEntities(handEntity, getEntityNamed("Bg_" + levelDepth));

        timer.add(new TimerResponder(0.5) {
            @Override
            public void callback() {

                Effector scaleEffector = createEffector("scaleEffectorHelp");
                // Keys on both scale tracks go 1 at 0 s, 0.8 at 0.2 s, 0.8 at 0.8 s and 1 at 1 s.
                scaleEffector.setMode(Effector._ANIM_NOLOOP);
                scaleEffector.setKey(Effector._TRACK_SX, 1f, 0f);
                scaleEffector.setKey(Effector._TRACK_SX, 0.8f, 0.2f);
                scaleEffector.setKey(Effector._TRACK_SX, 0.8f, 0.8f);
                scaleEffector.setKey(Effector._TRACK_SX, 1f, 1f);

                scaleEffector.setKey(Effector._TRACK_SY, 1f, 0f);
                scaleEffector.setKey(Effector._TRACK_SY, 0.8f, 0.2f);
                scaleEffector.setKey(Effector._TRACK_SY, 0.8f, 0.8f);
                scaleEffector.setKey(Effector._TRACK_SY, 1f, 1f);

                scaleEffector.add(handEntity);
                scaleEffector.play();

                Effector moveEffector = HelperEffectors.MoveToX(handEntity, -40, 1f);
                moveEffector.addEndListener(new EffectorResponder() {
                    @Override
                    public void callback(Effector effector) {
                        Effector opacityEffector = HelperEffectors.ChangeOpacity(handEntity, 1f, 0f, 0.3f);
                        opacityEffector.play();
                    }
                });
                moveEffector.play();
            }
        });
    }

    /**
     * Builds the menu screen at the current menuDepth and binds its buttons. On the first,
     * unanimated build it also places the camera and loads the saved progress.
     */
    public void createMenu() {

        if (!isZoomEffect) {
            float camX = levelDepth * GameRender.WORK_WIDTH + GameRender.WORK_WIDTH / 2;
            float camY = menuDepth * GameRender.WORK_HEIGHT + GameRender.WORK_HEIGHT / 2;
            camera.setXY(camX, camY);
            // Saved progress is read only on that first build; later menus keep the in-memory
            // level.
            loadGame();
        }

        isZoomEffect = true;

        float camX = levelDepth * GameRender.WORK_WIDTH + GameRender.WORK_WIDTH / 2;
        float camY = menuDepth * GameRender.WORK_HEIGHT + GameRender.WORK_HEIGHT / 2;
        // Every menu child carries this factor on both its Y scale and its y offset, so a child's
        // offset and flip stay matched with those of the flipped background.
        float parentScale = -1;

        Entity bgLogo = createSpriteEntity("Menu_Bg", RES_PATH + "bg.jpg", camX, camY, 101);
        bgLogo.setScaleY(parentScale);

        Entity logoButton = createSpriteEntity("menuLogo", RES_PATH + "layer_logo.png", 0, 0, 10);
        logoButton.setScaleY(parentScale);
        logoButton.setXY(-420, -70 * parentScale);

        attachEntities(logoButton, bgLogo);

        //create logoButton moving
        float speedLogo = 0.5f;
        Effector effectorLogoMove = createEffector("effectorLogoMove");
        effectorLogoMove.setMode(Effector._ANIM_LOOP);

        // Loop keys are multiplied by 0.5, giving y, y + 10, y - 10 and y again at 0, 0.2, 0.4 and
        // 0.6 s.
        effectorLogoMove.setKey(Effector._TRACK_Y, logoButton.getY(), 0 * speedLogo);
        effectorLogoMove.setKey(Effector._TRACK_Y, logoButton.getY() + 10, 0.4f * speedLogo);
        effectorLogoMove.setKey(Effector._TRACK_Y, logoButton.getY() - 10, 0.8f * speedLogo);
        effectorLogoMove.setKey(Effector._TRACK_Y, logoButton.getY(), 1.2f * speedLogo);


        effectorLogoMove.add(logoButton);
        effectorLogoMove.play();

        Entity logoButtonText = createSpriteEntity("menuLogoText", RES_PATH + "layer_logo_text.png", 0, 0, 10);
        logoButtonText.setScaleY(parentScale);
        logoButtonText.setXY(-416, 186 * parentScale);

        attachEntities(logoButtonText, bgLogo);

        Entity playCover = createSpriteEntity("menuPlayCover", RES_PATH + "layer_menu_cover_2.png", 0, 0, 10);
        playCover.setScaleY(parentScale);
        playCover.setXY(36, -72 * parentScale);

        attachEntities(playCover, bgLogo);

        playCover.setOpacity(0.6f);

        Entity menuTopCover = createSpriteEntity("menuTopCover", RES_PATH + "layer_menu_cover_1.png", 0, 0, 10);
        menuTopCover.setScaleY(parentScale);
        menuTopCover.setXY(462, -326 * parentScale);

        attachEntities(menuTopCover, bgLogo);
        menuTopCover.setOpacity(0.6f);

        TextEntity textEntity;

        textEntity = createTextEntity("currentLevelText", font, 0,0,13);
        textEntity.setText("" + (currentLevel + 1));
        textEntity.setMargin(-12.5f);
        textEntity.setHotSpotX(0);
        textEntity.setScaleX(1f);
        textEntity.setScaleY(1f* parentScale);

        textEntity.setXY(592,-327* parentScale);

        attachEntities(textEntity, bgLogo);


        Entity topLevel = createSpriteEntity("menuTopLevel", RES_PATH + "layer_menu_level_text.png", 0, 0, 12);
        topLevel.setScaleY(parentScale);
        topLevel.setXY(436,-341 * parentScale);

        attachEntities(topLevel, bgLogo);

        ButtonEntity bttnMenuClear = createButtonEntity("bttnMenuClear", RES_PATH + "bttn_menu_progress.png", 0, 0, 14, 2);
        bttnMenuClear.setScaleY(parentScale);
        bttnMenuClear.setXY(464,-306 * parentScale);

        attachEntities(bttnMenuClear, bgLogo);

        bttnMenuClear.addSoundEffect(getSound("bttnClick"));



        Entity menuBottomCover = createSpriteEntity("menuBottomCover", RES_PATH + "layer_menu_cover_1.png", 0, 0, 10);
        menuBottomCover.setScaleY(parentScale);
        menuBottomCover.setXY(462,318 * parentScale);

        attachEntities(menuBottomCover, bgLogo);
        menuBottomCover.setOpacity(0.6f);

        ButtonEntity bttnMenuMore = createButtonEntity("bttnMenuMore", RES_PATH + "bttn_menu_info.png", 0, 0, 12, 2);
        bttnMenuMore.setScaleY(parentScale);
        bttnMenuMore.setXY(462,322 * parentScale);

        attachEntities(bttnMenuMore, bgLogo);

        bttnMenuMore.addSoundEffect(getSound("bttnClick"));

        ButtonEntity bttnPlay = createButtonEntity("bttnPlay", RES_PATH + "bttn_menu_play.png", 0, 0, 20, 2);
        bttnPlay.setScaleY(parentScale);
        bttnPlay.setXY(36,-108 * parentScale);

        attachEntities(bttnPlay, bgLogo);

        bttnPlay.addSoundEffect(getSound("bttnClick"));

        ButtonEntity bttnMusic = createButtonEntity("bttnMusic", RES_PATH + "bttn_menu_music.png", 0, 0, 20, 2);
        bttnMusic.setScaleY(parentScale);
        bttnMusic.setXY(68,-34 * parentScale);

        attachEntities(bttnMusic, bgLogo);

        // Each on/off pair shares one position, and visibility follows the audio manager, so
        // exactly one of the two shows.
        bttnMusic.setVisible(!game.getAudioManager().isTournOffMusic());

        bttnMusic.addSoundEffect(getSound("bttnClick"));

        ButtonEntity bttnMusicOff = createButtonEntity("bttnMusicOff", RES_PATH + "bttn_menu_music_off.png", 0, 0, 20, 2);
        bttnMusicOff.setScaleY(parentScale);
        bttnMusicOff.setXY(68,-34 * parentScale);

        attachEntities(bttnMusicOff, bgLogo);

        bttnMusicOff.setVisible(game.getAudioManager().isTournOffMusic());

        bttnMusicOff.addSoundEffect(getSound("bttnClick"));

        ButtonEntity bttnSound = createButtonEntity("bttnSound", RES_PATH + "bttn_menu_sound.png", 0, 0, 20, 2);
        bttnSound.setScaleY(parentScale);
        bttnSound.setXY(1,-32 * parentScale);

        attachEntities(bttnSound, bgLogo);

        bttnSound.setVisible(!game.getAudioManager().isTournOffSound());

        bttnSound.addSoundEffect(getSound("bttnClick"));

        ButtonEntity bttnSoundOff = createButtonEntity("bttnSoundOff", RES_PATH + "bttn_menu_sound_off.png", 0, 0, 20, 2);
        bttnSoundOff.setScaleY(parentScale);
        bttnSoundOff.setXY(1,-32 * parentScale);

        attachEntities(bttnSoundOff, bgLogo);

        bttnSoundOff.setVisible(game.getAudioManager().isTournOffSound());

        bttnSoundOff.addSoundEffect(getSound("bttnClick"));

        addTouchPress(bttnMenuMore, new TouchResponder() {
            @Override
            public void callback(Entity entity, MotionEvent event) {
                String url = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                game.startActivity(i);
            }
        });

        // Resets progress to the first level, saves it, and refreshes the level number shown on
        // the menu.
        addTouchPress(bttnMenuClear, new TouchResponder() {
            @Override
            public void callback(Entity entity, MotionEvent event) {
                currentLevel = 0;
                saveGame();

                TextEntity textLevel = (TextEntity) getEntityNamed("currentLevelText");

                textLevel.setText(""+(currentLevel+1));
            }
        });

        // Pressing play pans from the menu to a freshly built field.
        addTouchPress(bttnPlay, new TouchResponder() {
            @Override
            public void callback(Entity entity, MotionEvent event) {
                moveUpToField();
            }
        });

        addTouchPress(bttnMusic, new TouchResponder() {
            @Override
            public void callback(Entity entity, MotionEvent event) {
                game.getAudioManager().setMusicOff(true);
                game.getAudioManager().pause();
                getEntityNamed("bttnMusic").setVisible(false);
                getEntityNamed("bttnMusicOff").setVisible(true);
            }
        });

        addTouchPress(bttnMusicOff, new TouchResponder() {
            @Override
            public void callback(Entity entity, MotionEvent event) {
                game.getAudioManager().setMusicOff(false);
                game.getAudioManager().resume();
                getEntityNamed("bttnMusicOff").setVisible(false);
                getEntityNamed("bttnMusic").setVisible(true);
            }
        });

        addTouchPress(bttnSound, new TouchResponder() {
            @Override
            public void callback(Entity entity, MotionEvent event) {
                game.getAudioManager().setSoundOff(true);
                getEntityNamed("bttnSound").setVisible(false);
                getEntityNamed("bttnSoundOff").setVisible(true);
            }
        });

        addTouchPress(bttnSoundOff, new TouchResponder() {
            @Override
            public void callback(Entity entity, MotionEvent event) {
                game.getAudioManager().setSoundOff(false);
                getEntityNamed("bttnSoundOff").setVisible(false);
                getEntityNamed("bttnSound").setVisible(true);
            }
        });

    }

    /**
     * Returns from the field to the menu. Inside a zero-delay timer it builds the menu one
     * WORK_HEIGHT further along y. It then zooms the camera to 1 and pans up, and only after the
     * pan removes the level's background and idle effector. isPaused is set for the length of the
     * rebuild.
     */
    public void moveDownToMenu() {
        isPaused = true;

        timer.add(new TimerResponder(0) {
            @Override
            public void callback() {

                // menuDepth must rise before createMenu, which positions the menu from it.
                menuDepth++;

                createMenu();



                dChangeTime = 0.8f;
                Effector scaleFinishEffector = scaleCameraMinus("menu");
                scaleFinishEffector.add(camera);
                scaleFinishEffector.setDestroyOnEnd(true);
                scaleFinishEffector.play();
                // The end listener is added after play(). The zoom lasts dChangeTime × 0.5 = 0.4
                // s, so it has not ended by then.
                scaleFinishEffector.addEndListener(new EffectorResponder() {
                    @Override
                    public void callback(Effector effector) {
                        Effector finishCameraEffector = createEffector("finishCameraMenuDown");
                        finishCameraEffector.setKey(Effector._TRACK_Y, camera.getY(), 0);
                        // The pan moves one WORK_HEIGHT in 0.5 × dChangeTime, which is 0.4 s with
                        // 0.8.
                        finishCameraEffector.setKey(Effector._TRACK_Y, camera.getY() + GameRender.WORK_HEIGHT, 0.5f * dChangeTime);

                        finishCameraEffector.addEndListener(new EffectorResponder() {
                            @Override
                            public void callback(Effector effector) {

                                removeEffectorNamed("idlePlayer_" + levelDepth);
                                removeEntityNamed("Bg_" + levelDepth);

                                game.setAdsVisibility(true);

                            }
                        });

                        finishCameraEffector.add(camera);
                        finishCameraEffector.setDestroyOnEnd(true);
                        finishCameraEffector.play();
                    }
                });

                // The level GUI is made visible and then faded from 1 to 0 over 0.4 s while the
                // camera leaves.
                getEntityNamed("guiBG_" + levelDepth).setVisible(true);
                getEntityNamed("guiBG_" + levelDepth).setRespondable(true);
                Effector opacityEffector = HelperEffectors.ChangeOpacity(getEntityNamed("guiBG_" + levelDepth), 1f, 0f, 0.4f);
                opacityEffector.play();
                isPaused = false;
            }
        });
    }

    /**
     * Goes from the menu to a new field. It clears the scene objects, moves menuDepth down one
     * row, builds the field there, and then pans the camera down over 0.4 s. After the pan it
     * removes the menu, shows the help once, zooms to the map's cameraZoom and fades the GUI in.
     */
    public void moveUpToField() {
        game.setAdsVisibility(false);

        isPaused = true;

        timer.add(new TimerResponder(0) {
            @Override
            public void callback() {
                final Effector finishCameraEffector = createEffector("finishCameraMenuDown");
                dChangeTime = 0.8f;
                // The pan's start key is read from the camera before the field is built.
                finishCameraEffector.setKey(Effector._TRACK_Y, camera.getY(), 0);
                finishCameraEffector.setKey(Effector._TRACK_Y, camera.getY() - GameRender.WORK_HEIGHT, 0.5f * dChangeTime);

                finishCameraEffector.addEndListener(new EffectorResponder() {
                    @Override
                    public void callback(Effector effector) {

                        removeEntityNamed("Menu_Bg");

                        // The flag changes in memory here and reaches the save file at the next
                        // saveGame.
                        if(tutorialShowed == 0){
                            tutorialShowed = 1;

                            createHelpScreen();
                        }

                        Effector scaleEffector = scaleCameraPlus();
                        scaleEffector.add(camera);
                        scaleEffector.setDestroyOnEnd(true);
                        scaleEffector.play();

                        getEntityNamed("guiBG_" + levelDepth).setVisible(true);
                        getEntityNamed("guiBG_" + levelDepth).setRespondable(true);
                        Effector opacityEffector = HelperEffectors.ChangeOpacity(getEntityNamed("guiBG_" + levelDepth), 0f, 1f, 0.8f);
                        opacityEffector.play();
                    }
                });

                objectsManager.clearDynamicObjects();
                objectsManager.clearStaticObjects();

                // menuDepth must drop before createGameField, because the field's camY is computed
                // from it.
                menuDepth--;
                createGameField();

                isPaused = false;
                finishCameraEffector.add(camera);
                finishCameraEffector.setDestroyOnEnd(true);
                finishCameraEffector.play();
            }
        });



    }

    /**
     * Places the GUI panel in the level background's space. The zoom is part of the offset, so the
     * panel keeps its screen position at the map's zoom. For example, x = -(cameraWidth × zoom) /
     * 2 + 120 × zoom. The panel is also scaled by the zoom so it keeps its on-screen size.
     */
    public void createGUI() {
        float camX = -(camera.getWidth() * cameraZoom) / 2 + (60 * 2) * cameraZoom;
        float camY = -(camera.getHeight() * cameraZoom / 2 - (100 * 2) * cameraZoom);
        Entity guiBg = createSpriteEntity("guiBG_" + levelDepth, RES_PATH + "layer_gui_bg.png", camX, camY, 100);

        attachEntities(guiBg, getEntityNamed("Bg_" + levelDepth));
        guiBg.setOpacity(0.0f);
        guiBg.setScale(cameraZoom);

        // The three buttons are stacked at y = -94, 0 and 94 on the panel.
        ButtonEntity bttnExitEntity = createButtonEntity("bttnExit_" + levelDepth, RES_PATH + "bttn_exit.png", 0, -47 * 2, 10, 2);

        attachEntities(bttnExitEntity, guiBg);

        bttnExitEntity.addSoundEffect(getSound("bttnClick"));

        ButtonEntity bttnMenuEntity = createButtonEntity("bttnMenu_" + levelDepth, RES_PATH + "bttn_menu.png", 0, 0 * 2, 10, 2);

        attachEntities(bttnMenuEntity, guiBg);

        bttnMenuEntity.addSoundEffect(getSound("bttnClick"));

        ButtonEntity bttnRestartEntity = createButtonEntity("bttnRestart_" + levelDepth, RES_PATH + "bttn_restart.png", 0, 47 * 2, 10, 2);

        attachEntities(bttnRestartEntity, guiBg);

        bttnRestartEntity.addSoundEffect(getSound("bttnClick"));

        if (!isZoomEffect) {
            guiBg.setOpacity(1);
        } else {
            // In animated builds the panel starts hidden and ignores touches until a transition
            // fades it in.
            guiBg.setVisible(false);
            guiBg.setRespondable(false);
        }

        //Exit
        addTouchPress(bttnExitEntity, new TouchResponder() {
            @Override
            public void callback(Entity entity, MotionEvent event) {
                //exit
                saveGame();
                game.exitFromGame();
            }
        });

        //Menu
        addTouchPress(bttnMenuEntity, new TouchResponder() {
            @Override
            public void callback(Entity entity, MotionEvent event) {

                moveDownToMenu();

            }
        });

        //Restart
        addTouchPress(bttnRestartEntity, new TouchResponder() {
            @Override
            public void callback(Entity entity, MotionEvent event) {
                //restart

                restartWorld();
            }
        });
    }

    /**
     * Restarts the level in place without recreating entities. Reading the map again restores
     * level and targetsCount. The player anchor is then moved back to its start, every target is
     * set visible again, and after 0.2 s the objects manager's reacted-world flag is cleared.
     */
    public void restartWorld() {
        String map = RES_PATH + "maps/level_map_" + currentLevel + ".png";

        readWorld(map);

        int countCellX = 1;
        int countCellY = 0;
        int countWallX = 1;
        int countWallY = 0;


        for (int row = 0; row < level.length; row++) {
            if (row % 2 == 0) {
                countCellY++;
                countCellX = 1;
            } else {
                countWallY++;
                countWallX = 1;
            }

            for (int col = 0; col < level[row].length; col++) {

                //if player
                if (level[row][col] == 4) {
                    playerPosition.set(col, row);
                    playerIndex.set(countWallX, countWallY);

                    // Same mapping as movePlayer: start at gameDX - 70, gameDY - 20 and add 50 per
                    // tile counter. Counters (2, 1) give gameDX + 30, gameDY + 30.
                    int x = gameDX - 70;
                    int y = gameDY - 20;
                    x += countWallX * 50;
                    y += countWallY * 50;

                    getEntityNamed("anchor_player_" + levelDepth).setXY(x, y);
                }

                //if target
                if (level[row][col] == 5) {
                    getEntityNamed("anchor_target_" + col + "_" + row + "_" + levelDepth).setOpacity(1);
                    getEntityNamed("target_glow_" + col + "_" + row + "_" + levelDepth).setOpacity(0.4f);
                }


                //horizontal drawer
                if (col % 2 == 1 && row % 2 == 0) {
                    countCellX++;
                }

                //Vertical drawer
                if (col % 2 == 0 && row % 2 == 1) {
                    countWallX++;
                }
            }
        }

        timer.add(new TimerResponder(0.2f) {
            @Override
            public void callback() {
                objectsManager.setReactedWorld(false);
            }
        });
    }

    public void onStartDragPlayer(MotionEvent event) {
        statDrag.set(event.getX(), event.getY());
    }

    /**
     * Chooses the axis with the larger drag distance; a tie, including no movement at all, counts
     * as vertical. Direction 1 is toward negative coordinates and 2 toward positive. For example
     * dX = -30, dY = 10 gives horizontal direction 1 and directionMove 1.
     */
    public void onEndDragPlayer(MotionEvent event) {

        float dX = event.getX() - statDrag.x;
        float dY = event.getY() - statDrag.y;

        if (Math.abs(dX) > Math.abs(dY)) {
            int direction = 1;
            if (dX > 0) {
                direction = 2;
            }

            directionMove = direction;

            //start moving

            moveHorizontal(direction);

        } else {
            int direction = 1;
            if (dY > 0) {
                direction = 2;
            }

            // Vertical moves are stored as 3 or 4 so that portalTo can tell the axis apart.
            directionMove = direction + 2;

            //start moving

            moveVertical(direction);
        }
    }

    /**
     * Scans the player's row from its current column toward the chosen side, stopping before the
     * first wall (id 1) or at the bound. Going left the scan stops before index 0, and going right
     * it stops at the row length. cx records the last column reached, and layerX gains k at every
     * even column passed.
     */
    public void moveHorizontal(int direction) {

        int x = (int) playerPosition.x;
        int y = (int) playerPosition.y;
        int cx = x;
        int layerX = (int) playerIndex.x;
        int layerY = (int) playerIndex.y;

        int xStart = x;
        int xEnd;
        int k;

        if (direction == 1) {
            xEnd = 0;
            k = -1;
        } else {
            xEnd = level[y].length;
            k = 1;
        }

        // Example: player at column 3 with layerX 3, moving right, where columns 4, 5 and 6 are 0,
        // 2 and 1. Column 4 is even, so layerX becomes 4; column 5 becomes cx; column 6 is a wall
        // and stops the scan. The result is cx = 5 and layerX = 4.
        for (x = xStart; x != xEnd; x = x + k) {
            if (level[y][x] == 1)
                break;
            cx = x;
            if (x % 2 == 0) {
                layerX += k;
            }
        }

        // If a wall is directly beside the player, no slide starts and no effector or touch block
        // is created.
        if (cx != (int) playerPosition.x) {
            playerPosition.x = cx;
            playerIndex.x = layerX;

            movePlayer(layerX, layerY);
        }
    }

    /**
     * Same scan as moveHorizontal, but down the player's column. Rows replace columns, and layerY
     * gains k at every even row passed.
     */
    public void moveVertical(int direction) {

        int x = (int) playerPosition.x;
        int y = (int) playerPosition.y;
        int cy = y;
        int layerX = (int) playerIndex.x;
        int layerY = (int) playerIndex.y;

        int yStart = y;
        int yEnd;
        int k;

        if (direction == 1) {
            yEnd = 0;
            k = -1;
        } else {
            yEnd = level.length;
            k = 1;
        }

        for (y = yStart; y != yEnd; y = y + k) {
            if (level[y][x] == 1)
                break;
            cy = y;
            if (y % 2 == 0) {
                layerY += k;
            }
        }

        if (cy != (int) playerPosition.y) {
            playerPosition.y = cy;
            playerIndex.y = layerY;

            movePlayer(layerX, layerY);
        }
    }

    /**
     * Slides the player anchor to the screen point for tile counters (x, y). Speed is 300 units
     * per second along whichever axis changed, so a 150-unit slide takes 0.5 s.
     */
    private void movePlayer(int x, int y) {
        float dX;
        float dY;

        int cordX = gameDX - 70;
        int cordY = gameDY - 20;
        cordX += x * 50;
        cordY += y * 50;

        Entity ball = getEntityNamed("anchor_player_" + levelDepth);

        dX = ball.getX() - cordX;
        dY = ball.getY() - cordY;

        float time;
        float speed = 300f;
        // When dX is zero the move is vertical and dY gives the distance.
        if (dX == 0)
            time = Math.abs(dY) / speed;
        else
            time = Math.abs(dX) / speed;

        movePlayerEffector = HelperEffectors.MoveTo(ball, cordX, cordY, time);
        movePlayerEffector.play();

        // Touch input stays blocked while the player slides. The end listener pops it after isWin,
        // so the win check runs before input returns. A move that starts during a teleport ends
        // it, once the player has left the exit portal.
        final boolean fromPortal = isPortaled;
        touchBlocker.push();
        movePlayerEffector.addEndListener(new EffectorResponder() {
            @Override
            public void callback(Effector effector) {
                isWin();
                if (fromPortal) isPortaled = false;

                touchBlocker.pop();
            }
        });
    }

    /**
     * Target entity names split on "_" so that parts 2 and 3 are the column and row. The grid
     * check makes each target count once.
     */
    public void hideTarget(Entity ballEntity) {
        String targetName = ballEntity.getName();
        String[] array = targetName.split("_");
        int x = Integer.parseInt(array[2]);
        int y = Integer.parseInt(array[3]);

        if (level[y][x] == 5) {
            targetsCount--;
            // Marking the cell as 2 stops a second collision from counting the same target again.
            level[y][x] = 2;

            playSound("findItem", false);

            Effector effector = HelperEffectors.ChangeOpacity(ballEntity, 1, 0, 0.1f);
            effector.play();
        }
    }

    /**
     * Portal names split as portal_col_row_depth, so parts 1 and 2 are the tile coordinates.
     * isPortaled blocks re-entry while the teleport runs. movePlayer clears it when the follow-up
     * move ends. A wall beside the exit starts no move, so the player rests on the exit portal
     * and the flag stays until its next move ends.
     */
    public void portalTo(Entity portalEntity, Entity ballEntity) {
        // Any further portal contacts are ignored until the follow-up move ends.
        if (!isPortaled) {
            //teleport to portal

            isPortaled = true;

            String portalName = portalEntity.getName();
            String[] array = portalName.split("_");
            int x = Integer.parseInt(array[1]);
            int y = Integer.parseInt(array[2]);

            // The contact counts only if the grid still has a portal at that cell.
            if (level[y][x] == 7) {

                playSound("findItem", false);

                // findPortal moves playerPosition and playerIndex to the other portal before the
                // animation, so the follow-up move starts from there.
                findPortal(x, y);

                // Shrinks the player sprite to scale 0 over 0.1 s before it teleports.
                Effector endEffector = HelperEffectors.ChangeScale(getEntityNamed("player_" + levelDepth), 0.004f, 0, 0.1f);
                endEffector.addEndListener(new EffectorResponder() {
                    @Override
                    public void callback(Effector effector) {
                        // The slide toward the original wall is stopped and removed so that it
                        // cannot drag the anchor back after the teleport.
                        movePlayerEffector.stop();
                        removeEffectorNamed(movePlayerEffector.getName());


                        // A zero-delay timer postpones the reposition until after the effector end
                        // callback.
                        timer.add(new TimerResponder(0) {
                            @Override
                            public void callback() {
                                Entity portalEntity = getEntityNamed("portal_" + (int) playerPosition.x + "_" + (int) playerPosition.y + "_" + levelDepth);
                                getEntityNamed("anchor_player_" + levelDepth).setXY(portalEntity.getX(), portalEntity.getY());

                                // directionMove 1 or 2 resumes horizontally; 3 or 4 is converted
                                // back to 1 or 2 for the vertical move.
                                if (directionMove < 3) {
                                    moveHorizontal(directionMove);
                                } else {
                                    moveVertical(directionMove - 2);
                                }

                                Effector endEffector2 = HelperEffectors.ChangeScale(getEntityNamed("player_" + levelDepth), 0f, 0.004f, 0.1f);
                                endEffector2.play();
                            }
                        });
                    }
                });
                endEffector.play();
            }
        }
    }

    /**
     * Moves the player to a portal cell other than (x, y); with several portals, the last one in
     * row-major order is chosen. It then rebuilds the tile counters by counting even indices along
     * that row and column up to the first portal in each.
     */
    public void findPortal(float x, float y) {
        for (int row = 0; row < level.length; row++) {
            for (int col = 0; col < level[row].length; col++) {
                if (level[row][col] == 7 && (x != col || y != row)) {
                    playerPosition.set(col, row);
                }
            }
        }

        // Example: the exit at column 5 counts i = 0, 2 and 4, so countWallX goes from 1 to 4 and
        // stops at i = 5. This matches createGameField's counter for column 5.
        float countWallX = 1;
        for (int i = 0; i != level[0].length; i++) {
            if (i % 2 == 0) {
                countWallX++;
            }

            if (level[(int) playerPosition.y][i] == 7) {
                break;
            }
        }

        // Example: the exit at row 3 counts i = 0 and 2, so countWallY goes from 0 to 2. This
        // matches the counter of the second odd row.
        float countWallY = 0;
        for (int i = 0; i != level.length; i++) {
            if (i % 2 == 0) {
                countWallY++;
            }

            if (level[i][(int) playerPosition.x] == 7) {
                break;
            }
        }

        playerIndex.set(countWallX, countWallY);
    }

    /**
     * Runs after each slide. With no targets left it either returns to the menu or builds the next
     * level one WORK_WIDTH to the right. It then fades the GUI out, zooms the camera to 1, and
     * hands off to moveCallBackFirst to pan.
     */
    public void isWin() {
        if (targetsCount == 0) {

            if(currentLevel == LEVEL_COUNT){
                moveDownToMenu();
            }else {

            dChangeTime = 0.8f;

            //hide gui
            getEntityNamed("guiBG_" + levelDepth).setRespondable(false);
            Effector scaleEffector = HelperEffectors.ChangeOpacity(getEntityNamed("guiBG_" + levelDepth), 1f, 0f, 0.4f);
            scaleEffector.play();

            //remove map

            //create nextTiles map

            //camera follow

            createNextScreen();

            // Reusing the variable keeps the GUI fade, which is already playing, unaffected.
            scaleEffector = scaleCameraMinus("field");
            scaleEffector.addEndListener(new EffectorResponder() {
                @Override
                public void callback(Effector effector) {
                    moveCallBackFirst();
                }
            });
            scaleEffector.add(camera);
            scaleEffector.setDestroyOnEnd(true);
            scaleEffector.play();

            }
        }
    }

    /**
     * Builds a one-shot zoom from the camera's current zoom back to 1 over dChangeTime × 0.5. The
     * name suffix separates the menu and field uses.
     */
    public Effector scaleCameraMinus(String string) {
        Effector finishCameraEffector = createEffector("finishCameraScale_" + string);
        finishCameraEffector.setMode(Effector._ANIM_NOLOOP);
        finishCameraEffector.setKey(Effector._TRACK_SX, camera.getZoom().x, 0);
        finishCameraEffector.setKey(Effector._TRACK_SX, 1, dChangeTime * 0.5f);

        finishCameraEffector.setKey(Effector._TRACK_SY, camera.getZoom().y, 0);
        finishCameraEffector.setKey(Effector._TRACK_SY, 1, dChangeTime * 0.5f);

        return finishCameraEffector;
    }

    /**
     * Reverse zoom, from 1 to the cameraZoom of the most recently read map. For the next level
     * that is the new map's zoom.
     */
    public Effector scaleCameraPlus() {
        Effector finishCameraEffector = createEffector("finishCameraScale2");

        finishCameraEffector.setKey(Effector._TRACK_SX, 1, 0);
        finishCameraEffector.setKey(Effector._TRACK_SX, cameraZoom, dChangeTime * 0.5f);

        finishCameraEffector.setKey(Effector._TRACK_SY, 1, 0);
        finishCameraEffector.setKey(Effector._TRACK_SY, cameraZoom, dChangeTime * 0.5f);

        return finishCameraEffector;
    }

    /**
     * Pans the camera one WORK_WIDTH right over 0.4 s, onto the field that createNextScreen placed
     * at the new levelDepth.
     */
    public void moveCallBackFirst() {
        final Effector moveCameraEffector = createEffector("finishCameraMove");
        moveCameraEffector.setKey(Effector._TRACK_X, camera.getX(), 0);
        moveCameraEffector.setKey(Effector._TRACK_X, camera.getX() + GameRender.WORK_WIDTH, 0.5f * dChangeTime);

        moveCameraEffector.addEndListener(new EffectorResponder() {
            @Override
            public void callback(Effector effector) {
                //create Gui
                moveCallBackSecond();
            }
        });

        moveCameraEffector.add(camera);
        moveCameraEffector.setDestroyOnEnd(true);
        moveCameraEffector.play();
    }

    /**
     * By now levelDepth has already been incremented, so depth - 1 names the background and idle
     * effector of the level just left.
     */
    public void moveCallBackSecond() {

        removeEffectorNamed("idlePlayer_" + (levelDepth - 1));
        removeEntityNamed("Bg_" + (levelDepth - 1));

        Effector scaleEffector = scaleCameraPlus();
        scaleEffector.add(camera);
        scaleEffector.setDestroyOnEnd(true);
        scaleEffector.play();

        getEntityNamed("guiBG_" + levelDepth).setVisible(true);
        getEntityNamed("guiBG_" + levelDepth).setRespondable(true);
        Effector opacityEffector = HelperEffectors.ChangeOpacity(getEntityNamed("guiBG_" + levelDepth), 0f, 1f, 0.8f);
        opacityEffector.play();


    }

    /**
     * Clears the scene objects, advances the depth and level index, saves progress, and builds the
     * next field. Both counters must change before createGameField, which reads them for the
     * camera position and the map name.
     */
    public void createNextScreen() {
        objectsManager.clearDynamicObjects();
        objectsManager.clearStaticObjects();

        levelDepth++;
        currentLevel++;
        saveGame();
        createGameField();
    }

}
