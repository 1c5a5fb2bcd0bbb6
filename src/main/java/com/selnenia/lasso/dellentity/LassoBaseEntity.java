/*
 * Abstract base that gives each entity a LassoId and a delimiter-driven toString; the no-argument
 * toString delegates to it with a single space.
 */
package com.selnenia.lasso.dellentity;

import java.io.Serializable;

abstract class LassoBaseEntity implements Cloneable, Serializable {

	private LassoId entityId = null;
	
	public LassoBaseEntity() {
		entityId = new LassoId();
	}

	/**
	 * Builds a new LassoId from the source entity's id string.
	 */
	protected LassoBaseEntity( LassoBaseEntity entity) {
		entityId = new LassoId(entity.getLassoId());
	}

	public String getLassoId() {
		return entityId.getEntityId();
	}
	
	@Override
	public String toString() {
		return toString(" ");
	}

	public abstract String toString(String pDelim);
}
