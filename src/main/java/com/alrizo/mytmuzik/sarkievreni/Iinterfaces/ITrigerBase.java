/*
 * Receives the string of a row tapped in Adapter's list.
 */
package com.alrizo.mytmuzik.sarkievreni.Iinterfaces;

public interface ITrigerBase {
	void startTrigerBejin(String item);
}
