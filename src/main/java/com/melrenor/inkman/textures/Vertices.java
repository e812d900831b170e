/*
 * Keeps vertex data in a native-order direct float buffer, with optional short indices, for GL10
 * client arrays. The set methods copy arrays in and flip the buffers. draw then points GL at each
 * interleaved field by buffer position and byte stride, draws, and turns the client states off
 * again.
 */
package com.melrenor.inkman.textures;

import com.melrenor.inkman.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A model of 2D vertices, each an x, y pair, then RGBA when hasColor, then u, v when hasTexCoords.
 * It is drawn through GL10 client arrays, indexed when indices were set.
 */
public class Vertices {
	private final GLGraphics glGraphics;
	private final boolean hasColor;
	private final boolean hasTexCoords;
	private final int vertexSize;
	private final FloatBuffer vertices;
	private final ShortBuffer indices;

	public Vertices(GLGraphics glGraphics, int maxVertices, int maxIndices, boolean hasColor, boolean hasTexCoords) {
		this.glGraphics = glGraphics;
		this.hasColor = hasColor;
		this.hasTexCoords = hasTexCoords;
		// The size is in bytes: with colour and texture coordinates it is (2 + 4 + 2) * 4 = 32,
		// and with texture coordinates only it is (2 + 2) * 4 = 16.
		this.vertexSize = (2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0)) * 4;

		// The buffer holds maxVertices * vertexSize bytes; setVertices counts offset and length in
		// floats, not vertices.
		vertices = ByteBuffer.allocateDirect(maxVertices * vertexSize)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		if (maxIndices > 0) {
			indices = ByteBuffer.allocateDirect(maxIndices * 2)
					.order(ByteOrder.nativeOrder()).asShortBuffer();
			// Nothing is indexed until setIndices fills the buffer.
			indices.limit(0);
		} else {
			indices = null;
		}
	}

	public void setVertices(float[] vertices, int offset, int length) {
		this.vertices.clear();
		this.vertices.put(vertices, offset, length);
		this.vertices.flip();
	}

	/**
	 * Needs maxIndices > 0 at construction. flip sets the limit to length, so a length of 0 makes
	 * draw fall back to glDrawArrays.
	 */
	public void setIndices(short[] indices, int offset, int length) {
		this.indices.clear();
		this.indices.put(indices, offset, length);
		this.indices.flip();
	}

	public void draw(int primitiveType, int offset, int numVertices) {
		GL10 gl = glGraphics.getGL();

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		// Each pointer call reads from the buffer's current position. The position is therefore
		// moved to the field's float offset first: 0 for x, y, 2 for colour, and 6 or 2 for
		// texture coordinates.
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, vertexSize, vertices);

		if (hasColor) {
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			vertices.position(2);
			gl.glColorPointer(4, GL10.GL_FLOAT, vertexSize, vertices);
		}

		if (hasTexCoords) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			vertices.position(hasColor ? 6 : 2);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, vertexSize, vertices);
		}

		// When indexed, offset is the first index and numVertices counts indices; otherwise they
		// are the first vertex and the number of vertices.
		if (indices != null && indices.limit() > 0) {
			indices.position(offset);
			gl.glDrawElements(primitiveType, numVertices, GL10.GL_UNSIGNED_SHORT, indices);
		} else {
			gl.glDrawArrays(primitiveType, offset, numVertices);
		}

		// Turning the states off keeps a later draw without colour or texture coordinates from
		// reading this buffer's arrays.
		if (hasTexCoords)
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		if (hasColor)
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
