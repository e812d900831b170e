/*
 * Holds a 2D camera centre and a per-axis zoom and turns them into an OpenGL ES orthographic
 * projection. The setters only change fields, and nothing reaches GL until setViewportAndMatrices
 * runs, which tick does on every call.
 */
package com.melrenor.inkman.camera;

import com.melrenor.inkman.GLGraphics;
import com.melrenor.inkman.GameRender;
import com.melrenor.inkman.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

public class Camera2D {
	private GLGraphics glGraphics;

	private Vector2 position;
	private Vector2 zoom;
	private int frustumWidth;
	private int frustumHeight;

	public Camera2D(GLGraphics glGraphics) {
		this.glGraphics = glGraphics;
		this.frustumWidth = GameRender.WORK_WIDTH;
		this.frustumHeight = GameRender.WORK_HEIGHT;

		position = new Vector2();
		// Integer division, so an odd work width or height puts the centre half a unit low.
		position.set(frustumWidth / 2, frustumHeight / 2);

		this.zoom = new Vector2();
		zoom.set(1, 1);
	}

	public void setViewportAndMatrices() {
		GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom is given the larger y, so screen y grows downward. A zoom of 2 shows twice the
		// frustum extent around position, which makes content look smaller.
		gl.glOrthof(position.x - (frustumWidth * zoom.x / 2), position.x
				+ (frustumWidth * zoom.x / 2),
				position.y + (frustumHeight * zoom.y / 2), position.y
						- (frustumHeight * zoom.y / 2), 1, -1);
		// Model-view is reset to identity each time, so any transforms pushed before this call are
		// dropped.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
	
	public void setZoomX(float x) {
		zoom.x = x;
	}
	
	public void setZoomY(float y) {
		zoom.y = y;
	}

	public void setX(float x) {
		position.setX(x);
	}

	public void setY(float y) {
		position.setY(y);
	}

	public void setXY(float x, float y) {
		position.set(x, y);
	}

	/**
	 * Returns the live vector, as getPosition does, so changing it moves the camera at the next
	 * tick.
	 */
	public Vector2 getXY() {
		return position;
	}

	public Vector2 getPosition() {
		return position;
	}

	public Vector2 getZoom() {
		return zoom;
	}

	public float getX() {
		return position.x;
	}

	public float getY() {
		return position.y;
	}

	public float getWidth() {
		return frustumWidth;
	}

	public float getHeight() {
		return frustumHeight;
	}

	/**
	 * deltatime is ignored. The call only reapplies the projection.
	 */
	public void tick(double deltatime) {
		setViewportAndMatrices();
	}
}
