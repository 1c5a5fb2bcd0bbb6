/*
 * Raw list of entities with an id lookup: find walks the elements in order and returns the first
 * matching index, or -1 when the id is absent or the list is empty.
 */
package com.selnenia.lasso.dellentity;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("serial")
public class LassoArrayList extends ArrayList {
	public int find(String entityId) {
		
		int i = 0;
		for (Iterator<LassoBaseEntity> iArray = this.iterator(); iArray.hasNext();) {
			LassoBaseEntity entity = iArray.next();
			// entityId must be non-null, because equals is called on it.
			if(entityId.equals(entity.getLassoId())) {
				return i;
			}
			i++;//move index up one
		}
		return -1;//not found
	}


}
