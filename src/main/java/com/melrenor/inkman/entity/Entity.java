/*
 * Base of the drawable objects: it loads a texture through the game's resource manager and builds
 * a two-triangle quad centred on the origin. Each entity keeps a local position, angle, scale and
 * render order relative to an optional parent, alongside screen values. attachTo puts a child in
 * the parent's list and derives its screen values from the parent's. Afterwards the parent's
 * setters push changes down, and screen moves re-run setChildsAngle so the whole subtree is
 * repositioned. Entities sort by render order, and subclasses supply getAlpha.
 */
package com.melrenor.inkman.entity;

import com.melrenor.inkman.GColor;
import com.melrenor.inkman.Game;
import com.melrenor.inkman.math.Vector2;
import com.melrenor.inkman.screens.Screen;
import com.melrenor.inkman.textures.Texture;
import com.melrenor.inkman.textures.TextureRegion;
import com.melrenor.inkman.textures.Vertices;

import java.util.ArrayList;

public abstract class Entity implements Comparable<Entity>{

	protected Entity					parentEntity;
	protected String					name;
	protected String					filePath;
	protected Vector2					position;
	protected Vector2					scrPosition;
	protected float						angle;
	protected float						scrAngle;
	protected int						renderOrder;
	protected Screen					screen;
	protected Game						game;
	protected Texture					texture;
	protected Vertices					textureModel;
	/**
	 * Top-left of the texture sub-rectangle that initGL maps onto the quad; zero starts from the
	 * image's corner.
	 */
	private float						texturePosX;
	private float						texturePosY;
	protected float						width;
	protected float						height;
	protected GColor					textureColor;
	protected float						hotSpotX;
	protected float						hotSpotY;
	/**
	 * Children that the setChilds methods update; filled only through attachTo.
	 */
	protected ArrayList<Entity>			childsEntities;

	/**
	 * Once attached, these hold the product with the parent's scale, not the entity's own factor.
	 */
	protected float						scaleX;
	protected float						scaleY;

	protected float						opacity;

	protected boolean					visible;
	protected boolean					respondable;

	public Entity(String name, String filePath, float x, float y, int renderOrder, Screen screen) {
		this.name = name;
		this.filePath = filePath;
		this.position = new Vector2();
		this.scrPosition = new Vector2();
		this.angle = 0;
		this.scrAngle = 0;
		this.renderOrder = renderOrder;
		this.screen = screen;
		// screen and its game must be non-null, since the texture and vertex buffer both come from
		// the game.
		this.game = screen.game;
		this.texture = this.game.getResourceManager().add(filePath);
		this.textureModel = new Vertices(game.getGraphics(), 4, 6, false, true);
		this.texturePosX = 0;
		this.texturePosY = 0;
		this.width = texture.getWidth();
		this.height = texture.getHeight();
		this.textureColor = new GColor();
		// initGL needs texture, width, height and the texture offset set before it runs.
		initGL();
		this.hotSpotX = texture.getWidth() / 2.0f;
		this.hotSpotY = texture.getHeight() / 2.0f;

		System.out.println("Entity " + name + " created.");

		this.childsEntities = new ArrayList<>();
		this.scaleX = 1;
		this.scaleY = 1;
		this.opacity = 1;
		this.visible = true;
		this.respondable = true;

		// position and scrPosition both start at zero, so with no parent yet setXY makes the
		// screen position equal x, y.
		setXY(x, y);
	}

	public void setTextureSize(float x, float y, float dWidth, float dHeight) {
		width = dWidth;
		height = dHeight;
		setHotSpotX(width / 2);
		setHotSpotY(height / 2);

		texturePosX = x;
		texturePosY = y;

		initGL();
	}

	public void initGL() {
		float dWidth = width / 2,
			  dHeight = height / 2;

		// The region covers width by height from the texture offset, so after setTextureSize only
		// that part of the image is shown.
		TextureRegion region = new TextureRegion(texture, texturePosX, texturePosY, width, height);
		float[] textureRect = new float[]{
				-dWidth, -dHeight, region.u1, region.v1,
				dWidth, -dHeight, region.u2, region.v1,
				dWidth, dHeight, region.u2, region.v2,
				-dWidth, dHeight, region.u1, region.v2
		};

		textureModel.setVertices(textureRect, 0, textureRect.length);

		// The zero-filled array gets 1, 2, 2, 3, giving indices 0, 1, 2, 2, 3, 0: two triangles
		// sharing the diagonal from vertex 0 to 2.
		short[] indices = new short[2*3];

		indices[1] = 1;
		indices[2] = 2;
		indices[3] = 2;
		indices[4] = 3;
		textureModel.setIndices(indices, 0, indices.length);
	}

