package com.melrenor.inkman.entity;

import com.melrenor.inkman.GColor;
import com.melrenor.inkman.font.Font;
import com.melrenor.inkman.screens.Screen;
import com.melrenor.inkman.textures.TextureRegion;
import com.melrenor.inkman.textures.Vertices;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * TextEntity is engine class to represent text strings.<br />
 * Each character of the text is drawn as a textured quad, using the
 * {@link TextureRegion} of that character in the font texture.<br />
 * 
 * <b>Note</b> getAlpha always returns 255 for this entity.
 * 
 */

public class TextEntity extends Entity {

	// text which must be draw
	private String text;

	// font which read text bitmaps
	private Font font;

	// margin between two characters
	private float margin;

	// Vertices array of character
	private Vector<Vertices> letters;

	/**
	 * constructor with defining font, placed at the origin, using the default
	 * text value "0".
	 */
	public TextEntity(String name, Font font, Screen screen) {
		// Starts at the origin with order 0. Font and text are both set before generateLetters,
		// because it reads both.
		super(name, "void", 0.0f, 0.0f, 0, screen);
		this.font = font;
		this.text = "0";
		generateLetters();
	}

	/**
	 * constructor with defining font and position and this constructor use the
	 * default text value which equal "0"
	 * 
	 * @param name
	 *            object identifying name.
	 * @param font
	 *            font which determine which bitmaps be use to draw the text.
	 * @param x
	 *            X-position on screen.
	 * @param y
	 *            Y-position on screen.
	 * @param order
	 *            Entity Z-order.
	 * @param screen
	 *            screen on which drawing occurs.
	 * 
	 */
	public TextEntity(String name, Font font, int x, int y, int order,
			Screen screen) {
		super(name, "void", x, y, order, screen);
		this.font = font;
		this.text = "0";

		generateLetters();
	}

	/**
	 * 
	 * constructor with defining text, font, position and order.
	 * 
	 * @param name
	 *            object identifying name.
	 * @param text
	 *            text content string.
	 * @param font
	 *            Fonts which determine which bitmaps to draw.
	 * @param x
	 *            X-position on screen.
	 * @param y
	 *            Y-position on screen.
	 * @param order
	 *            Entity Z-order.
	 * @param screen
	 *            Screen in which draw occurs.
	 */
	public TextEntity(String name, String text, Font font, int x, int y,
			int order, Screen screen) {
		super(name, "void", x, y, order, screen);
		this.text = text;
		this.font = font;

		generateLetters();
	}

	// Generate letters in the vectors so each one draws it's character depend
	// on text string value
	public void generateLetters() {

		// Text must be non-null, and every character must appear in the font's letter array. One
		// quad is built per character, so an empty string yields no letters.
		int charsCount = text.length();

		// set the color alpha to a near but not fully transparent value
		getColor().setAlpha(0.01f);

		// define the Vector size to hold all character vertices
		letters = new Vector<Vertices>(charsCount);

		// for loop to initialize font vertices
		for (int i = 0; i < charsCount; i++) {
			// int vertexSize = 4 (vertices of two opengl triangles)
			// int indexSize = 6 (length of two opengl triangle indices)
			// hasColor boolean =false (no use face color)
			// hasTexture boolean =true (to use the font bitmap texture)
			letters.add(new Vertices(game.getGraphics(), 4, 6, false, true));
			// Fills the Vertices just appended, so index i must match the add above.
			initLetter(text.charAt(i), i);
		}

	}

