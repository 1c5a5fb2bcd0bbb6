/*
 * Models a storage array as a LassoDeviceEntity identified by two processor host names (A and B),
 * a type string, a diagnostics flag and a version string. The stored type may be null, but
 * getSArrayType substitutes a default name, and getHostName, getLabel and update all branch on the
 * type; only getSubType returns the raw stored value. Clone runs the base copy constructor and
 * then update, which copies through getSArrayType, so a clone of an array with no type stores the
 * default name. equals treats two arrays as equal when their getLassoId values are equal.
 */
package com.selnenia.lasso.dellentity;

public class LassoStorageArray extends LassoDeviceEntity {
   private String spAHostName;
   private String spBHostName;
   private String sArrayType;
   /**
    * Starts as an empty string in every case, because the six-argument constructor does not set
    * it.
    */
   private String version = "";

   public LassoStorageArray() {
      super();

      this.spAHostName = null;
      this.spBHostName = null;
      this.sArrayType = null;
      this.version = "";
   }

   public LassoStorageArray(String pSArrayType, String pSPAName, String pSPBName, String pVaultId, boolean pValidated, boolean isDiagMode) {
      super();

      this.setSArrayType(pSArrayType);
      this.setSpAHostName(pSPAName);
      this.setSpBHostName(pSPBName);
      this.setVaultId(pVaultId);
      this.setValidated(pValidated);
      this.setDiagnosticsMode(isDiagMode);
   }

   private LassoStorageArray(LassoStorageArray entity) {
      super(entity);

      update(entity);
   }

   public String getSpAHostName() {
      return this.spAHostName;
   }

   public void setSpAHostName(String value) {
      this.spAHostName = value == null ? null : value.trim();
   }

   public String getSpBHostName() {
      return this.spBHostName;
   }

   public void setSpBHostName(String value) {
      this.spBHostName = value == null ? null : value.trim();
   }

   @Override
   public String getHostName() {
      // Compares against the raw field and is case-sensitive, so an unset type never takes this
      // branch.
      if ("EqualLogic".equals(this.sArrayType)) {
         return this.spAHostName;
      }
      // String concatenation turns null into "null": A "a1" with B "b1" gives "a1_b1", and an
      // unset B gives "a1_null".
      return this.spAHostName + "_" + this.spBHostName;
   }

   // an unset or empty type is reported as CLARiiON
   public String getSArrayType() {
      if (this.sArrayType == null || "".equals(this.sArrayType.toString())) {
         return "CLARiiON";
      }
      return this.sArrayType;
   }

   public void setSArrayType(String value) {
      this.sArrayType = value;
   }

   public void update(LassoStorageArray entity) {
      super.update(entity);

      this.setSpAHostName(entity.getSpAHostName());
      this.setSpBHostName(entity.getSpBHostName());
      // Reads through getSArrayType, so an unset type in the source is stored here as the default
      // name.
      this.setSArrayType(entity.getSArrayType());
      this.setDiagnosticsMode(entity.getDiagnosticsMode());
      this.setVersion(entity.getVersion());
   }

   public LassoStorageArray Clone() {
      LassoStorageArray entity = new LassoStorageArray(this);

      return entity;
   }

   @Override
   public String toString(String pDelim) {
      StringBuilder sb = new StringBuilder();

      sb.append("LassoStorageArray:");
      sb.append(pDelim).append("Storage Array Type: ").append(this.getSArrayType());
      sb.append(pDelim).append("EntityId: ").append(this.getLassoId());
      sb.append(pDelim).append("SPA Host Name: ").append(this.getSpAHostName());
      sb.append(pDelim).append("SPB Host Name: ").append(this.getSpBHostName());
      sb.append(pDelim).append("Gather Diagnostics:").append(this.getDiagnosticsMode());
      sb.append(pDelim).append("Vault Id: ").append(this.getVaultId());
      sb.append(pDelim).append("Collect: ").append(this.doCollect() ? "Yes" : "No");
      sb.append(pDelim).append("Validated: ").append(this.isValidated() ? "Yes" : "No");
      sb.append(pDelim).append("State: ").append(this.getState().toString());
      sb.append(pDelim).append("Version: ").append(this.getVersion());

      return sb.toString();
   }

