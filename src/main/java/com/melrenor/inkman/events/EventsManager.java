/*
 * Routes input to registered callbacks, keeping per-entity lists of touch responders for each
 * touch phase and per-key-code lists of key responders. eventNotify receives the entity that was
 * touched and records it in clickedEntity, draggedEntity or pressedEntity, according to which maps
 * hold it. notifyTouchMoved and notifyTouchUpped then act on those recorded entities. So for one
 * gesture, eventNotify must run before the move and release calls, or they find no entity and move
 * events fall through to the screen. All register methods follow the same get-or-create-then-put
 * pattern.
 */
package com.melrenor.inkman.events;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melrenor.inkman.entity.Entity;
import com.melrenor.inkman.responders.KeyResponder;
import com.melrenor.inkman.responders.TouchResponder;
import com.melrenor.inkman.responders.UpdateRespoder;
import com.melrenor.inkman.screens.Screen;

import java.util.ArrayList;
import java.util.HashMap;

public class EventsManager {

	/**
	 * Each map is keyed by the entity object, and its list keeps the order of registration, which
	 * is the order the callbacks run in.
	 */
	protected HashMap<Entity, ArrayList<TouchResponder>> touchPushedResponders;
	protected HashMap<Entity, ArrayList<TouchResponder>> touchUppedResponders;
	protected HashMap<Entity, ArrayList<TouchResponder>> touchMoveResponders;
	protected HashMap<Entity, ArrayList<TouchResponder>> touchDragBeginResponders;
	protected HashMap<Entity, ArrayList<TouchResponder>> touchDragEndResponders;
	protected HashMap<Entity, ArrayList<TouchResponder>> touchPressResponders;
	protected HashMap<Entity, ArrayList<UpdateRespoder>> updateDragResponders;
	/**
	 * Keyed by Android key code; the int passed in is boxed to an Integer key.
	 */
	protected HashMap<Integer, ArrayList<KeyResponder>> keyResponders;

	// był pushowany
	protected Entity clickedEntity;
	/**
	 * While this is non-null, move events go to the entity's drag update responders instead of the
	 * screen.
	 */
	protected Entity draggedEntity;
	/**
	 * Press responders do not run on touch-down; they run on release, and only if the touch is
	 * still over this entity.
	 */
	protected Entity pressedEntity;

	private Screen screen;

	public EventsManager(Screen screen) {
		this.screen = screen;

		touchPressResponders = new HashMap<Entity, ArrayList<TouchResponder>>();
		touchMoveResponders = new HashMap<Entity, ArrayList<TouchResponder>>();
		touchPushedResponders = new HashMap<Entity, ArrayList<TouchResponder>>();
		touchUppedResponders = new HashMap<Entity, ArrayList<TouchResponder>>();
		touchDragBeginResponders = new HashMap<Entity, ArrayList<TouchResponder>>();
		touchDragEndResponders = new HashMap<Entity, ArrayList<TouchResponder>>();

		updateDragResponders = new HashMap<Entity, ArrayList<UpdateRespoder>>();

		keyResponders = new HashMap<Integer, ArrayList<KeyResponder>>();
	}

	/**
	 * The same responder registered twice is stored twice and called twice; put stores a newly
	 * created list and just re-stores an existing one.
	 */
	public void addKeyDown(int keyCode, KeyResponder keyResponder) {
		ArrayList<KeyResponder> listKeyResponder = keyResponders.get(keyCode);
		if (listKeyResponder == null) {
			listKeyResponder = new ArrayList<KeyResponder>();
		}
		listKeyResponder.add(keyResponder);
		keyResponders.put(keyCode, listKeyResponder);
	}

	public void addTouchPushed(Entity entity, TouchResponder touchResponder) {
		ArrayList<TouchResponder> touchResponders = touchPushedResponders
				.get(entity);

		if (touchResponders == null) {
			touchResponders = new ArrayList<TouchResponder>();
		}
		touchResponders.add(touchResponder);

		touchPushedResponders.put(entity, touchResponders);
	}

	public void addTouchUpped(Entity entity, TouchResponder touchResponder) {
		ArrayList<TouchResponder> touchResponders = touchUppedResponders
				.get(entity);

		if (touchResponders == null) {
			touchResponders = new ArrayList<TouchResponder>();
		}
		touchResponders.add(touchResponder);

		touchUppedResponders.put(entity, touchResponders);
	}

	public void addTouchDragBegin(Entity entity, TouchResponder touchResponder) {
		ArrayList<TouchResponder> touchResponders = touchDragBeginResponders
				.get(entity);

		if (touchResponders == null) {
			touchResponders = new ArrayList<TouchResponder>();
		}
		touchResponders.add(touchResponder);

		touchDragBeginResponders.put(entity, touchResponders);
	}