	public void attachTo(Entity parentEntity) {
		// Leaving the old parent's list first means re-attaching does not keep the entity among
		// the old parent's children.
		if(this.parentEntity != null)
			this.parentEntity.removeChild(this);

		this.parentEntity = parentEntity;
		this.parentEntity.addChild(this);

		// The local position is scaled by the parent's scale but not rotated by its angle here.
		float scrX = this.parentEntity.getScrX() + position.x * this.parentEntity.getScaleX();
		float scrY = this.parentEntity.getScrY() + position.y * this.parentEntity.getScaleY();
		this.scrPosition.set(scrX, scrY);

		// The order becomes parent order plus this offset plus one, so a child sorts after its
		// parent: parent 5 with offset 2 gives 8.
		this.renderOrder = this.parentEntity.getRenderOrder() + renderOrder + 1;
		this.visible = this.parentEntity.getVisible();
		this.respondable = this.parentEntity.getRespondable();
		this.opacity = this.parentEntity.getOpacity();
		// A child at scale 1.5 under a parent at 2 ends up holding 3.
		this.scaleX = this.parentEntity.getScaleX() * this.getScaleX();
		this.scaleY = this.parentEntity.getScaleY() * this.getScaleY();
	}

	protected void addChild(Entity childEntity) {
		childsEntities.add(childEntity);
	}