   @Override
   public String getLabel() {
      StringBuilder summaryString = null;

      // getSArrayType never returns null or empty, so these guards always pass and the choice
      // rests on case-insensitive name tests; each branch sets its own label prefix, such as "CS "
      // or "GROUP ", followed by the A host name.
      if ((this.getSArrayType() != null) && (this.getSArrayType().length() > 0)
            && this.getSArrayType().equalsIgnoreCase("Celerra")) {
         summaryString = new StringBuilder("CS ");
         summaryString.append(this.getSpAHostName());

      } else if ((this.getSArrayType() != null) && (this.getSArrayType().length() > 0)
            && this.getSArrayType().equalsIgnoreCase("EqualLogic")) {
         summaryString = new StringBuilder("GROUP ");
         summaryString.append(this.getSpAHostName());

      } else if ((this.getSArrayType() != null) && (this.getSArrayType().length() > 0)
            && this.getSArrayType().equalsIgnoreCase("MD Series")) {
         // Lists both controllers and shows "<Not Entered>" for a missing one; for example, A "r0"
         // with B empty gives "RC 0  r0   RC 1  <Not Entered>", followed by the common suffix.
         summaryString = new StringBuilder("RC 0  ");

         if ((this.getSpAHostName() != null) && (this.getSpAHostName().length() > 0)) {
            summaryString.append(this.getSpAHostName());
         } else {
            summaryString.append("<Not Entered>");
         }
         summaryString.append("   ");
         summaryString.append("RC 1  ");
         if ((this.getSpBHostName() != null) && (this.getSpBHostName().length() > 0)) {
            summaryString.append(this.getSpBHostName());
         } else {
            summaryString.append("<Not Entered>");
         }
      } else if ((this.getSArrayType() != null) && (this.getSArrayType().length() > 0)
            && this.getSArrayType().equalsIgnoreCase("PV FluidFS NAS") ||
            this.getSArrayType().equalsIgnoreCase("Compellent FluidFS NAS") ||
            this.getSArrayType().equalsIgnoreCase("EQL FluidFS NAS") || 
            this.getSArrayType().equalsIgnoreCase("Compellent")) {
         // Because && binds tighter than ||, the null and length guards cover only the first of
         // the four name tests; since getSArrayType is never null, the result is the same as
         // guarding all four.
         summaryString = new StringBuilder("Mgmt IP ");
         summaryString.append(this.getSpAHostName());
      } else {
         summaryString = new StringBuilder("SPA ");
         summaryString.append(this.getSpAHostName());
         summaryString.append("   SPB ");
         if ((this.getSpBHostName() != null) && (this.getSpBHostName().length() > 0)) {
            summaryString.append(this.getSpBHostName());
         } else {
            summaryString.append("<Not Entered>");
         }
      }
      // Every branch ends with three spaces followed by the type name.
      summaryString.append("   ");
      if ((this.getSArrayType() != null) && (this.getSArrayType().length() > 0)) {
         summaryString.append(this.getSArrayType());
      }
      return summaryString.toString();
   }

   @Override
   public String getType() {
      return "StorageArray";
   }

   @Override
   public String getSubType() {
      // Unlike getSArrayType, this can return null or an empty string.
      return this.sArrayType;
   }

   public String getVersion() {
      return version;
   }

   public void setVersion(String version) {
      this.version = version;
   }

   @Override
   public boolean equals(Object obj) {
      // instanceof is false for null, so null and objects of other classes return false; host
      // names, type and version play no part in equality.
      if (!(obj instanceof LassoStorageArray)) {
         return false;
      }
      LassoStorageArray arrayEntity = (LassoStorageArray) obj;
      return this.getLassoId().equals(arrayEntity.getLassoId());
   }

}
