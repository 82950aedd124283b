/*
 * Receives a song from RecycleAdapter, with tag 0 or 1 naming the button.
 */
package com.alrizo.mytmuzik.sarkievreni.Iinterfaces;

import com.alrizo.mytmuzik.sarkievreni.Entity.EBaseItem;

public interface ITriger {

	void startTriger(EBaseItem item, int tag);
}