	protected void removeChild(Entity childEntity) {
		childsEntities.remove(childEntity);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setChildsScrX() {
		if(childsEntities.size() > 0) {
			for (Entity entity : childsEntities) {
				// These place children by their stored local position alone, without the rotation
				// that setChildsAngle applies.
				entity.setScrX(this.getScrX() + entity.getX());
			}
		}
	}

	public void setChildsScrY() {
		if(childsEntities.size() > 0) {
			for (Entity entity : childsEntities) {
				entity.setScrY(this.getScrY() + entity.getY());
			}
		}
	}

	public void setChildsScrXY() {
		if(childsEntities.size() > 0) {
			for (Entity entity : childsEntities) {
				entity.setScrX(this.getScrX() + entity.getX());
				entity.setScrY(this.getScrY() + entity.getY());
			}
		}
	}

	/**
	 * Dividing by the parent's old scale recovers the child's own factor, which the child's setter
	 * multiplies by the parent's new scale. If the parent goes from 2 to 3, a child at 4 gets
	 * 4 / 2 = 2 and becomes 3 * 2 = 6. A previous scale of zero gives Infinity or NaN.
	 */
	public void setChildsScaleX(float previousScale) {
		if(childsEntities.size() > 0) {
			for (Entity entity : childsEntities) {
				entity.setScaleX( entity.getScaleX() / previousScale );
			}
		}
	}

	public void setChildsScaleY(float previousScale) {
		if(childsEntities.size() > 0) {
			for (Entity entity : childsEntities) {
				entity.setScaleY( entity.getScaleY() / previousScale );
			}
		}
	}

	public void setChildsScale(float previousScaleX, float previousScaleY) {
		if(childsEntities.size() > 0) {
			for (Entity entity : childsEntities) {
				entity.setScaleX( entity.getScaleX() / previousScaleX );
				entity.setScaleY( entity.getScaleY() / previousScaleY );
			}
		}
	}

	/**
	 * Rotates each child's local offset by this entity's screen angle, in degrees, around its
	 * screen position. The child's angle is set first, so the setScrXY call repeats this down the
	 * tree with it.
	 */
	public void setChildsAngle() {
		double angle = Math.toRadians(this.getScrAngle());
		if(childsEntities.size() > 0) {
			for (Entity entity : childsEntities) {
				float x = entity.getX(),
					  y = entity.getY();
				// Standard 2D rotation: at 90 degrees a child at (10, 0) lands at about (0, 10)
				// from the parent's screen position.
				float X = (float)(x*Math.cos(angle) - y*Math.sin(angle)),
					  Y = (float)(y*Math.cos(angle) + x*Math.sin(angle));

				float newScrX = this.getScrX() + X,
					  newScrY = this.getScrY() + Y;

				// The child's screen angle is rebuilt as the parent's screen angle plus the
				// child's local angle.
				entity.setScrAngle( this.getScrAngle() + entity.getAngle() );
				entity.setScrXY(newScrX, newScrY);
			}
		}
	}

	public void setColor(GColor textureColor) {
		this.textureColor = textureColor;
	}

	/**
	 * Changes the current GColor in place, so a colour object passed to the other overload is
	 * changed too.
	 */
	public void setColor(float red, float green, float blue, float alpha) {
		textureColor.setRed(red);
		textureColor.setGreen(green);
		textureColor.setBlue(blue);
		textureColor.setAlpha(alpha);
	}

	public void setX(float x) {
		// Local coordinates are stored already multiplied by the parent's scale.
		if(parentEntity != null)
			x *= parentEntity.getScaleX();

		// Only the change is added to the screen position, keeping any parent offset in it: with
		// no parent, old x 3 and screen x 13, setX(5) gives screen x 15.
		float dx = x - position.x;
		setScrX(this.getScrX() + dx);
		position.setX(x);
	}

	public void setY(float y) {
		if(parentEntity != null)
			y *= parentEntity.getScaleY();

		float dy = y - position.y;
		setScrY(this.getScrY() + dy);
		position.setY(y);
	}

	public void setXY(float x, float y) {
		if(parentEntity != null) {
			x *= parentEntity.getScaleX();
			y *= parentEntity.getScaleY();
		}

		float dx = x - position.x,
			  dy = y - position.y;
		setScrX(this.getScrX() + dx);
		setScrY(this.getScrY() + dy);
		position.set(x, y);
	}

	public void setScrX(float scrX) {
		this.scrPosition.setX(scrX);
		// Every screen move repositions the whole subtree through setChildsAngle.
		setChildsAngle();
	}

	public void setScrY(float scrY) {
		this.scrPosition.setY(scrY);
		setChildsAngle();
	}

	public void setScrXY(float scrX, float scrY) {
		this.scrPosition.set(scrX, scrY);
		setChildsAngle();
	}

	public void setChildsRespondable(boolean respondable) {
		if(childsEntities.size() > 0) {
			for (Entity entity : childsEntities) {
				entity.setRespondable(respondable);
			}
		}
	}

	public void setChildsVisible(boolean visible) {
		if(childsEntities.size() > 0) {
			for (Entity entity : childsEntities) {
				entity.setVisible(visible);
			}
		}
	}

	/**
	 * A child's offset is its order less the parent's previous order and one.
	 */
	public void setChildsRenderOrder(int previousOrder) {
		if(childsEntities.size() > 0) {
			for (Entity entity : childsEntities) {
				entity.setRenderOrder(entity.getRenderOrder() - previousOrder - 1);
			}
		}
	}

	public void setChildsOpacity(float opacity) {
		if(childsEntities.size() > 0) {
			for (Entity entity : childsEntities) {
				entity.setOpacity(opacity);
			}
		}
	}

	public void setRespondable(boolean respondable) {
		this.respondable = respondable;
		setChildsRespondable(respondable);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		setChildsVisible(visible);
	}

	public void setRenderOrder(int renderOrder) {
		// Needs a parent, as parentEntity is read without a check; the argument is an offset from
		// the parent's order, and nothing happens when the result is unchanged.
		if((parentEntity.getRenderOrder() + renderOrder + 1) != this.renderOrder) {
			int previousOrder = this.renderOrder;
			// The new order is stored before children update, since their setRenderOrder reads it:
			// parent moved from 5 to 10, a child at 8 keeps offset 2 and becomes 13.
			this.renderOrder = parentEntity.getRenderOrder() + renderOrder + 1;
			setChildsRenderOrder(previousOrder);
		}
	}

	public void setScale(float scale) {
		// Old scales are kept so setChildsScale can recover each child's own factor.
		float previosScaleX = scaleX,
			  previosScaleY = scaleY;
		float parentScaleX = 1,
			  parentScaleY = 1;
		if(parentEntity != null) {
			parentScaleX = parentEntity.getScaleX();
			parentScaleY = parentEntity.getScaleY();
		}

		// The stored scale is the product with the parent's, so 2 under a parent at 1.5 gives 3.
		this.scaleX = scale * parentScaleX;
		this.scaleY = scale * parentScaleY;
		// Runs after the new scale is stored, because each child's setter reads this entity's
		// scale as its parent's.
		setChildsScale(previosScaleX, previosScaleY);
	}

	public void setScaleXY(float scaleX, float scaleY) {
		float previosScaleX = this.scaleX,
				previosScaleY = this.scaleY;
		float parentScaleX = 1,
				parentScaleY = 1;
		if(parentEntity != null) {
			parentScaleX = parentEntity.getScaleX();
			parentScaleY = parentEntity.getScaleY();
		}

		this.scaleX = scaleX * parentScaleX;
		this.scaleY = scaleY * parentScaleY;
		setChildsScale(previosScaleX, previosScaleY);
	}

	public void setScaleX(float scaleX) {
		float previosScaleX = this.scaleX;
		float parentScale = 1;
		if(parentEntity != null)
			parentScale = parentEntity.getScaleX();

		this.scaleX = scaleX * parentScale;
		// As in setScale, children are rescaled only after the new value is in place.
		setChildsScaleX(previosScaleX);
	}

	public void setScaleY(float scaleY) {
		float previosScaleY = this.scaleY;
		float parentScale = 1;
		if(parentEntity != null)
			parentScale = parentEntity.getScaleY();

		this.scaleY = scaleY * parentScale;
		setChildsScaleY(previosScaleY);
	}

	public void setHotSpotX(float hotSpotX) {
		this.hotSpotX = hotSpotX;
	}

	public void setHotSpotY(float hotSpotY) {
		this.hotSpotY = hotSpotY;
	}

	public void setHotSpot(float hotSpotX, float hotSpotY) {
		this.hotSpotX = hotSpotX;
		this.hotSpotY = hotSpotY;
	}

	public void setAngle(float angle) {
		// Only the difference is added to the screen angle, so any angle inherited from the parent
		// stays.
		float dAngle = angle - this.angle;
		setScrAngle( this.getScrAngle() + dAngle );
		this.angle = angle;
		// Children are then re-placed around the new screen angle and their screen angles rebuilt.
		setChildsAngle();
	}

	public void setScrAngle(float scrAngle) {
		// Sets the screen angle alone; children follow only when a later setAngle or screen move
		// runs setChildsAngle.
		this.scrAngle = scrAngle;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
		setChildsOpacity(opacity);
	}

	public ArrayList<Entity> getChilds() {
		return childsEntities;
	}

	public String getName() {
		return name;
	}

	public String getFilePath() {
		return filePath;
	}

	public float getX() {
		return position.x;
	}

	public float getY() {
		return position.y;
	}

	/**
	 * Returns the live vector, so changing it directly skips the screen-position and child
	 * updates.
	 */
	public Vector2 getXY(){
		return position;
	}

	public float getScrX() {
		return scrPosition.x;
	}

	public float getScrY() {
		return scrPosition.y;
	}

	public Vector2 getScrXY(){
		return scrPosition;
	}

	public boolean getVisible() { return visible; }

	public boolean getRespondable() { return respondable; }

	public int getRenderOrder() {
		return renderOrder;
	}

	public float getOpacity() {
		return opacity;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	/**
	 * Size and hot spot are reported scaled while the stored values stay unscaled.
	 */
	public float getWidth() { return width * scaleX; }

	public float getHeight() { return height * scaleY; }

	public float getHotSpotX() { return hotSpotX*scaleX; }

	public float getHotSpotY() { return hotSpotY*scaleY; }

	public float getAngle() {
		return angle;
	}

	public float getScrAngle(){
		return scrAngle;
	}

	public Texture getTexture() {
		return texture;
	}

	public Vertices getTextureModel() {
		return textureModel;
	}

	public GColor getColor() { return textureColor; }

	/**
	 * Orders by ascending render order, so sorting puts lower orders first; equal orders compare
	 * as 0.
	 */
	public int compareTo(Entity b){
		return  (renderOrder < b.getRenderOrder() ? -1 :
				(renderOrder == b.getRenderOrder() ? 0 : 1)
				);
	}

	public abstract int getAlpha(int x, int y);
}
