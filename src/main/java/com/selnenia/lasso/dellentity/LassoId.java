/*
 * Wraps a GUID as a serializable entity id; the no-argument constructor makes a new GUID, and both
 * accessors return its string form.
 */
package com.selnenia.lasso.dellentity;

import com.selnenia.util.GUID;

import java.io.Serializable;

public class LassoId implements Serializable {
   private GUID guid;

   public LassoId() {
      this.guid = new GUID();
   }

   public LassoId(String entityId) {
      this.guid = new GUID(entityId);
   }

   public String getEntityId() {
      return guid.toString();
   }

   @Override
   public String toString() {
      return this.guid.toString();
   }
}
