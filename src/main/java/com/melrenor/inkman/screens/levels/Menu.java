/*
 * Holds no state or behaviour; its only constructor takes no arguments and does nothing.
 */
package com.melrenor.inkman.screens.levels;

public class Menu {

	public Menu() {
	}
}