	// initialize letters vertices and texture uv mapping
	public void initLetter(char Letter, int letterIndex) {

		// get the letter TextureRegion according to the letter char
		TextureRegion letterReg = font.getLetter(Letter);
		// get the half with of letter
		float letterHalfW = font.getLetterWidth() / 2;
		// get the half height of letter
		float letterHalfH = font.getLetterHeight() / 2;
		// define 32 bit array to hold the vertices position and uv mapping
		// values
		float[] letterXyUvs = { -letterHalfW, -letterHalfH, letterReg.u1,
				letterReg.v1, letterHalfW, -letterHalfH, letterReg.u2,
				letterReg.v1, letterHalfW, letterHalfH, letterReg.u2,
				letterReg.v2, -letterHalfW, letterHalfH, letterReg.u1,
				letterReg.v2, };

		// initialize the selected Vertices to values of the selected letter
		letters.get(letterIndex).setVertices(letterXyUvs, 0,
				letterXyUvs.length);

		// define short array of 2 opengl triangles vertices order
		short[] letterInds = new short[] { 0, 1, 2, 2, 3, 0 };

		// set the selected letter Vertices with indices
		letters.get(letterIndex).setIndices(letterInds, 0, letterInds.length);

	}

	/**
	 * Set the text and then generate letters according to the new text value.
	 * set text align to center as default.
	 * 
	 * @param text
	 *            text to be drawn.
	 */
	public void setText(String text) {
		this.text = text;

		int textLength = this.text.length();

		float letterW = font.getLetterWidth();
		float letterH = font.getLetterHeight();

		// The hot spot centers the row horizontally. With margin 2, letter width 10 and three
		// letters, x = 12 * 2 / 2 = 12, which is the middle letter's center. It uses the current
		// margin, so call setMargin before setText.
		setHotSpot((margin + letterW) * (textLength - 1) / 2, letterH / 2);

		generateLetters();
	}

	/**
	 * define margin between two characters.
	 * 
	 * @param margin
	 *            margin between letters.
	 */
	public void setMargin(float margin) {
		// This is only stored. The hot spot picks it up at the next setText, and the spacing at
		// the next drawText.
		this.margin = margin;
	}

	/**
	 * get the text.
	 * 
	 * @return textString.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Draws each character of the text at the entity position.
	 * 
	 * @param gl
	 *            opengles interface.
	 */
	public void drawText(GL10 gl) {

		// current entity x-position
		float x = getScrX() - getHotSpotX();
		// current entity y position
		float y = getScrY() - getHotSpotY();
		// current entity x-scale
		float sx = getScaleX();
		// current entity y-scale
		float sy = getScaleY();

		// enable the texture unit to perform texturing
		gl.glEnable(GL10.GL_TEXTURE_2D);

		// binds the texture name so that subsequent drawing commands will use
		// the specified texture
		font.getTexture().bind();

		// current get letter Width
		float letterW = font.getLetterWidth();

		// get the current entity color
		GColor entityColor = getColor();

		// current entity transparency
		float currentEntityAlpha = getOpacity();

		// Alpha comes from getOpacity, not from the color alpha set in generateLetters.
		gl.glColor4f(entityColor.getRed(), entityColor.getGreen(),
				entityColor.getBlue(), currentEntityAlpha);

		// intialize the first letter draw coordinate x-position x
		float currLetterX = x;
		// intialize the first letter draw coordinate y-position y
		float currLetterY = y;

		// Each letter gets its own transform from identity. Rotation turns a letter about its own
		// center, while letter positions stay on a horizontal row spaced by (margin + letterW) *
		// sx.
		for (int i = 0; i < letters.size(); i++) {

			// initialize the letter current letter x-position currLetterX
			currLetterX = x + (margin + letterW) * i * sx;

			// reset the current matrix
			gl.glLoadIdentity();

			// Applies Entity transformation
			gl.glTranslatef(currLetterX, currLetterY, 0.0f);
			gl.glRotatef(getScrAngle(), 0.0f, 0.0f, 1.0f);
			gl.glScalef(sx, sy, 0.0f);

			// draw the entity Vertices
			letters.get(i).draw(GL10.GL_TRIANGLES, 0, 6);
		}

	}

	/**
	 * Reports full alpha at every coordinate, whatever the glyph pixels are.
	 */
	@Override
	public int getAlpha(int x, int y) {
		return 255;
	}

}
