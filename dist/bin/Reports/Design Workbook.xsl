<?xml version="1.0" encoding="UTF-8"?>
<!--
  Design workbook: turns the collection's configuration XML (LassoNetworkConfiguration) into
  SANconfiguration.html, a summary of the customer and of the devices collected.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8" indent="yes"/>

	<xsl:template match="/LassoNetworkConfiguration">
		<html>
			<head>
				<title>SAN Configuration - <xsl:value-of select="companyProfile/companyName/@name"/></title>
				<style>
					body { font-family: Arial, sans-serif; font-size: 10pt; }
					table { border-collapse: collapse; margin-bottom: 16px; }
					th, td { border: 1px solid #999; padding: 3px 8px; text-align: left; }
					th { background: #dde6f0; }
				</style>
			</head>
			<body>
				<h1>SAN Configuration</h1>
				<xsl:apply-templates select="companyProfile"/>
				<xsl:apply-templates select="networkDevices"/>
			</body>
		</html>
	</xsl:template>

	<xsl:template match="companyProfile">
		<xsl:variable name="c" select="companyName"/>
		<h2>Company</h2>
		<table>
			<tr><th>Name</th><td><xsl:value-of select="$c/@name"/></td></tr>
			<tr><th>Address</th><td><xsl:value-of select="$c/@installationAddr1"/><xsl:text> </xsl:text><xsl:value-of select="$c/@installationAddr2"/></td></tr>
			<tr><th>City</th><td><xsl:value-of select="$c/@city"/></td></tr>
			<tr><th>State or region</th><td><xsl:value-of select="$c/@stateOrRegion"/></td></tr>
			<tr><th>Postal code</th><td><xsl:value-of select="$c/@postalCode"/></td></tr>
			<tr><th>Country</th><td><xsl:value-of select="$c/@country"/></td></tr>
			<tr><th>Region</th><td><xsl:value-of select="$c/@Region"/></td></tr>
		</table>
		<xsl:if test="companyContacts/companyContact">
			<h2>Contacts</h2>
			<table>
				<tr><th>Name</th><th>Title</th><th>E-mail</th></tr>
				<xsl:for-each select="companyContacts/companyContact">
					<tr><td><xsl:value-of select="@name"/></td><td><xsl:value-of select="@title"/></td><td><xsl:value-of select="@emailAddr"/></td></tr>
				</xsl:for-each>
			</table>
		</xsl:if>
	</xsl:template>

	<xsl:template match="networkDevices">
		<xsl:if test="storageArrays/storageArray">
			<h2>Storage arrays</h2>
			<table>
				<tr><th>Type</th><th>Host (SP A)</th><th>Host (SP B)</th><th>Version</th><th>Validated</th></tr>
				<xsl:for-each select="storageArrays/storageArray">
					<tr><td><xsl:value-of select="@sArrayType"/></td><td><xsl:value-of select="@spAHostName"/></td><td><xsl:value-of select="@spBHostName"/></td><td><xsl:value-of select="@Version"/></td><td><xsl:value-of select="@validated"/></td></tr>
				</xsl:for-each>
			</table>
		</xsl:if>
		<xsl:call-template name="devices">
			<xsl:with-param name="title" select="'Fibre Channel switches'"/>
			<xsl:with-param name="rows" select="switches/switch"/>
			<xsl:with-param name="type" select="'switchType'"/>
		</xsl:call-template>
		<xsl:call-template name="devices">
			<xsl:with-param name="title" select="'Ethernet switches'"/>
			<xsl:with-param name="rows" select="EthernetSwitches/ethernetSwitch"/>
			<xsl:with-param name="type" select="'ethernetSwitchType'"/>
		</xsl:call-template>
		<xsl:call-template name="devices">
			<xsl:with-param name="title" select="'Tape libraries'"/>
			<xsl:with-param name="rows" select="tapeLibraries/tapeLibrary"/>
			<xsl:with-param name="type" select="'tapeType'"/>
		</xsl:call-template>
		<xsl:call-template name="devices">
			<xsl:with-param name="title" select="'Hosts'"/>
			<xsl:with-param name="rows" select="hosts/host"/>
			<xsl:with-param name="type" select="'hostOS'"/>
		</xsl:call-template>
		<xsl:if test="Enclosures/Enclosure">
			<h2>Blade enclosures</h2>
			<table>
				<tr><th>Type</th><th>Host</th><th>Blade servers</th><th>Validated</th></tr>
				<xsl:for-each select="Enclosures/Enclosure">
					<tr><td><xsl:value-of select="@enclosureType"/></td><td><xsl:value-of select="@hostName"/></td><td><xsl:value-of select="count(Servers/BladeServer)"/></td><td><xsl:value-of select="@validated"/></td></tr>
				</xsl:for-each>
			</table>
		</xsl:if>
		<xsl:call-template name="devices">
			<xsl:with-param name="title" select="'Management and monitoring software'"/>
			<xsl:with-param name="rows" select="ManagementAndMonitoringSoftware/ManagementAndMonitoring"/>
			<xsl:with-param name="type" select="'ManagementAndMonitoringType'"/>
		</xsl:call-template>
		<xsl:call-template name="devices">
			<xsl:with-param name="title" select="'Wireless controllers'"/>
			<xsl:with-param name="rows" select="WirelessControllers/WirelessController"/>
			<xsl:with-param name="type" select="'WirelessControllerType'"/>
		</xsl:call-template>
	</xsl:template>

	<!-- a table of devices: their type (the attribute named by type), host name and state -->
	<xsl:template name="devices">
		<xsl:param name="title"/>
		<xsl:param name="rows"/>
		<xsl:param name="type"/>
		<xsl:if test="$rows">
			<h2><xsl:value-of select="$title"/></h2>
			<table>
				<tr><th>Type</th><th>Host</th><th>Validated</th></tr>
				<xsl:for-each select="$rows">
					<tr><td><xsl:value-of select="@*[name() = $type]"/></td><td><xsl:value-of select="@hostName"/></td><td><xsl:value-of select="@validated"/></td></tr>
				</xsl:for-each>
			</table>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
