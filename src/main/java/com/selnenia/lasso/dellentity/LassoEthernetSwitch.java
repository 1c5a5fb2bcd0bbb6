/*
 * Models an Ethernet switch as a LassoDeviceEntity with a switch type string and a trimmed host
 * name. Clone builds a copy through the private constructor, which runs the base copy constructor
 * and then update. update calls the base update before it copies the type and host name. getLabel
 * turns the host name and type into a display string and renames a few type values, while getType
 * always returns "EthernetSwitch" and getSubType returns the raw type.
 */
package com.selnenia.lasso.dellentity;

public class LassoEthernetSwitch extends LassoDeviceEntity {
   private String ethernetSwitchType;
   private String hostName;

   public LassoEthernetSwitch() {
      super();

      this.ethernetSwitchType = null;
      this.hostName = null;
   }

   /**
    * Only the type, host name, vault id and validated flag are set here; every other field keeps
    * the state the base constructor gives it.
    */
   public LassoEthernetSwitch(String pEthernetSwitchType, String pHostName, String pVaultId, boolean pValidated) {
      super();

      this.setEthernetSwitchType(pEthernetSwitchType);
      this.setHostName(pHostName);
      this.setVaultId(pVaultId);
      this.setValidated(pValidated);
   }

   private LassoEthernetSwitch(LassoEthernetSwitch entity) {
      super(entity);

      update(entity);
   }

   public String getEthernetSwitchType() {
      return this.ethernetSwitchType;
   }

   public void setEthernetSwitchType(String value) {
      this.ethernetSwitchType = value;
   }

   @Override
   public String getHostName() {
      return this.hostName;
   }

   /**
    * Leading and trailing blanks are dropped and null stays null, so getLabel's empty check sees a
    * blank-only name as empty.
    */
   public void setHostName(String value) {
      this.hostName = (value == null) ? null : value.trim();
   }

   /**
    * The base fields are copied first, then the two fields of this class; Clone relies on this to
    * fill the new instance.
    */
   public void update(LassoEthernetSwitch entity) {
      super.update(entity);

      this.setEthernetSwitchType(entity.getEthernetSwitchType());
      this.setHostName(entity.getHostName());
   }

   public LassoEthernetSwitch Clone() {
      LassoEthernetSwitch entity = new LassoEthernetSwitch(this);

      return entity;
   }

   @Override
   public String toString(String pDelim) {
      StringBuilder sb = new StringBuilder();

      sb.append("LassoEthernetSwitch:");
      sb.append(pDelim).append("EntityId: ").append(this.getLassoId());
      sb.append(pDelim).append("Ethernet Switch Type: ").append(this.getEthernetSwitchType());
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
      // A null or empty host name gives a null label, so callers must handle null.
      if ((this.getHostName() != null) && (this.getHostName().length() != 0)) {
         StringBuilder summaryString = new StringBuilder(this.getHostName());
         summaryString.append("   ");
         if ((this.getEthernetSwitchType() != null) && (this.getEthernetSwitchType().length() > 0)) {
            // Matching ignores case: the first type value is shown under another name, the next
            // two are merged into one shared name, and any other non-empty type is appended
            // unchanged, so host "sw1" with type "X" gives "sw1   X".
            if (this.getEthernetSwitchType().equalsIgnoreCase("Cisco FCoE")) {
               summaryString.append("Cisco Nexus");
            } else if (this.getEthernetSwitchType().equalsIgnoreCase("Dell Networking_Force10") ||
                  this.getEthernetSwitchType().equalsIgnoreCase("Dell Networking_PowerConnect")) {
               summaryString.append("Dell Networking");
            } else {
               summaryString.append(this.getEthernetSwitchType());
            }
         }

         displayString = summaryString.toString();
      }
      return displayString;
   }

   @Override
   public String getType() {
      return "EthernetSwitch";
   }

   @Override
   public String getSubType() {
      return this.getEthernetSwitchType();
   }
}
