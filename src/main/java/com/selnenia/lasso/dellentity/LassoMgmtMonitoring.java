/*
 * Models management and monitoring software as a LassoDeviceEntity with a type string and a
 * trimmed host name, and the five-argument constructor also sets the inherited Hitkit flag. Clone
 * uses the private copy constructor, which runs the base copy constructor and then update. update
 * itself copies only the type and host name and leaves every other field to the base update.
 * getLabel shows the host name followed by the type, getType always returns
 * "Management&MonitoringSoftware", and getSubType returns the type.
 */
package com.selnenia.lasso.dellentity;

public class LassoMgmtMonitoring extends LassoDeviceEntity {
   private String mgmtMonitoringType;
   private String hostName;

   public LassoMgmtMonitoring() {
      super();

      this.mgmtMonitoringType = null;
      this.hostName = null;
   }

   public LassoMgmtMonitoring(String pMgmtAndMonitoringType, String pHostName, String pVaultId, boolean pValidated, boolean isHitkit) {
      super();

      this.setMgmtAndMonitoringType(pMgmtAndMonitoringType);
      this.setHostName(pHostName);
      this.setVaultId(pVaultId);
      this.setValidated(pValidated);
      this.setHitkit(isHitkit);
   }

   /**
    * Reached only through Clone.
    */
   private LassoMgmtMonitoring(LassoMgmtMonitoring entity) {
      super(entity);

      update(entity);
   }

   public String getMgmtAndMonitoringType() {
      return this.mgmtMonitoringType;
   }

   public void setMgmtAndMonitoringType(String value) {
      this.mgmtMonitoringType = value;
   }

   @Override
   public String getHostName() {
      return this.hostName;
   }

   /**
    * Trimming makes a blank-only name empty, which getLabel then treats as missing; null is kept
    * as null.
    */
   public void setHostName(String value) {
      this.hostName = (value == null) ? null : value.trim();
   }

   public void update(LassoMgmtMonitoring entity) {
      super.update(entity);

      this.setMgmtAndMonitoringType(entity.getMgmtAndMonitoringType());
      this.setHostName(entity.getHostName());
   }

   public LassoMgmtMonitoring Clone() {
      LassoMgmtMonitoring entity = new LassoMgmtMonitoring(this);

      return entity;
   }

   @Override
   public String toString(String pDelim) {
      StringBuilder sb = new StringBuilder();

      // The header reads "LassoMgmtAndMonitoring" rather than the class name, so any text search
      // on this output must match that string.
      sb.append("LassoMgmtAndMonitoring:");
      sb.append(pDelim).append("EntityId: ").append(this.getLassoId());
      sb.append(pDelim).append("MgmtAndMonitoring Type: ").append(this.getMgmtAndMonitoringType());
      sb.append(pDelim).append("Host Name: ").append(this.getHostName());
      sb.append(pDelim).append("Vault Id: ").append(this.getVaultId());
      sb.append(pDelim).append("Hitkit:").append(this.isHitkit());
      sb.append(pDelim).append("Collect: ").append(this.doCollect() ? "Yes" : "No");
      sb.append(pDelim).append("Validated: ").append(this.isValidated() ? "Yes" : "No");

      sb.append(pDelim).append("State: ").append(this.getState().toString());

      return sb.toString();
   }

   @Override
   public String getLabel() {
      String displayString = null;
      // Returns null when the host name is null or empty; for example, host "mon1" with type "T"
      // gives "mon1   T", and with no type gives "mon1" plus three spaces.
      if ((this.getHostName() != null) && (this.getHostName().length() != 0)) {
         StringBuilder summaryString = new StringBuilder(this.getHostName());
         summaryString.append("   ");
         if ((this.getMgmtAndMonitoringType() != null) && (this.getMgmtAndMonitoringType().length() > 0)) {
            summaryString.append(this.getMgmtAndMonitoringType());
         }

         displayString = summaryString.toString();
      }
      return displayString;
   }

   @Override
   public String getType() {
      return "Management&MonitoringSoftware";
   }

   @Override
   public String getSubType() {
      return this.getMgmtAndMonitoringType();
   }
}
