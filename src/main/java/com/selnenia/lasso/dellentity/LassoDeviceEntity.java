/*
 * Abstract base for a managed device that adds per-device options to LassoBaseEntity: a vault id,
 * flags for validation, collection, revalidation, sudo, Hitkit, VM advanced logs, diagnostics and
 * save-as, a storage array type and a lifecycle State. Subclasses supply the host name, label,
 * type and subtype, and getDeviceType derives a display name from the runtime subclass. Fields
 * start as null, false or INITIAL and change through the setters or through update, which copies
 * them all from another device entity.
 */
package com.selnenia.lasso.dellentity;

public abstract class LassoDeviceEntity extends LassoBaseEntity {
   private String vaultId = null;
   private boolean validated = false;
   private boolean collect = false;
   private boolean revalidate = false;
   private boolean isSudoer = false;
   private boolean isHitkit = false;
   private boolean vmAdvanceLogs = false;
   private boolean diagMode = false;
   private State   state = State.INITIAL;
   public String  storageArrayType = null;
   private boolean saveAs = false;

   /**
    * Lifecycle states of a device; setState stores any value it is given, so this class enforces
    * no order of transitions.
    */
   public static enum State {
      INITIAL, REQUEST, ERROR, VALIDATED, COLLECTING, COLLECTED_WITH_WARNING, COLLECTED, CANCELLED
   };

   public LassoDeviceEntity() {
      super();
   }

   protected LassoDeviceEntity(LassoBaseEntity entity) {
      super(entity);
   }

   abstract public String getHostName();

   abstract public String getLabel();

   abstract public String getType();

   abstract public String getSubType();

   /**
    * Tests the runtime class against each device subclass in turn and returns the label of the
    * first match, so if one of these types extends another, the earlier check decides the label.
    */
   public String getDeviceType() {
      String retDeviceType = "";
      if (LassoStorageArray.class.isInstance(this)) {
         retDeviceType = "Storage Array";
      } else if (LassoSwitch.class.isInstance(this)) {
         retDeviceType = "Switch";
      } else if (LassoTapeLibrary.class.isInstance(this)) {
         retDeviceType = "Tape Library";
      } else if (LassoHost.class.isInstance(this)) {
         retDeviceType = "Host";
      } else if (LassoDASArray.class.isInstance(this)) {
         retDeviceType = "DAS Array";
      } else if (LassoEthernetSwitch.class.isInstance(this)) {
         retDeviceType = "Ethernet Switch";
      } else if (LassoEnclosure.class.isInstance(this)) {
         retDeviceType = "Enclosure";
      } else if (LassoMgmtMonitoring.class.isInstance(this)) {
         retDeviceType = "Management & Monitoring Software";
      } else if (LassoMobilityController.class.isInstance(this)) {
         retDeviceType = "Wireless Controller";
      } else {
         // An unlisted subclass falls back to Class.toString, which gives "class " followed by the
         // fully qualified name rather than a readable label.
         retDeviceType = getClass().toString();
      }

      return retDeviceType;
   }

   public String getVaultId() {
      return this.vaultId;
   }

   public void setVaultId(String value) {
      this.vaultId = value;
   }

   public boolean isValidated() {
      return this.validated;
   }

   public void setValidated(boolean value) {
      this.validated = value;
   }

   public boolean doCollect() {
      return this.collect;
   }

   public boolean doRevalidate() {
      return this.revalidate;
   }

   public void setCollect(boolean value) {
      this.collect = value;
   }

   public void setRevalidate(boolean value) {
      this.revalidate = value;
   }

   public void setSudoUser(boolean value) {
      this.isSudoer = value;
   }

   public boolean isSudoUser() {
      return this.isSudoer;
   }

   public void setHitkit(boolean value) {
      this.isHitkit = value;
   }

   public boolean isHitkit() {
      return this.isHitkit;
   }
   
   public boolean isVmAdvanceLogs() {
	   return this.vmAdvanceLogs;
   }
   public void setVmAdvanceLogs(boolean value) {
	   this.vmAdvanceLogs = value;
   }
   public boolean getDiagnosticsMode() {
      return this.diagMode;
   }

   public void setDiagnosticsMode(boolean value) {
      this.diagMode = value;
   }

   public void setStorageArrayType(String storageArrayType) {
      this.storageArrayType = storageArrayType;
   }

   public String getStorageArrayType() {
      return this.storageArrayType;
   }
   public State getState() {
      return state;
   }

   public void setState(State value) {
      this.state = value;
   }

   /**
    * Overwrites every field declared in this class with the given entity's value through the
    * setters; no LassoBaseEntity method is called, and a null argument throws
    * NullPointerException.
    */
   public void update(LassoDeviceEntity entity) {
      this.setVaultId(entity.getVaultId());
      // Reads the other instance's private field directly, which Java allows within the same
      // class.
      this.setSudoUser(entity.isSudoer);
      this.setValidated(entity.isValidated());
      this.setCollect(entity.doCollect());
      this.setRevalidate(entity.doRevalidate());
      this.setHitkit(entity.isHitkit);
      this.setVmAdvanceLogs(entity.isVmAdvanceLogs());
      this.setDiagnosticsMode(entity.getDiagnosticsMode());
      this.setStorageArrayType(entity.getStorageArrayType());
      this.setState(entity.getState());
      this.setSaveAs(entity.getSaveAs());
   }

   public boolean getSaveAs() {
      return saveAs;
   }

   public void setSaveAs(boolean saveAs) {
      this.saveAs = saveAs;
   }
     
}
