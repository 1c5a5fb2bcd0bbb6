/*
 * Models a mobility controller as a LassoDeviceEntity with a controller type string and a trimmed
 * host name. Clone builds a copy through the private constructor, which runs the base copy
 * constructor and then update. update calls the base update first and then copies the type and
 * host name. getLabel joins the host name and type for display, getType always returns
 * "WirelessController", and getSubType returns the raw type.
 */
package com.selnenia.lasso.dellentity;

public class LassoMobilityController extends LassoDeviceEntity {
   private String mobilityControllerType;
   private String hostName;

   public LassoMobilityController() {
      super();

      this.mobilityControllerType = null;
      this.hostName = null;
   }

   public LassoMobilityController(String pMobilityControllerType, String pHostName, String pVaultId, boolean pValidated) {
      super();

      this.setMobilityControllerType(pMobilityControllerType);
      this.setHostName(pHostName);
      this.setVaultId(pVaultId);
      this.setValidated(pValidated);
   }

   /**
    * Reached only through Clone.
    */
   private LassoMobilityController(LassoMobilityController entity) {
      super(entity);

      update(entity);
   }

   public String getMobilityControllerType() {
      return this.mobilityControllerType;
   }

   public void setMobilityControllerType(String value) {
      this.mobilityControllerType = value;
   }

   @Override
   public String getHostName() {
      return this.hostName;
   }

   /**
    * Leading and trailing blanks are dropped and null stays null, so a blank-only name ends up
    * empty and getLabel returns null for it.
    */
   public void setHostName(String value) {
      this.hostName = (value == null) ? null : value.trim();
   }

   public void update(LassoMobilityController entity) {
      super.update(entity);

      this.setMobilityControllerType(entity.getMobilityControllerType());
      this.setHostName(entity.getHostName());
   }

   public LassoMobilityController Clone() {
      LassoMobilityController entity = new LassoMobilityController(this);

      return entity;
   }

   @Override
   public String toString(String pDelim) {
      StringBuilder sb = new StringBuilder();

      sb.append("LassoMobilityController:");
      sb.append(pDelim).append("EntityId: ").append(this.getLassoId());
      sb.append(pDelim).append("MobilityController Type: ").append(this.getMobilityControllerType());
      sb.append(pDelim).append("Host Name: ").append(this.getHostName());
      sb.append(pDelim).append("Vault Id: ").append(this.getVaultId());
      sb.append(pDelim).append("Collect: ").append(this.doCollect() ? "Yes" : "No");
      sb.append(pDelim).append("Validated: ").append(this.isValidated() ? "Yes" : "No");
      sb.append(pDelim).append("State: ").append(this.getState().toString());

      return sb.toString();
   }

   @Override
   public String getLabel() {
      String displayString = null;
      // Returns null when the host name is null or empty; for example, host "mc1" with type "T"
      // gives "mc1   T", and with no type gives "mc1" plus three spaces.
      if ((this.getHostName() != null) && (this.getHostName().length() != 0)) {
         StringBuilder summaryString = new StringBuilder(this.getHostName());
         summaryString.append("   ");
         if ((this.getMobilityControllerType() != null) && (this.getMobilityControllerType().length() > 0)) {
            summaryString.append(this.getMobilityControllerType());
         }

         displayString = summaryString.toString();
      }
      return displayString;
   }

   @Override
   public String getType() {
      // This value differs from the class name, so callers that compare on getType must use
      // exactly "WirelessController".
      return "WirelessController";
   }

   @Override
   public String getSubType() {
      return this.getMobilityControllerType();
   }
}
