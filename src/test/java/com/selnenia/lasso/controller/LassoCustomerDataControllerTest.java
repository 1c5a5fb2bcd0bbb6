/*
 * Round-trips a customer profile and its credential vault through files in a JUnit temporary
 * folder, using the customer, vault and data objects of the singleton LassoMgr. Each test clears
 * the customer and vault controllers before it builds data and again in finally, because the
 * singleton's state carries over to later tests in the same JVM. Devices refer to credentials only
 * by Lasso id, so the checks read the profile back first and then look each credential up in the
 * vault by the vault id the device carries.
 */
package com.selnenia.lasso.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.dellentity.LassoBladeServer;
import com.selnenia.lasso.dellentity.LassoCompany;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoCustomerContact;
import com.selnenia.lasso.dellentity.LassoEnclosure;
import com.selnenia.lasso.dellentity.LassoEthernetSwitch;
import com.selnenia.lasso.dellentity.LassoHost;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LassoCustomerDataControllerTest {

	/**
	 * A fresh folder for each test, deleted afterwards, so the written profile and vault files
	 * never outlive the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// Saved as LassoWizardFrame.saveCustomerData does, loaded as LassoWelcomePanel does ("load a configuration")
	@Test
	public void savedProfileAndVaultLoadBack() throws Exception {
		LassoMgrInterface lassoMgr = LassoMgr.getInstance();
		LassoMgrData data = lassoMgr.getLassoData();
		LassoCustomerDataController customer = lassoMgr.getCustomerDataController();
		LassoVaultController vault = lassoMgr.getVaultController();
		// At this level the passwords come back after a read, which the password assertions at the
		// end need; the second test shows that at DEVICE_WITH_USERID they come back as empty
		// strings.
		lassoMgr.setSecurityLevel(LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS);
		customer.clear();
		vault.clear();
		try {
			customer.updateCompany(new LassoCompany(false, "Acme Ltd", "1 Main St", "Unit 2", "Springfield",
					"Americas", "12345", "USA", "IL", "", ""));
			customer.addCustomerContact(new LassoCustomerContact("Jo Smith", "Admin", "jo@acme.example",
					"555-0100", "Work", "555-0101", "Mobile"));
			LassoCredential switchLogin = new LassoCredential("", "admin", "s3cret", "public", null, "en4ble");
			LassoCredential hostLogin = new LassoCredential("", "root", "r00t", "", "r00t", null);
			vault.addCredential(switchLogin);
			vault.addCredential(hostLogin);
			// The switch keeps only the Lasso id of its credential; the passwords themselves are
			// written only to the vault file.
			customer.addEthernetSwitch(new LassoEthernetSwitch("PowerConnect", "switch1.acme.example", switchLogin.getLassoId(), true));
			customer.addHost(new LassoHost("Linux", "host1.acme.example", hostLogin.getLassoId(), false, true, false));
			LassoEnclosure enclosure = new LassoEnclosure("M1000e", "cmc1.acme.example", hostLogin.getLassoId(), true);
			enclosure.setDiscoverHosts(true);
			enclosure.setBladeServers(new ArrayList<LassoBladeServer>(Collections.singletonList(
					new LassoBladeServer("blade1.acme.example", "cmc1.acme.example", "Windows", "M1000e"))));
			customer.addEnclosure(enclosure);

			// Set first, because both writes and the later reads take their paths from data, the
			// vault path through getCustomerVaultFileName.
			data.setCustomerConfigFileName(tmp.getRoot() + File.separator + "Acme");
			customer.write(data.getCustomerConfigFileName());
			vault.write(data.getCustomerVaultFileName(), "vault-pw");
			assertTrue(customer.isValidCustomerConfig(data.getCustomerConfigFileName()));

			// Clearing both controllers before reading makes the assertions below prove what came
			// from the files, not what was left in memory.
			customer.clear();
			vault.clear();
			customer.read(data.getCustomerConfigFileName());

			LassoCompany company = customer.getCompany();
			assertEquals("Acme Ltd", company.getName());
			assertEquals("1 Main St", company.getAddress1());
			assertEquals("Springfield", company.getCity());
			assertEquals("IL", company.getSubRegion());
			assertEquals("USA", company.getCountry());
			assertEquals(1, customer.getCustomerContactCount());
			LassoCustomerContact contact = (LassoCustomerContact) customer.getCustomerContacts().get(0);
			assertEquals("Jo Smith", contact.getName());
			assertEquals("jo@acme.example", contact.getEmailAddress());
			assertEquals("555-0101", contact.getSecondaryPhoneNumber());
			assertEquals(1, customer.getEthernetSwitchCount());
			LassoEthernetSwitch ethernetSwitch = (LassoEthernetSwitch) customer.getEthernetSwitches().get(0);
			assertEquals("switch1.acme.example", ethernetSwitch.getHostName());
			assertEquals("PowerConnect", ethernetSwitch.getEthernetSwitchType());
			assertTrue(ethernetSwitch.isValidated());
			assertEquals(1, customer.getHostCount());
			LassoHost host = (LassoHost) customer.getHosts().get(0);
			assertEquals("host1.acme.example", host.getHostName());
			assertEquals("Linux", host.getHostOS());
			assertTrue(host.isSudoUser());
			LassoBladeServer blade = ((LassoEnclosure) customer.getEnclosures().get(0)).getBladeServers().get(0);
			assertEquals("blade1.acme.example", blade.getHostName());
			assertNotNull(blade.getGuid());  // names the blade's collection folder

			try {
				// A wrong password must raise the vault's IO exception; only the end of its
				// message is checked, so a prefix added to it does not matter.
				vault.read(data.getCustomerVaultFileName(), "wrong-pw", true);
				fail("vault opened with a wrong password");
			} catch (DellIOException e) {
				assertTrue(e.getMessage(), e.getMessage().endsWith("Invalid vault password"));
			}
			// The vault was cleared before the failed read, so a null here shows that the failed
			// read loaded nothing.
			assertNull(vault.getCredential(switchLogin.getLassoId()));

			vault.read(data.getCustomerVaultFileName(), "vault-pw", true);
			// The vault id comes from the switch read back from the profile, so this lookup proves
			// the profile and the vault agree on the id given when the switch was added.
			LassoCredential credential = vault.getCredential(ethernetSwitch.getVaultId());
			assertEquals("admin", credential.getUserId());
			assertEquals("s3cret", credential.getPassword());
			assertEquals("en4ble", credential.getEnablePassword());
			assertEquals("r00t", vault.getCredential(host.getVaultId()).getRootPassword());
		} finally {
			customer.clear();
			vault.clear();
			data.setCustomerConfigFileName(null);
		}
	}

	// Saving with user ids only leaves the passwords out of the vault file, not out of this session
	@Test
	public void vaultSavedWithUserIdsOnlyKeepsTheSessionsPasswords() throws Exception {
		LassoMgrInterface lassoMgr = LassoMgr.getInstance();
		LassoVaultController vault = lassoMgr.getVaultController();
		LassoCustomerDataController customer = lassoMgr.getCustomerDataController();
		LassoMgr.SecurityLevel level = lassoMgr.getSecurityLevel();
		// The previous level is saved on the line above and restored in finally, since the
		// singleton keeps it for later tests.
		lassoMgr.setSecurityLevel(LassoMgr.SecurityLevel.DEVICE_WITH_USERID);
		customer.clear();
		vault.clear();
		try {
			LassoCredential switchLogin = new LassoCredential("", "admin", "s3cret", "public", null, "en4ble");
			vault.addCredential(switchLogin);
			customer.addEthernetSwitch(new LassoEthernetSwitch("PowerConnect", "switch1.acme.example", switchLogin.getLassoId(), true));
			File vaultFile = new File(tmp.getRoot(), "Acme.vault");
			vault.write(vaultFile.getPath(), "vault-pw");
			// Writing does not strip the credential held in memory: the password is still there
			// right after the write.
			assertEquals("s3cret", vault.getCredential(switchLogin.getLassoId()).getPassword());

			vault.clear();
			vault.read(vaultFile.getPath(), "vault-pw", true);
			assertEquals("admin", vault.getCredential(switchLogin.getLassoId()).getUserId());
			// After a fresh read the user id comes back but the password is an empty string, so
			// only the user id reached the file.
			assertEquals("", vault.getCredential(switchLogin.getLassoId()).getPassword());
		} finally {
			customer.clear();
			vault.clear();
			lassoMgr.setSecurityLevel(level);
		}
	}
}