	public void addTouchDragEnd(Entity entity, TouchResponder touchResponder) {
		ArrayList<TouchResponder> touchResponders = touchDragEndResponders
				.get(entity);

		if (touchResponders == null) {
			touchResponders = new ArrayList<TouchResponder>();
		}
		touchResponders.add(touchResponder);

		touchDragEndResponders.put(entity, touchResponders);
	}

	public void addTouchPress(Entity entity, TouchResponder touchResponder) {

		ArrayList<TouchResponder> touchResponders = touchPressResponders
				.get(entity);

		if (touchResponders == null) {
			touchResponders = new ArrayList<TouchResponder>();
		}
		touchResponders.add(touchResponder);

		touchPressResponders.put(entity, touchResponders);
	}

	public void addUpdateDrag(Entity entity, UpdateRespoder updateResponder) {
		ArrayList<UpdateRespoder> updateResponders = updateDragResponders
				.get(entity);

		if (updateResponders == null) {
			updateResponders = new ArrayList<UpdateRespoder>();
		}
		updateResponders.add(updateResponder);

		updateDragResponders.put(entity, updateResponders);
	}

	/**
	 * Key codes with no registered responders are ignored.
	 */
	public void notifyKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyResponders.containsKey(keyCode)) {
			ArrayList<KeyResponder> listKeyResponders = keyResponders
					.get(keyCode);

			for (KeyResponder keyResponder : listKeyResponders) {
				keyResponder.callback(keyCode, keyEvent);
			}
		}
	}

	/**
	 * Pushed responders run first, then drag-begin responders, both with the same event; press
	 * responders are only recorded here. An entity found in none of the maps leaves all three
	 * recorded entities unchanged.
	 */
	public void eventNotify(Entity entity, MotionEvent event) {
		ArrayList<TouchResponder> touchResponders;

		// clickedEntity is recorded only for entities with pushed responders, so notifyTouchUpped
		// has an entity to report the release to.
		if (touchPushedResponders.containsKey(entity)) {
			clickedEntity = entity;

			touchResponders = touchPushedResponders.get(entity);
			for (TouchResponder touchResponder : touchResponders) {
				touchResponder.callback(entity, event);
			}
		}

		if (touchDragBeginResponders.containsKey(entity)) {
			draggedEntity = entity;
		}

		if (touchDragBeginResponders.containsKey(entity)) {
			touchResponders = touchDragBeginResponders.get(entity);

			for (TouchResponder touchResponder : touchResponders) {
				touchResponder.callback(entity, event);
			}
		}

		if (touchPressResponders.containsKey(entity)) {
			pressedEntity = entity;
		}
	}

	/**
	 * Handles three independent steps in order: release for the clicked entity, press for the
	 * pressed entity, then drag end for the dragged entity.
	 */
	public void notifyTouchUpped(MotionEvent event) {
		ArrayList<TouchResponder> touchResponders;

		if (clickedEntity != null) {
			if (touchUppedResponders.containsKey(clickedEntity)) {

				touchResponders = touchUppedResponders.get(clickedEntity);
				for (TouchResponder touchResponder : touchResponders) {
					touchResponder.callback(clickedEntity, event);
				}
				clickedEntity = null;
			}
		}

		if (pressedEntity != null) {
			if (touchPressResponders.containsKey(pressedEntity)) {
				// A press fires only when the release point still intersects the entity and the
				// entity is respondable; otherwise pressedEntity keeps its value.
				if (screen.isIntersect(event, pressedEntity)
						&& pressedEntity.getRespondable()) {
					touchResponders = touchPressResponders.get(pressedEntity);
					for (TouchResponder touchResponder : touchResponders) {
						touchResponder.callback(pressedEntity, event);
					}
					pressedEntity = null;
				}

			}
		}

		if (draggedEntity != null) {
			if (touchDragEndResponders.containsKey(draggedEntity)) {

				touchResponders = touchDragEndResponders.get(draggedEntity);
				for (TouchResponder touchResponder : touchResponders) {
					touchResponder.callback(draggedEntity, event);
				}
			}
			// Cleared even when no drag-end responders exist, so later moves go back to
			// notifyVectors.
			draggedEntity = null;
		}
	}

	/**
	 * With a dragged entity, each move goes only to its update responders; if it has none, the
	 * move is dropped rather than sent to the screen.
	 */
	public void notifyTouchMoved(MotionEvent event) {
		ArrayList<UpdateRespoder> updateResponders;

		if (draggedEntity != null) {
			if (updateDragResponders.containsKey(draggedEntity)) {
				updateResponders = updateDragResponders.get(draggedEntity);
				for (UpdateRespoder updateResponder : updateResponders) {
					updateResponder.update(draggedEntity, event);
				}
			}
		} else {
			notifyVectors(event);
		}
	}

	public void notifyVectors(MotionEvent event) {
		screen.vectorTouchMoved(event);
	}

}
