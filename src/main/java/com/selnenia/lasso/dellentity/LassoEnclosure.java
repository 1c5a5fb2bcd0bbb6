/*
 * Models an enclosure device as a LassoDeviceEntity that holds a type string, a trimmed host name,
 * a discover-hosts flag, lists of blade servers and hosts, and a map of per-iServer result
 * directories. Only the four-argument constructor creates a blade server list; the no-argument one
 * leaves it null. Clone runs the private copy constructor, which calls update, and update copies
 * this class's fields by reference. A clone therefore shares its blade server list and result
 * directory map with the source, while its hosts list stays null. getLabel, getType and getSubType
 * build display strings from the host name and type.
 */
package com.selnenia.lasso.dellentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LassoEnclosure extends LassoDeviceEntity {
   private String                  enclosureType;
   private String                  hostName;
   private boolean                 discoverHosts;
   /**
    * Public, and also returned by getBladeServers, so callers can change the list directly; it is
    * null until set unless the four-argument constructor ran.
    */
   public ArrayList<LassoBladeServer> bladeServers;
   /**
    * No constructor and no update call sets this, so it is null until setHosts is called and it is
    * never carried into a clone.
    */
   private ArrayList<LassoHost>    hosts;
   
   // result directory of each iServer's collection, keyed by iServer
   private Map<String,String> iServerMap = new HashMap<String,String>();

   public LassoEnclosure() {
      super();

      this.enclosureType = null;
      this.discoverHosts = false;
      this.hostName = null;
   }

   /**
    * discoverHosts keeps its default of false and hosts stays null, while the blade server list
    * starts out empty.
    */
   public LassoEnclosure(String pEnclosureType, String pHostName, String pVaultId, boolean pValidated) {
      super();
      this.setEnclosureType(pEnclosureType);
      this.setHostName(pHostName);
      this.setVaultId(pVaultId);
      this.setValidated(pValidated);
      this.bladeServers = new ArrayList<LassoBladeServer>();
   }

   /**
    * Reached only through Clone; the fields of this class are filled by update, not here.
    */
   private LassoEnclosure(LassoEnclosure entity) {
      super(entity);

      update(entity);
   }

   public ArrayList<LassoHost> getHosts() {
      return this.hosts;
   }

   public void setHosts(ArrayList<LassoHost> hosts) {
      this.hosts = hosts;

   }

   public ArrayList<LassoBladeServer> getBladeServers() {
      return this.bladeServers;
   }

   public void setBladeServers(ArrayList<LassoBladeServer> bladeServers) {
      this.bladeServers = bladeServers;
   }

   public String getEnclosureType() {
      return this.enclosureType;
   }

   public void setEnclosureType(String value) {
      this.enclosureType = value;
   }

   @Override
   public String getHostName() {
      return this.hostName;
   }

   public void setHostName(String value) {
      this.hostName = (value == null) ? null : value.trim();
   }

   public void setDiscoverHosts(boolean value) {
      this.discoverHosts = value;
   }

   public boolean isDiscoverHosts() {
      return this.discoverHosts;
   }

   /**
    * Copies references, not contents: afterwards both entities hold the same blade server list and
    * the same result directory map, so removeBladeServer or emptyBladeServer on one changes the
    * other as well; hosts is left untouched.
    */
   public void update(LassoEnclosure entity) {
      super.update(entity);

      this.setEnclosureType(entity.getEnclosureType());
      this.setHostName(entity.getHostName());
      this.setDiscoverHosts(entity.isDiscoverHosts());
      this.setBladeServers(entity.getBladeServers());
      this.setIServersResultDir(entity.getIServersResultDir());
   }

   public LassoEnclosure Clone() {
      LassoEnclosure entity = new LassoEnclosure(this);

      return entity;
   }

   @Override
   public String toString(String pDelim) {
      StringBuilder sb = new StringBuilder();

      sb.append("LassoEnclosure:");
      sb.append(pDelim).append("EntityId: ").append(this.getLassoId());
      sb.append(pDelim).append("Enclosure Type: ").append(this.getEnclosureType());
      sb.append(pDelim).append("Host Name: ").append(this.getHostName());
      sb.append(pDelim).append("Discover Hosts").append(this.isDiscoverHosts());
      sb.append(pDelim).append("Vault Id: ").append(this.getVaultId());
      sb.append(pDelim).append("Collect: ").append(this.doCollect() ? "Yes" : "No");
      sb.append(pDelim).append("Validated: ").append(this.isValidated() ? "Yes" : "No");

      sb.append(pDelim).append("State: ").append(this.getState().toString());

      return sb.toString();
   }

   @Override
   public String getLabel() {
      String displayString = null;
      // Returns null when the host name is null or empty; for example, host "chassis-01" with type
      // "TypeA" gives "chassis-01   TypeA", and with no type gives "chassis-01" followed by three
      // spaces.
      if ((this.getHostName() != null) && (this.getHostName().length() != 0)) {
         StringBuilder summaryString = new StringBuilder(this.getHostName());
         summaryString.append("   ");
         if ((this.getEnclosureType() != null) && (this.getEnclosureType().length() > 0)) {
            summaryString.append(this.getEnclosureType());
         }

         displayString = summaryString.toString();
      }
      return displayString;
   }

   @Override
   public String getType() {
      return "Enclosure";
   }

   @Override
   public String getSubType() {
      return this.getEnclosureType();
   }

   /**
    * Uses an explicit Iterator so the matching entry can be removed inside the loop; only the
    * first server whose id equals entityID is removed and true is returned, while false means
    * nothing matched.
    */
   public boolean removeBladeServer(String entityID) {
      ArrayList<LassoBladeServer> serverList = this.getBladeServers();
      LassoBladeServer serverData;
      Iterator<LassoBladeServer> iServers = serverList.iterator();
      while (iServers.hasNext()) {
         serverData = iServers.next();
         if (serverData.getLassoId().equals(entityID)) {
            iServers.remove();
            return true;
         }
      }
      return false;
   }

   public void emptyBladeServer() {

      // The list is null after the no-argument constructor, hence the check; clearing a list that
      // is shared with a clone empties it there too.
      if (this.getBladeServers() != null)
         this.getBladeServers().clear();

   }

   /**
    * Returns the live map, so entries put into it change this entity and any clone that shares it.
    */
   public Map<String, String> getIServersResultDir() {
      return iServerMap;
   }

   public void setIServersResultDir(Map<String, String> iServersToResultDir) {
      this.iServerMap = iServersToResultDir;
   }
}
